/*
 * Maps the inner error object, reading its msg key into message, which stays null when absent.
 */
package com.evbelia.mobiledroid.comm.http.errors

import com.fasterxml.jackson.annotation.JsonProperty

data class HttpErrorData(
    @JsonProperty(value = "msg")
    val message: String? = null
)
