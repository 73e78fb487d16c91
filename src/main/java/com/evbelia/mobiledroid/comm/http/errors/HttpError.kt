/*
 * Maps a JSON error body; a missing top-level error object leaves the field null.
 */
package com.evbelia.mobiledroid.comm.http.errors

import com.fasterxml.jackson.annotation.JsonProperty

data class HttpError(
    @JsonProperty(value = "error")
    val error: HttpErrorData? = null
)
