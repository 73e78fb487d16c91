/*
 * Receives the three sign-in outcomes: an error message, an AuthorizationException, or success.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in

import com.evbelia.mobiledroid.model.exception.AuthorizationException

interface SignInCallback {
    fun onError(errorMessage: String)
    fun onError(exception: AuthorizationException)
    fun onSuccess()
}
