/*
 * Uploads the content behind a Uri through FileApi, emitting the written fraction as the body is
 * sent and completing when the server answers with a success code. The headers carry a fixed
 * command, the session uuid and serialized upload metadata. The running call is stored with its
 * temporary message id so cancelUploadRequest can cancel it, and both read and write that slot
 * under one lock. The call runs synchronously inside Flowable.create, so it blocks the subscribing
 * thread.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import android.content.ContentResolver
import android.net.Uri
import com.fasterxml.jackson.databind.ObjectMapper
import com.evbelia.mobiledroid.mvvm.network.api.FileApi
import com.evbelia.mobiledroid.mvvm.network.requests.ContentUriRequestBody
import com.evbelia.mobiledroid.mvvm.network.requests.FileUploadDataHeader
import com.evbelia.mobiledroid.mvvm.network.requests.UploadRequestBody
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logw
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.io.IOException
import javax.inject.Inject
import okhttp3.Headers
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call

class FileNetworkModuleImpl @Inject constructor(
    private val api: FileApi,
    private val userSettings: UserSettings,
    private val mapper: ObjectMapper
) : FileNetworkModule {

    /**
     * Only one upload is tracked. A new upload replaces the stored pair, so an earlier upload can
     * no longer be cancelled by its id.
     */
    private var uploadCall: Pair<Long, Call<ResponseBody>>? = null

    companion object {
        private const val UPLOAD_HEADER_COMMAND = "wwwcommand"
        private const val UPLOAD_HEADER_COMMAND_VALUE = "cli_upload_file"
        private const val UPLOAD_HEADER_DATA = "wwwdata"
        private const val HEADER_TOKEN_NAME = "wwwsession"
    }


    /**
     * With LATEST backpressure, a slow subscriber skips intermediate progress values and receives
     * the newest one.
     */
    override fun uploadFile(
        uri: Uri,
        contentResolver: ContentResolver,
        tmpMsgId: Long,
        chatId: String,
        chatType: String,
        name: String
    ): Flowable<Double> =
        Flowable.create<Double>({ emitter ->

            val headerData =
                FileUploadDataHeader.getInstance(tmpMsgId, chatId, chatType, name, mapper)

            val call = api.uploadFile(
                userSettings.serverAddressNewApi,
                createHeaders(headerData),
                createUploadRequestBody(contentResolver, uri, emitter)
            )

            // The lock is the FileNetworkModule class object, so it is shared by every instance of
            // this class.
            synchronized(FileNetworkModule::class.java) {
                uploadCall = Pair(tmpMsgId, call)
            }

            try {
                // This blocks until the response arrives. Cancelling the call through
                // cancelUploadRequest makes it throw an IOException, which reaches onError below.
                val response = call.execute()
                if (response.isSuccessful) {
                    loge("UMT UMT uploadFile onComplete")
                    emitter.onComplete()
                } else {
                    // The unread error body is closed to release the connection before the failure
                    // is reported.
                    response.errorBody()?.close()
                    emitter.onError(IOException("Upload failed with HTTP ${response.code()}"))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }, BackpressureStrategy.LATEST)

    /**
     * Returns true only when the stored call belongs to tmpMsgId. The pair stays stored after
     * cancelling, so a second cancel for the same id also returns true.
     */
    override fun cancelUploadRequest(tmpMsgId: Long): Boolean {
        synchronized(FileNetworkModule::class.java) {
            logd("cancelUploadRequest tmpMsgId: $tmpMsgId id: ${uploadCall?.first}, Future: ${uploadCall?.second}")
            return uploadCall
                ?.takeIf { it.first == tmpMsgId }
                ?.also { logw("cancelUploadRequest .cancel()") }
                ?.also { it.second.cancel() } != null
        }
    }

    /**
     * The upload metadata travels in a header as the toString form of FileUploadDataHeader, next
     * to the session uuid used as the token.
     */
    private fun createHeaders(headerData: FileUploadDataHeader): Headers {
        return Headers.Builder()
            .add(UPLOAD_HEADER_COMMAND, UPLOAD_HEADER_COMMAND_VALUE)
            .add(HEADER_TOKEN_NAME, userSettings.sessionUser.uuid)
            .add(UPLOAD_HEADER_DATA, headerData.toString())
            .build()
    }

    /**
     * Wraps the Uri body so that each progress callback from UploadRequestBody is pushed straight
     * to the subscriber.
     */
    private fun createUploadRequestBody(
        contentResolver: ContentResolver,
        uri: Uri,
        emitter: FlowableEmitter<Double>
    ): RequestBody =
        ContentUriRequestBody(contentResolver, uri).let { fileBody ->
            UploadRequestBody(fileBody,
                object : UploadRequestBody.Listener {
                    override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
                        // For example, 512 of 2048 bytes written emits 0.25. The multiplication by
                        // 1.0 forces floating-point division.
                        emitter.onNext(bytesWritten * 1.0 / contentLength)
                    }
                }
            )
        }
}
