/*
 * Request body carrying only the auth session token, serialized under authSessionToken.
 */
package com.evbelia.mobiledroid.mvvm.network.requests.mfa

import com.fasterxml.jackson.annotation.JsonProperty

data class MFAOTCResendRequest constructor(
  @field:JsonProperty("authSessionToken")
  val authSessionToken: String
)
