/*
 * Declares Rx operations on media mailboxes: reading a mailbox, marking media seen, and moving
 * media to and restoring it from the trash. Each operation takes the server address and session
 * explicitly and returns a Single of the response. Most operations have two overloads, one taking
 * a selection type with an id array and one taking a single media id or an owner. Only the
 * overloads annotated with @Throws declare JsonProcessingException for Java callers.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import com.fasterxml.jackson.core.JsonProcessingException
import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mediafiles.MediaGetMailBoxResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mediafiles.MediaSetSeenResponse
import io.reactivex.Single
import kotlin.jvm.Throws

interface MediaFilesModule {

    //Method will return the mailbox content of the given media type.
    fun mediaGetMailBox(
        address: String,
        session: String,
        mediaType: String,
        groupId: String?,
        mediaBox: String?,
        isTrash: Boolean?
    ): Single<MediaGetMailBoxResponse>

    //Method will mark the selected media as opened or not-opened.
    fun mediaSetSeen(
        address: String,
        session: String,
        selectionType: String,
        mediaList: Array<Int>,
        mediaType: String,
        isSeen: Boolean
    ): Single<MediaSetSeenResponse>

    /**
     * Selects media by owner type and owner id instead of an explicit id array.
     */
    @Throws(JsonProcessingException::class)
    fun mediaSetSeen(
        address: String,
        session: String,
        selectionType: String,
        mediaType: String,
        isSeen: Boolean,
        ownerType: String,
        ownerId: String
    ): Single<MediaSetSeenResponse>

    //Method will put the selected media into the trash.
    @Throws(JsonProcessingException::class)
    fun mediaPutToTrash(
        address: String,
        session: String,
        selectionType: String,
        mediaList: Array<Int>,
        mediaType: String,
        mediaBox: String
    ): Single<BaseResponse>

    /**
     * Single-id variant of the trash call. Unlike the array variant, it declares no
     * JsonProcessingException.
     */
    fun mediaPutToTrash(
        address: String,
        session: String,
        mediaId: Int,
        mediaType: String,
        mediaBox: String
    ): Single<BaseResponse>

    //Method will restore the selected media from the trash.
    @Throws(JsonProcessingException::class)
    fun mediaRestoreFromTrash(
        address: String,
        session: String,
        selectionType: String,
        mediaList: Array<Int>,
        mediaType: String,
        mediaBox: String
    ): Single<BaseResponse>

    /**
     * Single-id variant of the restore call. It declares JsonProcessingException like the array
     * variant.
     */
    @Throws(JsonProcessingException::class)
    fun mediaRestoreFromTrash(
        address: String,
        session: String,
        mediaId: Int,
        mediaType: String,
        mediaBox: String
    ): Single<BaseResponse>

}
