/*
 * Retrofit endpoints for moving media to and from the trash, marking it seen and listing a
 * mailbox. The three writes post form fields to /newapi/media and differ only in their default
 * command and response type.
 */
package com.evbelia.mobiledroid.mvvm.network.api

import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mediafiles.MediaGetMailBoxResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mediafiles.MediaSetSeenResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MediaFilesApi {

    /**
     * data is sent as a single form field, and the default command selects the trash action.
     */
    @FormUrlEncoded
    @POST("https://{address}/newapi/media")
    fun mediaPutToTrash(
        @Path("address", encoded = true) address: String,
        @Field("session") session: String,
        @Field("data") data: String,
        @Field("command") command: String = "cli_put_media_to_trash",
    ): Single<BaseResponse>

    /**
     * Reverses mediaPutToTrash, using the same fields with a different default command.
     */
    @FormUrlEncoded
    @POST("https://{address}/newapi/media")
    fun mediaRestoreFromTrash(
        @Path("address", encoded = true) address: String,
        @Field("session") session: String,
        @Field("data") data: String,
        @Field("command") command: String = "cli_restore_media_from_trash",
    ): Single<BaseResponse>

    /**
     * Same form layout as the trash calls, but the reply is parsed into MediaSetSeenResponse.
     */
    @FormUrlEncoded
    @POST("https://{address}/newapi/media")
    fun mediaSetSeen(
        @Path("address", encoded = true) address: String,
        @Field("session") session: String,
        @Field("data") data: String,
        @Field("command") command: String = "cli_set_media_seen",
    ): Single<MediaSetSeenResponse>

    /**
     * A GET to /newapi with query parameters. A null groupId, mediaBox or isTrash is omitted, and
     * a Boolean is written as text: for example, isTrash = true adds isTrash=true.
     */
    @GET("https://{address}/newapi")
    fun mediaGetMailBox(
        @Path("address", encoded = true) address: String,
        @Query("session") session: String,
        @Query("mediaType") mediaType: String,
        @Query("groupId") groupId: String?,
        @Query("mediaBox") mediaBox: String?,
        @Query("isTrash") isTrash: Boolean?,
        @Query("command") command: String = "cli_get_mailbox_media",
    ): Single<MediaGetMailBoxResponse>
}
