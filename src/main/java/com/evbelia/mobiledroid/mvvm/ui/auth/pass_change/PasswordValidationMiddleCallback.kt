/*
 * Receiver of a password-validation outcome: success with the server response, or failure reduced
 * to a message string.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change

import com.evbelia.mobiledroid.comm.csta.ValidatePasswordResponsePacket

internal interface PasswordValidationMiddleCallback {
    fun onValidationSuccess(response: ValidatePasswordResponsePacket)
    fun onValidationFailure(message: String)
}
