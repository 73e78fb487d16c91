/*
 * Serves external web room calls straight from the injected ExtWebModule. It extends
 * BaseNetworkProvider rather than BaseProvider, so it has no repository and stores nothing
 * locally. Both methods return the network module's Single or Flowable as they are.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.ExtWebRoom
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModule

import io.reactivex.Flowable
import io.reactivex.Single

import javax.inject.Inject

class ExtWebProviderImpl @Inject constructor(
        override val networkModule: ExtWebModule
) : BaseNetworkProvider<ExtWebRoom, String, ExtWebModule>(), ExtWebProvider {

    override fun getChatRooms(groupId: String, interval: Int, recipientType: IMRecipientType): Single<List<ChatRoom>> =
        networkModule.getChatRooms(groupId, interval, recipientType)

    override fun isRoomActive(roomId: String): Flowable<Boolean> =
            networkModule.isRoomActive(roomId)
}
