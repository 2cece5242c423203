/*
 * Logs each outgoing request through Timber, then logs the response. Both are formatted by
 * OkHttpLogParseKt.parseString. The caller gets a response whose body is rebuilt from the text
 * already read for logging.
 */
package com.ixnonix.xin.app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Logs each request and its response, re-wrapping the consumed response body.
 */
class HttpLoggerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        printRequestLog(request);
        Response response = chain.proceed(request);
        ResponseBody body = response.newBuilder().build().body();
        // Without a body there is nothing to read or copy, so the response goes back as is.
        if (body == null) return response;

        MediaType mediaType = body.contentType();
        // string() reads the whole body into memory and uses up its source, so the logged response
        // and the returned one each get a new body made from content.
        String content = body.string();
        printResult(response.newBuilder().body(ResponseBody.create(mediaType, content)).build());
        return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
    }

    private void printRequestLog(Request request) throws IOException {
        Timber.tag("Request").i(OkHttpLogParseKt.parseString(request));
    }

    private void printResult(Response response) throws IOException {
        Timber.tag("Response").i(OkHttpLogParseKt.parseString(response));
    }
}
