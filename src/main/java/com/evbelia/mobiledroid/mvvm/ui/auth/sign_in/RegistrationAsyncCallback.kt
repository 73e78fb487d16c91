/*
 * Forwards the outcome of a registration request to a SignInCallback held through a weak
 * reference, and logs an error instead when the receiver is gone. A success only signals
 * completion, and the response packet itself is not passed on. Failures are sorted by kind: server
 * error packets and ordinary throwables become messages, while an AuthorizationException is passed
 * through as an object.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.model.exception.AuthorizationException
import com.evbelia.mobiledroid.utils.logger.Logger
import java.lang.ref.WeakReference

class RegistrationAsyncCallback(callback: SignInCallback): AsyncCallback<CstaPacket> {
    private val callbackWR = WeakReference(callback)

    override fun onSuccess(result: CstaPacket) {
        callbackWR.get()?.onSuccess() ?: run {
            callbackEmptyLog()
        }
    }

    override fun onFailure(result: CSTAErrorEventPacket) {
        val callback = callbackWR.get()
        if (callback != null) {
            loge(result.errorMessage)
            callback.onError(result.errorMessage)
        } else {
            callbackEmptyLog()
        }
    }

    override fun onFailure(caught: Throwable) {
        val callback = callbackWR.get()
        if (callback != null) {
            // The missing-message check comes first. So even an AuthorizationException without a
            // message reaches the receiver as the plain text "Unknown error", not as the
            // exception.
            if (caught.message == null) {
                callback.onError("Unknown error")
            } else {
                val isAuthException = caught is AuthorizationException
                loge("caught is AuthorizationException: ${isAuthException} ${caught.message!!}")
                if (isAuthException) {
                    callback.onError(caught as AuthorizationException)
                } else {
                    callback.onError(caught.message!!)
                }
            }
        } else {
            callbackEmptyLog()
        }
    }

    private fun callbackEmptyLog() {
        loge("Callback is empty")
    }

    private fun loge(message: String) = Logger.error(javaClass, message)
}
