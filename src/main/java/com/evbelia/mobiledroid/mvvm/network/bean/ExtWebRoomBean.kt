/*
 * Jackson-mapped room response in which the command, index, nested room info and success flag are
 * all nullable.
 */
package com.evbelia.mobiledroid.mvvm.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class ExtWebRoomBean(
    @JsonProperty("command")
    val command: String?,
    @JsonProperty("index")
    val index: Long?,
    @JsonProperty("roomInfo")
    val roomInfo: RoomInfoBean?,
    @JsonProperty("success")
    val success: Boolean?
)
