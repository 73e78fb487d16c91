/*
 * Login request body, serialized by Jackson under the field names userLogin and password.
 */
package com.evbelia.mobiledroid.comm.http.request

import com.fasterxml.jackson.annotation.JsonProperty

data class AuthRequest(@field:JsonProperty("userLogin") val userLogin: String,
                       @field:JsonProperty("password") val password: String)
