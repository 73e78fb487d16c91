package com.evbelia.mobiledroid.mvvm.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * owner信息
 */
data class OwnerBean(
    @JsonProperty("id")
    val id: String?,

    @JsonProperty("firstName")
    val firstName: String?,

    @JsonProperty("lastName")
    val lastName: String?,
    @JsonProperty("agentPresence")
    val agentPresence: String?,
    @JsonProperty("cellPhone")
    val cellPhone: String?,
    @JsonProperty("did")
    val did: String?,
    @JsonProperty("email")
    val email: String?,
    @JsonProperty("email2")
    val email2: String?,
    @JsonProperty("extension")
    val extension: String?,
    @JsonProperty("faxNumber")
    val faxNumber: String?,
    @JsonProperty("homePhone")
    val homePhone: String?,
    @JsonProperty("isOwner")
    val isOwner: Boolean?,

    @JsonProperty("mxnNodeId")
    val mxnNodeId: Long?,
    @JsonProperty("pictureFile")
    val pictureFile: String?,
    @JsonProperty("type")
    val type: String?,

    @JsonProperty("userMxStatus")
    val userMxStatus: String?,
    @JsonProperty("userPresence")
    val userPresence: String?,
    @JsonProperty("userPresenceNote")
    val userPresenceNote: String?,
)
