/*
 * Contract for external web chat calls: listing chat rooms for a group by interval and recipient
 * type, generating user or group links with an optional password, start date and duration, and
 * checking whether a room is active.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType

import io.reactivex.Flowable
import io.reactivex.Single

interface ExtWebModule {
    fun getChatRooms(
        groupId: String,
        interval: Int,
        recipientType: IMRecipientType
    ): Single<List<ChatRoom>>

    fun generateExtWebUserLink(
        password: String?,
        startDate: Long,
        duration: Long
    ): Single<String>

    fun generateExtWebGroupLink(
        groupId: String,
        password: String?,
        startDate: Long,
        duration: Long
    ): Single<String>

    fun isRoomActive(
        roomId: String
    ): Flowable<Boolean>
}
