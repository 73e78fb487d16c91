/*
 * Jackson-mapped chat room: connect and disconnect times default to null when absent, while group
 * id, id and name are declared non-null.
 */
package com.evbelia.mobiledroid.mvvm.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class ChatRoomBean(

    @JsonProperty("connectTime") var connectTime: Long? = null,
    @JsonProperty("disconnectTime") var disconnectTime: Long? = null,
    @JsonProperty("groupId") var groupId: String,
    @JsonProperty("id") var id: String,
    @JsonProperty("name") var name: String,

    )
