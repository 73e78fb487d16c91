/*
 * Adapts the CSTA AsyncCallback to SignInCallback by forwarding each result to a weakly held
 * SignInCallback, and only logs the result if that receiver is gone. Server error packets and
 * ordinary exceptions reach onError as a message string. An AuthorizationException that has a
 * message is passed on whole.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.model.exception.AuthorizationException
import com.evbelia.mobiledroid.utils.logger.Logger
import java.lang.ref.WeakReference

class SignInRegAsyncCallback(callback: SignInCallback) : AsyncCallback<CstaPacket> {
    /**
     * Held weakly so the pending request does not keep the receiver alive.
     */
    private val callbackWR: WeakReference<SignInCallback> = WeakReference(callback)

    override fun onSuccess(result: CstaPacket) {
        val callback = callbackWR.get()
        if (callback == null) {
            callbackEmptyLog()
            return
        }

        callback.onSuccess()
    }

    override fun onFailure(result: CSTAErrorEventPacket) {
        val callback = callbackWR.get()
        if (callback == null) {
            callbackEmptyLog()
            return
        }

        loge(result.errorMessage)
        callback.onError(result.errorMessage)
    }

    override fun onFailure(caught: Throwable) {
        val callback = callbackWR.get()
        if (callback == null) {
            callbackEmptyLog()
            return
        }

        val errorMessage = caught.message
        // A missing message is checked before the type, so an AuthorizationException with a null
        // message is reported as "Unknown error" and its error code is not passed on.
        if (errorMessage == null) {
            callback.onError("Unknown error")
        } else {
            if (caught is AuthorizationException) {
                loge("AuthorizationException: $errorMessage")
                callback.onError(caught)
            } else {
                loge("Exception: $errorMessage")
                callback.onError(errorMessage)
            }
        }
    }

    private fun callbackEmptyLog() {
        loge("Callback is empty")
    }

    private fun loge(errorMessage: String)
            = Logger.error(javaClass, errorMessage)
}
