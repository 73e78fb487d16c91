/*
 * Contract for external web rooms. It lists a group's chat rooms as one Single result and reports
 * a room's active state as a Flowable of Boolean.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.ExtWebRoom
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType

import io.reactivex.Flowable
import io.reactivex.Single

interface ExtWebProvider : Provider<ExtWebRoom, String> {

    fun getChatRooms(groupId: String, interval: Int, recipientType: IMRecipientType): Single<List<ChatRoom>>

    fun isRoomActive(roomId: String): Flowable<Boolean>
}
