/*
 * Downloads a message attachment into an already existing local file and reports progress as
 * percentages. Each subscription builds its own OkHttp client, whose network interceptor wraps the
 * response body in ProgressResponseBody, so bytes read while saving drive the listener and the
 * Flowable. The in-flight call and its message id live in fields guarded by this object's lock,
 * which lets interruptRequestForMessageId cancel the call from another thread. Subscribing starts
 * the work; calling downloadByMessageId only clears the shared state.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import com.evbelia.mobiledroid.comm.http.exceptions.ApiException
import com.evbelia.mobiledroid.di.global.HttpModule
import com.evbelia.mobiledroid.mvvm.network.api.DownloadApi
import com.evbelia.mobiledroid.mvvm.network.download.DownloadProgressListener
import com.evbelia.mobiledroid.mvvm.network.download.ProgressResponseBody
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.io.File

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import okio.buffer
import okio.sink

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

class DownloadNetworkModuleImpl @Inject constructor(private val userSettings: UserSettings) :
    DownloadNetworkModule {

    /**
     * Shared between the download stream and the interrupt methods and touched only under this
     * object's lock; this class only ever sets fileId to null.
     */
    private var fileId: String? = null
    private var messageId: String? = null
    private var call: Call<ResponseBody>? = null

    @Synchronized
    fun interruptRequestForMessageId(messageId: String): Boolean {
        // Only the latest download is tracked, so an older message id no longer matches and
        // returns false; true means a call was present and cancel was requested on it.
        if (messageId == this.messageId) {
            logd("HTTP FT cancel interruptRequestForMessageId call == null: ${call == null}")
            call?.cancel()
            return call != null
        }
        return false
    }

    @Synchronized
    fun interruptRequestForFileId(fileId: String): Boolean {
        if (fileId == this.fileId) {
            call?.cancel()
            return call != null
        }
        return false
    }

    override fun downloadByMessageId(messageEventId: String, path: String): Flowable<Int> {
        // Cleared when the Flowable is created, before any subscription; until the subscriber
        // reaches the assignment below, interrupt calls find no match and return false.
        synchronized(this) {
            call = null
            messageId = null
            fileId = null
        }

        return Flowable.create<Int>({ emitter ->
            val progressListener = object : DownloadProgressListener {
                override fun update(messageId: String, percent: Int, done: Boolean) {

                    // The messageId and done arguments are dropped; completion is signalled only
                    // after the file has been written.
                    emitter.onNext(percent)
                }
            }

            // A new client per subscription lets the interceptor capture this subscription's
            // listener and messageEventId.
            val client: OkHttpClient = HttpModule.constructOkHttpClient()
                .addInterceptor(HttpModule.constructHttpLoggingInterceptor())
                .addNetworkInterceptor { chain: Interceptor.Chain ->
                    val originalResponse = chain.proceed(chain.request())
                    // As a network interceptor it wraps the body received from the server, so
                    // progress is counted while saveToFile reads it.
                    originalResponse.newBuilder()
                        .body(
                            ProgressResponseBody(
                                messageEventId,
                                originalResponse.body,
                                progressListener
                            )
                        )
                        .build()
                }
                .build()

            val retrofit: Retrofit = HttpModule.constructRetrofit(client)
                .build()

            val api: DownloadApi =
                retrofit.create<DownloadApi>(DownloadApi::class.java)

            logd(
                "DNMDF downloadFile address: ${userSettings.serverAddressNewApi}, " +
                    "messageId: $messageEventId"
            )
            val downloadCall = api.downloadByMessageId(
                userSettings.serverAddressNewApi,
                userSettings.sessionUser.uuid,
                messageEventId
            )
            // Published only once the call object exists, so an interrupt has something to cancel;
            // a cancel during execute makes it throw, and Flowable.create turns that into onError.
            synchronized(this) {
                call = downloadCall
                messageId = messageEventId
                fileId = null
            }

            // This executes the local call, which a concurrent downloadByMessageId call cannot
            // reset.
            val response: Response<ResponseBody> = downloadCall.execute()

            // 202 means the file lives on another MX in the MX net
            if (response.code() == 202) {
                // The body is closed to release the connection before failing, so subscribers see
                // ApiException code 418 for this case.
                logd("Code 202. File is located on another MX in MX net.")
                response.body()?.close()
                emitter.onError(ApiException(418, "I'm a teapot"))
                return@create
            } else if (!response.isSuccessful) {
                // Any other unsuccessful code fails with the server's code and message, and no
                // file is written.
                emitter.onError(ApiException(response.code(), response.message()))
                return@create
            }

            // use closes the body even if saving throws; the file is not created here, so if path
            // is missing or not a regular file only an error is logged and the stream still
            // completes.
            response.body()?.use { body ->
                File(path)
                    .takeIf { f -> f.exists() }
                    ?.takeIf { f -> f.isFile }
                    ?.let { destFile -> saveToFile(body, destFile) }
                    ?: loge("Error: Destination file is either absent or is not a file")
            }

            emitter.onComplete()
        }, BackpressureStrategy.LATEST)
    }

    override fun downloadByFileId(messageEventId: String, path: String): Flowable<Int> {
        TODO("Not implemented yet!")
    }

    /**
     * use closes the source and the sink.
     */
    private fun saveToFile(responseBody: ResponseBody, destination: File) =
        responseBody.source().use { source ->
            destination.sink().buffer().use { sink ->
                sink.writeAll(source)
            }
        }
}
