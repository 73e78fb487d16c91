/*
 * Reset link request that sends the login under the JSON key userName.
 */
package com.evbelia.mobiledroid.mvvm.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class PasswordResetLinkRequest(
    @field:JsonProperty("userName") val userLogin: String
)
