/*
 * Wraps the media-file endpoints of MediaFilesApi so callers pass plain arguments instead of
 * request bodies. For each write operation, the arguments are packed into a request object and
 * serialized to a JSON string with the injected Jackson ObjectMapper. That string goes to the API
 * together with the server address and session. The API's Single is returned as is, with no error
 * mapping added here. Each write operation has two overloads: one for a single item or owner, and
 * one for a list of ids. mediaGetMailBox is the one read, and it builds no body.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import com.fasterxml.jackson.databind.ObjectMapper
import com.evbelia.mobiledroid.mvvm.network.api.MediaFilesApi
import com.evbelia.mobiledroid.mvvm.network.requests.mediafiles.MediaPutToTrashRequest
import com.evbelia.mobiledroid.mvvm.network.requests.mediafiles.MediaSetSeenRequest
import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mediafiles.MediaGetMailBoxResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mediafiles.MediaSetSeenResponse
import io.reactivex.Single
import javax.inject.Inject

/**
 * Holds only the injected api and mapper and keeps no other state, so no call depends on an
 * earlier one.
 */
class MediaFilesModuleImpl
@Inject constructor(private val api: MediaFilesApi,
                    private val mapper: ObjectMapper
) : MediaFilesModule {
    
    // Marks media seen or unseen for everything belonging to one owner. The body carries
    // selectionType, mediaType, the seen flag, ownerType and ownerId, but no id list. The JSON
    // string is built eagerly when this method is called, not when the Single is subscribed, so a
    // Jackson serialization failure throws from here instead of arriving as onError.
    override fun mediaSetSeen(address: String,
                              session: String,
                              selectionType: String,
                              mediaType: String,
                              isSeen: Boolean,
                              ownerType: String,
                              ownerId: String)
    : Single<MediaSetSeenResponse> = api
        .mediaSetSeen(address,
                      session,
                      mapper.writeValueAsString(MediaSetSeenRequest(selectionType = selectionType,
                                                                    mediaType = mediaType,
                                                                    seen = isSeen,
                                                                    ownerType = ownerType,
                                                                    ownerId = ownerId)
                      )
        )
    
    // List overload: the body names the exact media ids in mediaList, with selectionType,
    // mediaType and the seen flag, and no owner fields. Unlike the other calls in this class, the
    // request constructor is called by position. The values therefore bind in that constructor's
    // declared order, and reordering its two String parameters would swap selectionType and
    // mediaType without a compile error.
    override fun mediaSetSeen(address: String,
                              session: String,
                              selectionType: String,
                              mediaList: Array<Int>,
                              mediaType: String,
                              isSeen: Boolean)
    : Single<MediaSetSeenResponse> = api
        .mediaSetSeen(address,
                      session,
                      mapper.writeValueAsString(MediaSetSeenRequest(selectionType,
                                                                    mediaList,
                                                                    mediaType,
                                                                    isSeen
                                                                    )
                      )
        )
    
    // Moves one media item to the trash. Only mediaId, mediaType and mediaBox are set on the
    // request, so a call with mediaId 42 sends a body naming that single id. Errors from the API
    // reach the subscriber unchanged.
    override fun mediaPutToTrash(address: String,
                                 session: String,
                                 mediaId: Int,
                                 mediaType: String,
                                 mediaBox: String): Single<BaseResponse>
    =
        api
            .mediaPutToTrash(address,
                             session,
                             mapper.writeValueAsString(MediaPutToTrashRequest(
                                                                              mediaId = mediaId,
                                                                              mediaType = mediaType,
                                                                              mediaBox = mediaBox
                                                                              )
                             )
            )
    
    // Bulk form of the trash call: selectionType and mediaList take the place of the single
    // mediaId, and the same endpoint receives them.
    override fun mediaPutToTrash(address: String,
                                 session: String,
                                 selectionType: String,
                                 mediaList: Array<Int>,
                                 mediaType: String,
                                 mediaBox: String): Single<BaseResponse>
    = api
        .mediaPutToTrash(address,
                         session,
                         mapper.writeValueAsString(MediaPutToTrashRequest(
                                                                          selectionType = selectionType,
                                                                          mediaList = mediaList,
                                                                          mediaType = mediaType,
                                                                          mediaBox = mediaBox
                                                                          )
                         )
        )
    
    // Restores one item from the trash using the same MediaPutToTrashRequest type and the same
    // three fields as the trash call. The trash and restore bodies for one id are therefore
    // identical JSON, and only the API endpoint tells the two operations apart.
    override fun mediaRestoreFromTrash(address: String,
                                       session: String,
                                       mediaId: Int,
                                       mediaType: String,
                                       mediaBox: String): Single<BaseResponse>
    =
        api
            .mediaRestoreFromTrash(address,
                                   session,
                                   mapper.writeValueAsString(MediaPutToTrashRequest(
                                                                                    mediaId = mediaId,
                                                                                    mediaType = mediaType,
                                                                                    mediaBox = mediaBox
                                                                                    )
                                   )
            )
    
    // Bulk restore: the body matches the bulk trash body field for field and differs only in the
    // endpoint called.
    override fun mediaRestoreFromTrash(address: String,
                                       session: String,
                                       selectionType: String,
                                       mediaList: Array<Int>,
                                       mediaType: String,
                                       mediaBox: String): Single<BaseResponse>
    = api
        .mediaRestoreFromTrash(address,
                               session,
                               mapper.writeValueAsString(MediaPutToTrashRequest(
                                                                                selectionType = selectionType,
                                                                                mediaList = mediaList,
                                                                                mediaType = mediaType,
                                                                                mediaBox = mediaBox
                                                                                )
                               )
        )
    
    // Nothing is serialized here. The nullable groupId, mediaBox and isTrash go to the API by name
    // exactly as given, so how a null filter is sent is decided by MediaFilesApi.
    override fun mediaGetMailBox(address: String,
                                 session: String,
                                 mediaType: String,
                                 groupId: String?,
                                 mediaBox: String?,
                                 isTrash: Boolean?): Single<MediaGetMailBoxResponse> = api.mediaGetMailBox(address = address,
                                                                                                            session = session,
                                                                                                            mediaType = mediaType,
                                                                                                            groupId = groupId,
                                                                                                            mediaBox = mediaBox,
                                                                                                            isTrash = isTrash
    )
}
