/*
 * Declares the account-service network calls: the services request, password reset, validation,
 * credentials and change, the two multi-factor login modes and one-time-code resend. Every method
 * takes the server address first and returns an RxJava Single of its response type.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordChangeResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordCredentialsResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordResetLinkResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordValidateResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFALoginResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFAOTCResendResponse
import io.reactivex.Single

interface ServiceMXNetworkModule {
    
    fun servicesRequest(address: String): Single<PasswordResetLinkResponse>
    
    /**
     * Both MFA login variants return MFALoginResponse. This one submits a one-time code with a
     * flag to trust the device, while mfaLoginTDMode submits a trusted device id and code instead.
     */
    fun mfaLoginOTCMode(address: String,
                        session: String,
                        authSessionToken: String,
                        otc: String,
                        trustThisDevice: Boolean): Single<MFALoginResponse>
    
    fun mfaLoginTDMode(address: String,
                       session: String,
                       authSessionToken: String,
                       trustedDeviceId: String,
                       trustedDeviceCode: String): Single<MFALoginResponse>
    
    fun mfaOTCResend(address: String, session: String, authSessionToken: String): Single<MFAOTCResendResponse>
    
    fun passwordResetRequest(address: String, userLogin: String): Single<BaseResponse>
    
    /**
     * session is nullable here and in passwordChangeRequest only, whereas the MFA calls require
     * it.
     */
    fun passwordValidateRequest(address: String, session: String?, password: String): Single<PasswordValidateResponse>
    
    fun passwordCredentialsRequest(address: String): Single<PasswordCredentialsResponse>
    
    fun passwordChangeRequest(address: String, session: String?, oldPassword: String, newPassword: String)
    : Single<PasswordChangeResponse>
    
}
