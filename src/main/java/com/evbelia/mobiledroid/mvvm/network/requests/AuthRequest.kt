/*
 * Login credentials that Jackson serializes under the keys userLogin and password.
 */
package com.evbelia.mobiledroid.mvvm.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class AuthRequest (
    @JsonProperty("userLogin") val userLogin: String,
    @JsonProperty("password") val password: String
)
