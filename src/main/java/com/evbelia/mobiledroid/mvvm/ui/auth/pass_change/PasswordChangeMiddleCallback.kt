/*
 * Receiver of a password-change outcome: success with the server response, or failure as either a
 * message or a throwable.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change

import com.evbelia.mobiledroid.comm.csta.ChangePasswordResponsePacket

internal interface PasswordChangeMiddleCallback {
    fun onPasswordChangeSuccess(response: ChangePasswordResponsePacket)
    fun onPasswordChangeFailure(message: String)
    fun onPasswordChangeFailure(throwable: Throwable)
}
