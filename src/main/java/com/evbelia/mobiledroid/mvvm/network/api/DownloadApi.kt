/*
 * Two Retrofit calls to the same download command, one by file id and one by message id, with the
 * session sent as a query parameter.
 */
package com.evbelia.mobiledroid.mvvm.network.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface DownloadApi {

    @Streaming
    @GET("https://{address}/?command=cli_download_file&type=original")
    fun downloadByFileId(
        @Path("address", encoded = true) address: String,
        @Query("session") session: String,
        @Query("fileId") fileId: String
    ): Single<ResponseBody>

    /**
     * Returns a Call rather than a Single, so the caller runs it with execute or enqueue.
     */
    @Streaming
    @GET("https://{address}/?command=cli_download_file&type=original")
    fun downloadByMessageId(
        @Path("address", encoded = true) address: String,
        @Query("session") session: String,
        @Query("messageId") messageId: String
    ): Call<ResponseBody>

}
