/*
 * Holds the resend outcome read from JSON field otcResendResult, defaulting false.
 */
package com.evbelia.mobiledroid.mvvm.network.responses.mfa

import com.fasterxml.jackson.annotation.JsonProperty

class MFAOTCResendResponse {

    @JsonProperty("otcResendResult")
    var otcResendResult: Boolean = false
        private set
}
