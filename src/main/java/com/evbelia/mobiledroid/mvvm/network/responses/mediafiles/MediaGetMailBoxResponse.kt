/*
 * Carries a nullable list of mailbox media items, set through constructor parameters, on top of
 * the inherited base fields. The list itself may be null, but the fields inside each item are
 * declared non-null.
 */
package com.evbelia.mobiledroid.mvvm.network.responses.mediafiles

import com.fasterxml.jackson.annotation.JsonProperty
import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse

class MediaGetMailBoxResponse(
	@JsonProperty("mailboxMedia")
	val mailboxMedia: List<MediaGetMailBoxResponseListItem>?
): BaseResponse() {
	/**
	 * One media entry. Parameters without defaults, such as mediaId, fileName and timestamp, must
	 * always be given. isRead, isSeen, isUrgent and isTrash fall back to false, and note falls
	 * back to an empty string.
	 */
	class MediaGetMailBoxResponseListItem(
		@JsonProperty("callMeBackPhone")
		val callMeBackPhone: String,
		@JsonProperty("callerName")
		val callerName: String,
		@JsonProperty("fileDuration")
		val fileDuration: Int,
		@JsonProperty("fileName")
		val fileName: String,
		@JsonProperty("fromName")
		val fromName: String,
		@JsonProperty("isEmergency")
		val isEmergency: Boolean,
		@JsonProperty("isPrivate")
		val isPrivate: Boolean,
		@JsonProperty("isRead")
		val isRead: Boolean = false,
		@JsonProperty("isSeen")
		val isSeen: Boolean = false,
		@JsonProperty("isUrgent")
		val isUrgent: Boolean = false,
		@JsonProperty("isTrash")
		val isTrash: Boolean = false,
		@JsonProperty("mediaId")
		val mediaId: String,
		@JsonProperty("note")
		val note: String = "",
		@JsonProperty("timestamp")
		val timestamp: Long,
		@JsonProperty("type")
		val type: String,
		@JsonProperty("fileFormat")
		val fileFormat: String

	)
}
