/*
 * Retrofit endpoints for user authorization and file upload; each absolute URL replaces the base
 * URL's host with the caller's address.
 */
package com.evbelia.mobiledroid.mvvm.network.api

import com.evbelia.mobiledroid.mvvm.network.requests.AuthRequest
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface ContactApi {

    /**
     * encoded = true inserts address unescaped, so it may include a port or a path.
     */
    @POST("https://{address}/users")
    fun authorization(@Path("address", encoded = true) address: String, @Body request: AuthRequest): Flowable<String>

    @POST("https://{address}/upload/files")
    fun uploadByteArray(
        @Path("address", encoded = true) address: String,
        @HeaderMap headers: Map<String, String>,
        @Body bytes: RequestBody
    ): Flowable<Any>
}
