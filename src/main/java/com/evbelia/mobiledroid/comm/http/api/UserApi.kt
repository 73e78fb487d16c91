/*
 * Declares Retrofit POST endpoints: login sends an AuthRequest body and emits the response as a
 * String, and upload sends a raw RequestBody with headers supplied per call.
 */
package com.evbelia.mobiledroid.comm.http.api

import com.evbelia.mobiledroid.comm.http.request.AuthRequest
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface UserApi {

    @POST("users")
    fun authorization(@Body request: AuthRequest): Flowable<String>

    @POST("upload/files")
    fun uploadByteArray(@HeaderMap headers: Map<String, String>, @Body bytes: RequestBody): Flowable<Any>

}
