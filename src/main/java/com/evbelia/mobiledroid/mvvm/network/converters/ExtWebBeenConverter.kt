/*
 * Maps a network room bean to the app's room model, reading only the id and joined user from the
 * bean's optional roomInfo.
 */
package com.evbelia.mobiledroid.mvvm.network.converters

import com.evbelia.mobiledroid.model.ExtWebRoom
import com.evbelia.mobiledroid.model.ExtWebRoomModel
import com.evbelia.mobiledroid.mvvm.database.converter.BaseConverter
import com.evbelia.mobiledroid.mvvm.network.bean.ExtWebRoomBean
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.ExtWebRecipient

class ExtWebBeenConverter : BaseConverter<ExtWebRoomBean, ExtWebRoom>() {
    override fun processConvertInToOut(inObject: ExtWebRoomBean): ExtWebRoom {
        // A missing roomInfo or id yields an empty id; joinedUser exists only when the joined
        // user's id is non-null, and owner is always null.
        return ExtWebRoomModel(
            id = inObject.roomInfo?.id.orEmpty(),
            joinedUser = inObject.roomInfo?.joinedUser?.id?.let { _ -> ExtWebRecipient(inObject.roomInfo.joinedUser.id, inObject.roomInfo.joinedUser.firstName) },
            owner = null
        )
    }

    override fun processConvertOutToIn(outObject: ExtWebRoom): ExtWebRoomBean {
        TODO("No need to implement it yet")
    }

}
