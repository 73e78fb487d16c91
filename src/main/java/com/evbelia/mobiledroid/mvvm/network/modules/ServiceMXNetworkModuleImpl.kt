/*
 * Implements ServiceMXNetworkModule on top of ServiceApi. Each method that sends a body builds a
 * request object and serializes it to a JSON string with the injected ObjectMapper. It then passes
 * that string along with the address and, where needed, the session. Every method except
 * servicesRequest routes failures of the API Single through
 * NetworkErrorUtils.rxSingleParseError(), so subscribers see what that helper produces rather than
 * the raw failure.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import com.fasterxml.jackson.databind.ObjectMapper
import com.evbelia.mobiledroid.mvvm.network.NetworkErrorUtils
import com.evbelia.mobiledroid.mvvm.network.api.ServiceApi
import com.evbelia.mobiledroid.mvvm.network.requests.PasswordChangeRequest
import com.evbelia.mobiledroid.mvvm.network.requests.PasswordResetLinkRequest
import com.evbelia.mobiledroid.mvvm.network.requests.PasswordValidateRequest
import com.evbelia.mobiledroid.mvvm.network.requests.mfa.MFALoginOTCModeRequest
import com.evbelia.mobiledroid.mvvm.network.requests.mfa.MFALoginTDModeRequest
import com.evbelia.mobiledroid.mvvm.network.requests.mfa.MFAOTCResendRequest
import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordChangeResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordCredentialsResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordResetLinkResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordValidateResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFALoginResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFAOTCResendResponse
import io.reactivex.Single
import javax.inject.Inject

class ServiceMXNetworkModuleImpl
@Inject constructor(private val api: ServiceApi,
                    private val mapper: ObjectMapper) : ServiceMXNetworkModule {
    
    // The reset request needs no session; only the user login goes into the body. Serialization
    // runs when this method is called, so a Jackson failure throws here rather than reaching the
    // error handler attached below.
    override fun passwordResetRequest(address: String, userLogin: String): Single<BaseResponse> {
        val request = PasswordResetLinkRequest(userLogin)
        
        return api
            .passwordResetLink(address, mapper.writeValueAsString(request))
            .onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
    }
    
    // This is the only call here without the parse-error mapping: the API Single is returned
    // directly, so its raw errors reach the subscriber.
    override fun servicesRequest(address: String): Single<PasswordResetLinkResponse> = api.requestServices(address)
    
    // session is forwarded even when null; how a null session is sent depends on ServiceApi.
    override fun passwordValidateRequest(address: String, session: String?, password: String)
    : Single<PasswordValidateResponse> {
        return api
            .passwordValidate(address, session, mapper.writeValueAsString(PasswordValidateRequest(password)))
            .onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
    }
    
    override fun passwordCredentialsRequest(address: String): Single<PasswordCredentialsResponse> {
        return api
            .passwordCredentials(address)
            .onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
    }
    
    override fun passwordChangeRequest(address: String,
                                       session: String?,
                                       oldPassword: String,
                                       newPassword: String): Single<PasswordChangeResponse> {
        // Both passwords travel in one body, passed by position with the old password first and
        // the new one second.
        return api
            .passwordChange(address, session, mapper.writeValueAsString(PasswordChangeRequest(oldPassword, newPassword)))
            .onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
    }
    
    override fun mfaLoginOTCMode(address: String,
                                 session: String,
                                 authSessionToken: String,
                                 otc: String,
                                 trustThisDevice: Boolean): Single<MFALoginResponse> {
        // Both MFA modes post to the same mfaLogin endpoint and differ only in body type; this
        // body carries the auth session token, the one-time code and the trust flag.
        return api
            .mfaLogin(address, session, mapper.writeValueAsString(MFALoginOTCModeRequest(authSessionToken, otc, trustThisDevice)))
            .onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
    }
    
    override fun mfaLoginTDMode(address: String,
                                session: String,
                                authSessionToken: String,
                                trustedDeviceId: String,
                                trustedDeviceCode: String) : Single<MFALoginResponse> {
        // Trusted-device mode: the body replaces the one-time code and trust flag with the trusted
        // device id and code.
        return api
            .mfaLogin(address, session, mapper.writeValueAsString(MFALoginTDModeRequest(authSessionToken, trustedDeviceId, trustedDeviceCode)))
            .onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
    }
    
    // The resend body carries only the auth session token.
    override fun mfaOTCResend(address: String, session: String, authSessionToken: String): Single<MFAOTCResendResponse> {
        return api
            .mfaOTCResend(address, session, mapper.writeValueAsString(MFAOTCResendRequest(authSessionToken)))
            .onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
    }

}
