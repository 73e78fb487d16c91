/*
 * Request body pairing an auth session token with a trusted device id and code; mfaMode defaults
 * to trustedDevice, not the otc default used by the other login request.
 */
package com.evbelia.mobiledroid.mvvm.network.requests.mfa

import com.fasterxml.jackson.annotation.JsonProperty

data class MFALoginTDModeRequest constructor(
  @field:JsonProperty("authSessionToken")
  val authSessionToken: String,
  @field:JsonProperty("trustedDeviceId")
  val trustedDeviceId: String,
  @field:JsonProperty("trustedDeviceCode")
  val trustedDeviceCode: String,
  @field:JsonProperty("mfaMode")
  val mfaMode: String = "trustedDevice"
)
