/*
 * Declares the account-security calls: password reset, reset availability, password validation,
 * credential rules, password change, and multi-factor login. The two reset calls take the server
 * address and login explicitly. Every other call takes only the user's input, leaving the server
 * and session details to the implementation.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.fasterxml.jackson.core.JsonProcessingException
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordChangeResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordValidateResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFALoginResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFAOTCResendResponse
import io.reactivex.Single

interface ServiceMXProvider {
    fun passwordResetRequest(address: String, userLogin: String): Single<Boolean>
    fun passwordResetEnabledRequest(address: String): Single<Boolean>
    @Throws(JsonProcessingException::class)
    fun passwordValidationRequest(password: String): Single<PasswordValidateResponse>
    fun passwordCredentialsRequest(): Single<List<String>>
    fun passwordChangeRequest(oldPassword: String, newPassword: String): Single<PasswordChangeResponse>

    /**
     * otc is the code the user entered; trustThisDevice is passed straight through to the login
     * request.
     */
    fun mfaLoginOTCMode(otc: String, trustThisDevice: Boolean): Single<MFALoginResponse>
    fun mfaOTCResend(): Single<MFAOTCResendResponse>
    @Throws(JsonProcessingException::class)
    fun mfaLoginTDAMode(trustedDeviceCode: String): Single<MFALoginResponse>
}
