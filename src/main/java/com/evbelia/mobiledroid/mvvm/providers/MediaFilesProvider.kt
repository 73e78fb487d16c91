/*
 * Declares the media operations the app can run against its server: marking media seen or unseen,
 * moving media to the trash, restoring it, and loading a mailbox listing. Every call returns an
 * RxJava Single with the server's response or the mapped result. Most operations come in two
 * forms. One targets a single media id or an owner. The other takes a selection type with an array
 * of media ids, so one request can act on many items.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.fasterxml.jackson.core.JsonProcessingException
import com.evbelia.mobiledroid.model.voicemail.VoiceMail
import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mediafiles.MediaSetSeenResponse
import io.reactivex.Single

interface MediaFilesProvider {
    @Throws(JsonProcessingException::class)
    fun mediaSetSeen(
        selectionType: String,
        mediaType: String,
        isSeen: Boolean,
        ownerType: String,
        ownerId: String
    ): Single<MediaSetSeenResponse>

    /**
     * Batch form: selectionType is passed along with mediaList, and neither is checked or narrowed
     * here.
     */
    fun mediaSetSeen(
        selectionType: String,
        mediaList: Array<Int>,
        mediaType: String,
        isSeen: Boolean
    ): Single<MediaSetSeenResponse>

    fun mediaPutToTrash(
        mediaId: Int,
        mediaType: String,
        mediaBox: String
    ): Single<BaseResponse>

    @Throws(JsonProcessingException::class)
    fun mediaPutToTrash(
        selectionType: String,
        mediaList: Array<Int>,
        mediaType: String,
        mediaBox: String
    ): Single<BaseResponse>

    @Throws(JsonProcessingException::class)
    fun mediaRestoreFromTrash(
        mediaId: Int,
        mediaType: String,
        mediaBox: String
    ): Single<BaseResponse>

    @Throws(JsonProcessingException::class)
    fun mediaRestoreFromTrash(
        selectionType: String,
        mediaList: Array<Int>,
        mediaType: String,
        mediaBox: String
    ): Single<BaseResponse>

    /**
     * The filter arguments are nullable and the result list itself may be null, so callers must
     * handle a Single that succeeds without any items.
     */
    fun mediaGetMailBox(
        mediaType: String,
        groupId: String?,
        mediaBox: String?,
        isTrash: Boolean?
    ): Single<List<VoiceMail>?>
}
