package com.evbelia.mobiledroid.mvvm.network.responses.mfa

import com.fasterxml.jackson.annotation.JsonProperty
import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse

class MFALoginResponse : BaseResponse() {
    /**
     * Each constant's value is the exact string the server sends in mfaAuthResult.
     */
    enum class MFAAuthResult(val value: String) {
        AuthResultOK("mfaAuthResultOK"),
        AuthResultTryAgain("mfaAuthResultTryAgain"),
        AuthResultBadCredentials("mfaAuthResultBadCredentials"),
        AuthResultBadRequest("mfaAuthResultBadRequest")
    }

    @JsonProperty("loginResult")
    val loginResult: String? = ""

    // Read from loginResult on each call, as the parser sets the fields after construction
    val isLoginResultSuccess: Boolean get() = loginResult == "loginOk"

    /**
     * Kept as a raw string, so compare it against MFAAuthResult.value, not against the enum names.
     */
    @JsonProperty("mfaAuthResult")
    val mfaAuthResult: String? = ""

    @JsonProperty("trustedDeviceKey")
    val trustedDeviceKey: String? = ""

    @JsonProperty("trustedDeviceId")
    val trustedDeviceId: String? = ""

    // Evaluated once at construction time
    val stringValue: String = toString()
}
