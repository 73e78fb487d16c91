/*
 * Wraps ExtWebApi calls in Rx streams: it checks whether an external web room has a joined user,
 * requests shareable links for a user or a group, and lists chat rooms as ChatRoom models. Each
 * call reads the server address and the session uuid from UserSettings, runs the API call, and
 * turns network failures into parsed errors through NetworkErrorUtils before mapping the response.
 * Link requests serialize their parameters through request data objects built with the shared
 * ObjectMapper.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import com.fasterxml.jackson.databind.ObjectMapper
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.ExtWebRoom
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.mvvm.network.BaseRxModule
import com.evbelia.mobiledroid.mvvm.network.NetworkErrorUtils
import com.evbelia.mobiledroid.mvvm.network.api.ExtWebApi
import com.evbelia.mobiledroid.mvvm.network.bean.ExtWebRoomBean
import com.evbelia.mobiledroid.mvvm.network.bean.WebChatRoomsBean
import com.evbelia.mobiledroid.mvvm.network.converters.ExtWebBeenConverter
import com.evbelia.mobiledroid.mvvm.network.requests.ExtWebGroupRequestData
import com.evbelia.mobiledroid.mvvm.network.requests.ExtWebUserRequestData
import com.evbelia.mobiledroid.utils.DateTimeUtils
import com.evbelia.mobiledroid.utils.UserSettings
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The api and an ExtWebBeenConverter go to BaseRxModule, and isRoomActive uses that inherited
 * converter to turn the room bean into an ExtWebRoom.
 */
class ExtWebModuleImpl(
    api: ExtWebApi,
    private val userSettings: UserSettings,
    private val mapper: ObjectMapper
) : BaseRxModule<ExtWebApi, ExtWebRoomBean, ExtWebRoom>(api, ExtWebBeenConverter()), ExtWebModule {

    /**
     * Returns true if someone have joined the room
     *
     * @return
     *  true - active room
     *  false - without a single participant
     */
    override fun isRoomActive(roomId: String): Flowable<Boolean> =
        with(userSettings) {
            // The nested with blocks let serverAddress and sessionUser resolve on the settings,
            // and getRoomInfo resolve on the api.
            return with(api) {
                // This uses serverAddress, while both link methods use serverAddressNewApi. Errors
                // are parsed before conversion, so the converter only sees successful responses,
                // and a room counts as active exactly when joinedUser is non-null.
                getRoomInfo(serverAddress, sessionUser.uuid, "cli_get_chat_room_info", roomId)
                    .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                    .compose(converter.singleOUTtoIN())
                    .map { it.joinedUser != null }
            }
        }

    /**
     * The password may be null. The request data is serialized by its toString with the shared
     * mapper and sent as one string argument, and only the link field of the response is emitted.
     */
    override fun generateExtWebUserLink(
        password: String?,
        startDate: Long,
        duration: Long
    ): Single<String> = with(userSettings) {
        return with(api) {
            generateExtWebLink(
                serverAddressNewApi,
                sessionUser.uuid,
                ExtWebUserRequestData(
                    mapper = mapper,
                    password = password,
                    startDate = startDate,
                    duration = duration
                )
                    .toString()
            )
                .onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
                .map { it.link }
        }
    }

    /**
     * Same endpoint and flow as the user link, with groupId added to the serialized request data.
     */
    override fun generateExtWebGroupLink(
        groupId: String,
        password: String?,
        startDate: Long,
        duration: Long
    ): Single<String> = with(userSettings) {
        return with(api) {
            generateExtWebLink(
                serverAddressNewApi,
                sessionUser.uuid,
                ExtWebGroupRequestData(
                    mapper = mapper,
                    groupId = groupId,
                    password = password,
                    startDate = startDate,
                    duration = duration
                )
                    .toString()
            )
                .onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
                .map { it.link }
        }
    }

    /**
     * Unlike the other methods, this reads sessionUser with a safe call, so a missing session
     * sends a null uuid instead of throwing here. The interval is passed to the server unchanged.
     */
    override fun getChatRooms(
        groupId: String,
        interval: Int,
        recipientType: IMRecipientType
    ): Single<List<ChatRoom>> =
        api.getChatRooms(
            userSettings.serverAddress,
            userSettings.sessionUser?.uuid,
            "cli_get_chat_rooms",
            groupId,
            interval
        ).onErrorResumeNext(NetworkErrorUtils.rxSingleParseError())
            .map { bean: WebChatRoomsBean ->
                bean.chatRoomsList.map {
                    // Every room gets the caller's recipientType. Connect and disconnect times are
                    // converted from unix time only when present, and a null stays null.
                    ChatRoom(
                        id = it.id,
                        displayName = it.name,
                        callGroupId = it.groupId,
                        recipientType = recipientType,
                        connectTime = it.connectTime?.let { DateTimeUtils.unixTimeToDate(it) },
                        disconnectTime = it.disconnectTime?.let { DateTimeUtils.unixTimeToDate(it) }
                    )
                }
            }


}
