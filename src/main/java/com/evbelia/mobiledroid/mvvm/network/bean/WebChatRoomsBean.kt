/*
 * Jackson-mapped chat-room list response carrying the rooms, command, index, list info and success
 * flag.
 */
package com.evbelia.mobiledroid.mvvm.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property defaults: an empty room list, a new ListInfoBean, and null elsewhere.
 */
data class WebChatRoomsBean(
    @JsonProperty("chatRoomsList")
	var chatRoomsList: ArrayList<ChatRoomBean> = arrayListOf(),

    @JsonProperty("command")
	var command: String? = null,

    @JsonProperty("index")
	var index: Int? = null,

    @JsonProperty("listInfo")
	var listInfo: ListInfoBean? = ListInfoBean(),

    @JsonProperty("success")
	var success: Boolean? = null
)
