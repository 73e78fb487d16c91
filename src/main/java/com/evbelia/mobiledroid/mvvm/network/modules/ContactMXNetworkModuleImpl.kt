/*
 * Implements the upload and login calls on top of the injected ContactApi, sending both to the
 * server address read from UserSettings. The upload wraps raw bytes in a JPEG request body and
 * attaches a header map that names the upload command and carries the session user's uuid as the
 * session token. Both streams resume any error through NetworkErrorUtils.rxParseError, so
 * subscribers get that handler's result instead of the raw failure.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import com.evbelia.mobiledroid.mvvm.network.NetworkErrorUtils
import com.evbelia.mobiledroid.mvvm.network.api.ContactApi
import com.evbelia.mobiledroid.mvvm.network.requests.AuthRequest
import com.evbelia.mobiledroid.utils.UserSettings

import io.reactivex.Flowable

import java.util.HashMap

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class ContactMXNetworkModuleImpl @Inject constructor(
    private val api: ContactApi,
    private val userSettings: UserSettings

) : ContactMXNetworkModule {

    companion object {
        private const val UPLOAD_HEADER_COMMAND = "WWWCOMMAND"
        private const val UPLOAD_HEADER_COMMAND_VALUE = "upload_user_profile_picture"
        private const val HEADER_TOKEN_NAME = "WWWSESSION"
        private const val UPLOAD_MIME_TYPE = "image/jpeg"
    }

    override fun uploadProfilePicture(byteArray: ByteArray): Flowable<Any> {
        val contentType = UPLOAD_MIME_TYPE.toMediaTypeOrNull()
        // The byte array is sent unchanged as the body, typed image/jpeg.
        val body = RequestBody.create(contentType, byteArray)
        return api
            .uploadByteArray(userSettings.serverAddressNewApi, formUploadRequestHeadersMap(), body)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError<Any>())
    }

    override fun authentification(userLogin: String, password: String): Flowable<String> =
        api.authorization(userSettings.serverAddressNewApi, AuthRequest(userLogin, password))
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())


    /**
     * Built fresh on every upload, so the session uuid is read at call time and a change of
     * session user between uploads is picked up.
     */
    private fun formUploadRequestHeadersMap(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers[UPLOAD_HEADER_COMMAND] = UPLOAD_HEADER_COMMAND_VALUE
        headers[HEADER_TOKEN_NAME] = userSettings.sessionUser.uuid
        return headers
    }
}
