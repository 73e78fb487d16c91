/*
 * Jackson-mapped joined user whose first name, id, type and status strings are each nullable.
 */
package com.evbelia.mobiledroid.mvvm.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class JoinedUserBean(
    @JsonProperty("firstName")
    val firstName: String?,
    @JsonProperty("id")
    val id: String?,
    @JsonProperty("type")
    val type: String?,
    @JsonProperty("userMxStatus")
    val userMxStatus: String?
)
