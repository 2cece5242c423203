package com.ixnonix.xin.app.framework.util.oss

import android.net.Uri
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.Utils
import io.reactivex.Observable
import timber.log.Timber
import java.util.UUID

/**
 * Uploads the app's photos and recordings to object storage and names their public URLs.
 */
object OSSManager {
    private const val BUCKET = "aletter"

    /**
     * The storage endpoint, a setting: the system property "aletter.ossEndpoint" when given, else
     * this machine's loopback. Setting it makes a new client.
     */
    var endpoint: String = System.getProperty("aletter.ossEndpoint", "http://127.0.0.1:8080")
        set(value) {
            field = value
            client = null
        }

    private var client: OSSClient? = null

    private fun client(): OSSClient = client ?: OSSClient(Utils.getApp(), endpoint,
            OSSPlainTextAKSKCredentialProvider("aletter-app", "aletter-app-secret"),
            ClientConfiguration().apply {
                maxErrorRetry = 0
                // An endpoint given by IP address is addressed by path, with its host in this header.
                ipWithHeader = Uri.parse(endpoint).host
            }).also { client = it }

    fun getImageObjectKey(): String = "image/${UUID.randomUUID()}${ContentType.SUFFIX_JPG.suffix}"

    fun getAudioObjectKey(): String = "audio/${UUID.randomUUID()}${ContentType.SUFFIX_MP3.suffix}"

    /**
     * The public URL of a stored file. An endpoint given by IP address takes the key as its path.
     */
    fun getUrl(objectKey: String): String = "${endpoint.trimEnd('/')}/$objectKey"

    /**
     * Uploads on the calling thread; the URL of the stored file, or null when the upload fails.
     */
    fun syncPutObject(objectKey: String, filePath: String, contentType: ContentType): String? {
        return try {
            client().putObject(request(objectKey, filePath, contentType, null))
            getUrl(objectKey)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Uploads when subscribed; emits the object key once stored, or the failure.
     */
    fun putObject(objectKey: String, filePath: String, progressCallback: OSSProgressCallback<PutObjectRequest>?,
                  contentType: ContentType): Observable<String> = Observable.fromCallable {
        client().putObject(request(objectKey, filePath, contentType, progressCallback))
        objectKey
    }

    private fun request(objectKey: String, filePath: String, contentType: ContentType,
                        progressCallback: OSSProgressCallback<PutObjectRequest>?): PutObjectRequest {
        return PutObjectRequest(BUCKET, objectKey, filePath).apply {
            metadata = ObjectMetadata().apply { this.contentType = contentType.mimeType }
            this.progressCallback = progressCallback
        }
    }
}
