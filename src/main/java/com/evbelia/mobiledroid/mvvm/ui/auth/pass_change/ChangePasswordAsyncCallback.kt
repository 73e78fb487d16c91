/*
 * Forwards the result of a password-change request to a PasswordChangeMiddleCallback that is held
 * only through a weak reference, so a pending request does not keep the receiver alive. Each of
 * the three outcomes reads the reference once. If the receiver is still there, the matching method
 * is called; if it has been collected, an error is logged and the result is dropped.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.ChangePasswordResponsePacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.utils.logger.Logger
import java.lang.ref.WeakReference

internal class ChangePasswordAsyncCallback(callback: PasswordChangeMiddleCallback): AsyncCallback<ChangePasswordResponsePacket> {
    /**
     * Holds the receiver weakly, so a strong reference to it must be kept elsewhere or results are
     * silently lost.
     */
    private val callbackWR = WeakReference(callback)

    override fun onSuccess(result: ChangePasswordResponsePacket) {
        val callback = callbackWR.get()
        if (callback != null) {
            callback.onPasswordChangeSuccess(result)
        } else {
            loge("onSuccess PasswordChangeMiddleCallback is null")
        }
    }

    override fun onFailure(result: CSTAErrorEventPacket) {
        val callback = callbackWR.get()
        if (callback != null) {
            callback.onPasswordChangeFailure(result.errorMessage)
        } else {
            loge("onFailure PasswordChangeMiddleCallback is null")
        }
    }

    override fun onFailure(caught: Throwable) {
        val callback = callbackWR.get()
        if (callback != null) {
            callback.onPasswordChangeFailure(caught)
        } else {
            loge("onFailure PasswordChangeMiddleCallback is null")
        }
    }

    private fun loge(text: String) {
        Logger.error(javaClass, text)
    }
}
