/*
 * Implements ServiceMXProvider by forwarding to ServiceMXNetworkModule with the stored server
 * address and session user fields taken from UserSettings. The reset calls use the address the
 * caller supplies instead. Several responses are reduced to simpler values here: a Boolean or a
 * list of strings. The multi-factor calls also pass the session user's authSessionToken.
 * Trusted-device login additionally passes trustedDeviceId.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.fasterxml.jackson.core.JsonProcessingException
import com.evbelia.mobiledroid.mvvm.network.modules.ServiceMXNetworkModule
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordChangeResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordResetLinkResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordValidateResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFALoginResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFAOTCResendResponse
import com.evbelia.mobiledroid.utils.UserSettings
import io.reactivex.Single
import javax.inject.Inject

class ServiceMXProviderImpl @Inject constructor(
    private val networkModule: ServiceMXNetworkModule,
    private val userSettings: UserSettings,
) : ServiceMXProvider {
    override fun passwordResetRequest(address: String, userLogin: String): Single<Boolean> {
        // Only the response's success flag reaches the caller.
        return networkModule.passwordResetRequest(address, userLogin).map { it.success }
    }

    override fun passwordResetEnabledRequest(address: String): Single<Boolean> {
        // Returns true only when the features map exists and its PRLMode entry equals "on"
        // exactly. A missing map, a missing key or any other value gives false.
        return networkModule.servicesRequest(address).map { it.features?.run { get(PasswordResetLinkResponse.PRLMode) == "on" } ?: false }
    }

    @Throws(JsonProcessingException::class)
    override fun passwordValidationRequest(password: String): Single<PasswordValidateResponse> {
        // The uuid is read through a safe call, so a null sessionUser passes a null uuid to the
        // module.
        return networkModule.passwordValidateRequest(userSettings.serverAddress, userSettings.sessionUser?.uuid, password)
    }

    override fun passwordCredentialsRequest(): Single<List<String>> {
        // The result text is split on newlines, one entry per line. For example, "a\nb" becomes
        // ["a", "b"], while a trailing newline adds a final empty string. A null result yields an
        // empty list.
        return networkModule.passwordCredentialsRequest(userSettings.serverAddress).map { it.result?.split("\n") ?: mutableListOf() }
    }

    override fun passwordChangeRequest(oldPassword: String, newPassword: String): Single<PasswordChangeResponse> {
        return networkModule.passwordChangeRequest(userSettings.serverAddress, userSettings.sessionUser?.uuid, oldPassword, newPassword)
    }

    override fun mfaLoginOTCMode(otc: String, trustThisDevice: Boolean): Single<MFALoginResponse> {
        // The session user's uuid and authSessionToken identify the pending login that the code
        // completes.
        return networkModule.mfaLoginOTCMode(userSettings.serverAddress, userSettings.sessionUser.uuid, userSettings.sessionUser.authSessionToken, otc, trustThisDevice)
    }

    override fun mfaOTCResend(): Single<MFAOTCResendResponse> {
        return networkModule.mfaOTCResend(userSettings.serverAddress, userSettings.sessionUser.uuid, userSettings.sessionUser.authSessionToken)
    }

    @Throws(JsonProcessingException::class)
    override fun mfaLoginTDAMode(trustedDeviceCode: String): Single<MFALoginResponse> {
        // Forwards to the module's mfaLoginTDMode, adding the stored trustedDeviceId alongside the
        // code the caller provided.
        return networkModule.mfaLoginTDMode(userSettings.serverAddress, userSettings.sessionUser.uuid, userSettings.sessionUser.authSessionToken, userSettings.sessionUser.trustedDeviceId, trustedDeviceCode)
    }
}
