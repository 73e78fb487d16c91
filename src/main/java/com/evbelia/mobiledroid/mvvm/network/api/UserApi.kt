/*
 * Declares Retrofit POST calls whose https host is filled from each call's address argument, with
 * results delivered as RxJava Flowable streams.
 */
package com.evbelia.mobiledroid.mvvm.network.api

import com.evbelia.mobiledroid.mvvm.network.requests.AuthRequest
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface UserApi {

    @POST("https://{address}/users")
    fun authorization(@Path("address")address:String, @Body request: AuthRequest): Flowable<String>

    /**
     * Extra headers come from the caller's map, and the prepared request body is sent as the
     * upload payload.
     */
    @POST("https://{address}/upload/files")
    fun uploadByteArray(@Path("address")address:String,@HeaderMap headerMap: @JvmSuppressWildcards Map<String, String>, @Body bytes: RequestBody): Flowable<Any>

}
