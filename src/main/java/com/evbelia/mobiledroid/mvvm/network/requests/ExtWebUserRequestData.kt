/*
 * Request data for a user link, shaped like the group variant without groupId. toString gives JSON
 * through the mapper, and linkType is always user.
 */
package com.evbelia.mobiledroid.mvvm.network.requests

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper

class ExtWebUserRequestData(
    private val mapper: ObjectMapper,
    @JsonProperty("password") val password: String?,
    @JsonProperty("startDate") val startDate: Long,
    @JsonProperty("duration") val duration: Long
    ) {
    @JsonProperty("linkType") val linkType: String = "user"

    override fun toString(): String {
        return mapper.writeValueAsString(this)
    }
}
