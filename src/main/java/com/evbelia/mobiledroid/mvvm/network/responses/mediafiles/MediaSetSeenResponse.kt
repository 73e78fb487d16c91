/*
 * Describes one media item as a data class whose fields are all nullable, so any of them may be
 * missing, and inherits the base fields.
 */
package com.evbelia.mobiledroid.mvvm.network.responses.mediafiles

import com.fasterxml.jackson.annotation.JsonProperty
import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse

/**
 * The generated equals, hashCode and toString cover only these constructor properties, not the
 * inherited command, index or success. mediaId and timestamp are typed Int here, whereas the
 * mailbox list item uses String and Long, so values from the two types need converting before they
 * are compared.
 */
data class MediaSetSeenResponse(
    @JsonProperty("callMeBackPhone")
    val callMeBackPhone: String?,
    @JsonProperty("callerName")
    val callerName: String?,
    @JsonProperty("direction")
    val direction: String?,
    @JsonProperty("fileDuration")
    val fileDuration: Int?,
    @JsonProperty("fileFormat")
    val fileFormat: String?,
    @JsonProperty("fileName")
    val fileName: String?,
    @JsonProperty("fromName")
    val fromName: String?,
    @JsonProperty("isEmergency")
    val isEmergency: Boolean?,
    @JsonProperty("isPrivate")
    val isPrivate: Boolean?,
    @JsonProperty("isRead")
    val isRead: Boolean?,
    @JsonProperty("isSeen")
    val isSeen: Boolean?,
    @JsonProperty("isTrash")
    val isTrash: Boolean?,
    @JsonProperty("isUrgent")
    val isUrgent: Boolean?,
    @JsonProperty("mediaBox")
    val mediaBox: String?,
    @JsonProperty("mediaId")
    val mediaId: Int?,
    @JsonProperty("note")
    val note: String?,
    @JsonProperty("timestamp")
    val timestamp: Int?,
    @JsonProperty("transcr")
    val transcr: String?,
    @JsonProperty("type")
    val type: String?
) : BaseResponse()
