package com.evbelia.mobiledroid.mvvm.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

//聊天室信息

data class RoomInfoBean(
    @JsonProperty("id")
    val id: String?,
    /**
     * joiner信息
     */
    @JsonProperty("joinedUser")
    val joinedUser: JoinedUserBean?,
    /**
     * 拥有者信息
     */
    @JsonProperty("owner")
    val owner: OwnerBean?,

    @JsonProperty("type")
    val type: String?,
)
