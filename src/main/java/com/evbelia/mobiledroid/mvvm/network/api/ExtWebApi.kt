/*
 * Retrofit endpoints that generate an extweb link and read chat rooms and room info, all sent to a
 * host the caller supplies.
 */
package com.evbelia.mobiledroid.mvvm.network.api

import com.evbelia.mobiledroid.mvvm.network.bean.ExtWebLinkBean
import com.evbelia.mobiledroid.mvvm.network.bean.ExtWebRoomBean
import com.evbelia.mobiledroid.mvvm.network.bean.WebChatRoomsBean
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ExtWebApi {
    /**
     * Defaults fill in command and Content-Type, so callers normally pass only address, session
     * and data as form fields.
     */
    @FormUrlEncoded
    @POST("https://{address}/extweb")
    fun generateExtWebLink(
        @Path("address", encoded = true) address: String,
        @Field("session") session: String,
        @Field("data") data: String,
        @Field("command") command: String = "cli_generate_extweb_link",
        @Header("Content-Type") contentType: String = "application/x-www-form-urlencoded"
    ): Single<ExtWebLinkBean>

    /**
     * address is not marked encoded here, so Retrofit percent-escapes characters such as '/' in
     * it. A null session is left out of the query.
     */
    @GET("https://{address}/newapi")
    fun getChatRooms(
        @Path("address") address: String,
        @Query("session") session: String?,
        @Query("command") command: String,
        @Query("groupId") groupId: String,
        @Query("interval") interval: Int
    ): Single<WebChatRoomsBean>

    /**
     * Unlike getChatRooms, session is non-null and the result is a Flowable.
     */
    @GET("https://{address}/newapi")
    fun getRoomInfo(
        @Path("address") address: String,
        @Query("session") session: String,
        @Query("command") command: String,
        @Query("roomId") roomId: String
    ): Flowable<ExtWebRoomBean>
}
