/*
 * A single upload endpoint that returns a raw ResponseBody Call, for callers that handle the
 * response themselves.
 */
package com.evbelia.mobiledroid.mvvm.network.api

import okhttp3.Headers
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface FileApi {

    /**
     * Takes OkHttp Headers, which may repeat a name, unlike the Map used by
     * ContactApi.uploadByteArray.
     */
    @POST("https://{address}/upload/files")
    fun uploadFile(
        @Path("address", encoded = true) address: String,
        @HeaderMap headers: Headers,
        @Body bytes: RequestBody
    ): Call<ResponseBody>
}
