/*
 * Request body pairing an auth session token with an otc value and a required trustThisDevice
 * flag; mfaMode defaults to the string otc.
 */
package com.evbelia.mobiledroid.mvvm.network.requests.mfa

import com.fasterxml.jackson.annotation.JsonProperty

data class MFALoginOTCModeRequest constructor(
  @field:JsonProperty("authSessionToken")
  val authSessionToken: String,
  @field:JsonProperty("otc")
  val otc: String,
  @field:JsonProperty("trustThisDevice")
  val trustThisDevice: Boolean,
  @field:JsonProperty("mfaMode")
  val mfaMode: String = "otc"
)
