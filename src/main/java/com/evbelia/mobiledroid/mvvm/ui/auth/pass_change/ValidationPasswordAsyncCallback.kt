/*
 * Forwards the result of a password-validation request to a PasswordValidationMiddleCallback held
 * only through a weak reference. Each outcome reads the receiver once and either calls it or, if
 * it has been collected, logs an error and drops the result. Unlike the password-change forwarder,
 * both kinds of failure reach the receiver as a string.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.ValidatePasswordResponsePacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.utils.logger.Logger
import java.lang.ref.WeakReference

internal class ValidationPasswordAsyncCallback(callback: PasswordValidationMiddleCallback): AsyncCallback<ValidatePasswordResponsePacket> {
    private val callbackWR = WeakReference(callback)

    override fun onSuccess(result: ValidatePasswordResponsePacket) {
        val callback = callbackWR.get()
        if (callback != null) {
            callback.onValidationSuccess(result)
        } else {
            loge("onSuccess PasswordValidationMiddleCallback is null")
        }
    }

    override fun onFailure(result: CSTAErrorEventPacket) {
        val callback = callbackWR.get()
        if (callback != null) {
            callback.onValidationFailure(result.errorMessage)
        } else {
            loge("onFailure PasswordValidationMiddleCallback is null")
        }
    }

    override fun onFailure(caught: Throwable) {
        val callback = callbackWR.get()
        if (callback != null) {
            // A throwable without a message is still reported, using the fixed text "Unknown
            // validation error", so the receiver never gets null.
            callback.onValidationFailure(caught.message ?: "Unknown validation error")
        } else {
            loge("onFailure PasswordValidationMiddleCallback is null")
        }
    }

    private fun loge(text: String) {
        Logger.error(javaClass, text)
    }
}
