package com.ixnonix.xin.app.network

import com.ixnonix.xin.app.network.converter.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the one Retrofit the app talks to its server through. Each request carries the signed
 * headers from getHeaderJson and is logged by HttpLoggerInterceptor.
 */
object RetrofitUtils {
    /**
     * The server's address, a setting: the system property "aletter.baseUrl" when given, else this
     * machine's loopback. Setting it rebuilds retrofit.
     */
    var baseUrl: String = System.getProperty("aletter.baseUrl", "http://127.0.0.1:8080/")
        set(value) {
            field = value
            retrofit = build()
        }

    var retrofit: Retrofit = build()
        private set

    private fun build(): Retrofit {
        val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val builder = chain.request().newBuilder()
                    for ((name, value) in headers()) builder.header(name, value)
                    chain.proceed(builder.build())
                }
                .addInterceptor(HttpLoggerInterceptor())
                .build()
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    private fun headers(): Map<String, String> {
        val json = org.json.JSONObject(getHeaderJson())
        return json.keys().asSequence().associateWith { json.getString(it) }
    }
}
