/*
 * Implements MediaFilesProvider by forwarding each call to MediaFilesModule. Before the caller's
 * own arguments, it adds the server address and the session user's uuid, both read from
 * UserSettings. These values are read when the method is invoked, so each request uses whatever
 * session is current at that moment. The write operations return the module's Single unchanged.
 * Only mediaGetMailBox transforms its response, turning each raw mailbox item into a VoiceMail
 * model that the rest of the app consumes.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.fasterxml.jackson.core.JsonProcessingException
import com.evbelia.mobiledroid.model.MediaTrack
import com.evbelia.mobiledroid.model.voicemail.VoiceMail
import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModule
import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mediafiles.MediaSetSeenResponse
import com.evbelia.mobiledroid.utils.DateTimeUtils
import com.evbelia.mobiledroid.utils.UserSettings
import io.reactivex.Single
import javax.inject.Inject

class MediaFilesProviderImpl @Inject constructor(
    private val networkModule: MediaFilesModule,
    private val userSettings: UserSettings,
) : MediaFilesProvider {
    @Throws(JsonProcessingException::class)
    override fun mediaSetSeen(selectionType: String, mediaType: String, isSeen: Boolean, ownerType: String, ownerId: String): Single<MediaSetSeenResponse> {
        return networkModule.mediaSetSeen(userSettings.serverAddress, userSettings.sessionUser.uuid, selectionType, mediaType, isSeen, ownerType, ownerId)
    }

    override fun mediaSetSeen(selectionType: String, mediaList: Array<Int>, mediaType: String, isSeen: Boolean): Single<MediaSetSeenResponse> {
        // A missing uuid is replaced with an empty string, so the module always receives a
        // non-null value.
        return networkModule.mediaSetSeen(userSettings.serverAddress, userSettings.sessionUser.uuid ?: "", selectionType, mediaList, mediaType, isSeen)
    }

    override fun mediaPutToTrash(mediaId: Int, mediaType: String, mediaBox: String): Single<BaseResponse> {
        return networkModule.mediaPutToTrash(userSettings.serverAddress, userSettings.sessionUser.uuid ?: "", mediaId, mediaType, mediaBox)
    }

    @Throws(JsonProcessingException::class)
    override fun mediaPutToTrash(selectionType: String, mediaList: Array<Int>, mediaType: String, mediaBox: String): Single<BaseResponse> {
        return networkModule.mediaPutToTrash(userSettings.serverAddress, userSettings.sessionUser.uuid ?: "", selectionType, mediaList, mediaType, mediaBox)
    }

    @Throws(JsonProcessingException::class)
    override fun mediaRestoreFromTrash(mediaId: Int, mediaType: String, mediaBox: String): Single<BaseResponse> {
        return networkModule.mediaRestoreFromTrash(userSettings.serverAddress, userSettings.sessionUser.uuid ?: "", mediaId, mediaType, mediaBox)
    }

    @Throws(JsonProcessingException::class)
    override fun mediaRestoreFromTrash(selectionType: String, mediaList: Array<Int>, mediaType: String, mediaBox: String): Single<BaseResponse> {
        return networkModule.mediaRestoreFromTrash(userSettings.serverAddress, userSettings.sessionUser.uuid ?: "", selectionType, mediaList, mediaType, mediaBox)
    }

    override fun mediaGetMailBox(mediaType: String, groupId: String?, mediaBox: String?, isTrash: Boolean?): Single<List<VoiceMail>?> {
        return networkModule
            .mediaGetMailBox(userSettings.serverAddress, userSettings.sessionUser.uuid ?: "", mediaType, groupId, mediaBox, isTrash)
            .map {
                // If mailboxMedia is null the Single emits null rather than an empty list, which
                // is why the return type is nullable; an empty array maps to an empty list.
                it.mailboxMedia?.map { item ->
                    VoiceMail().apply {
                        // The server's note field is surfaced as the VoiceMail comment.
                        comment = item.note
                        duration = item.fileDuration
                        isPrivate = item.isPrivate
                        isUrgent = item.isUrgent
                        // Only an exact match with RECORDING's string form counts as a recording;
                        // any other type value falls back to VOICEMAIL.
                        this.mediaType = if (item.type == VoiceMail.MediaType.RECORDING.toString()) VoiceMail.MediaType.RECORDING else VoiceMail.MediaType.VOICEMAIL
                        isSeen = item.isSeen
                        this.isTrash = item.isTrash
                        // This reads the two properties assigned just above, so it must stay after
                        // them. Trash wins over type: a trashed recording lands in DELETED, not
                        // RECORDING.
                        folderType = if (this.isTrash) {
                            MediaTrack.FolderType.DELETED
                        } else if (this.mediaType == VoiceMail.MediaType.RECORDING) {
                            MediaTrack.FolderType.RECORDING
                        } else {
                            MediaTrack.FolderType.INBOX
                        }
                        fromName = item.fromName
                        // The displayed caller number comes from callMeBackPhone.
                        fromNumber = item.callMeBackPhone
                        // Every item is tagged WAVE regardless of what the server sent.
                        mediaFormat = MediaTrack.MediaFormat.WAVE
                        mediaId = item.mediaId
                        isRead = item.isRead
                        // The server timestamp is converted through DateTimeUtils.unixTimeToDate.
                        receivedTime = DateTimeUtils.unixTimeToDate(item.timestamp)
                    }
                }
            }
    }
}
