/*
 * Single-field JSON body that carries a password under the key password.
 */
package com.evbelia.mobiledroid.mvvm.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class PasswordValidateRequest (
    @JsonProperty("password") val password: String
)
