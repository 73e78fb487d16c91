/*
 * Glide asks the factory for the loader, and the loader returns a fetcher for each GlideUrl. The
 * fetcher sends the request asynchronously through the shared Call.Factory and hands Glide the
 * body's byte stream. The response is kept so cleanup can close it after Glide has read the
 * stream, and the call is kept so cancel can stop it.
 */
package com.evbelia.mobiledroid.mvvm.network.okhttp_glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Lets Glide load GlideUrl images through the given OkHttp client.
 */
class EvbeliaOkHttpUrlLoader(private val client: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(model, OkHttpStreamFetcher(client, model))

    /**
     * Every GlideUrl is accepted; none is left to another loader.
     */
    override fun handles(model: GlideUrl): Boolean = true

    class Factory(private val client: Call.Factory) : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> =
            EvbeliaOkHttpUrlLoader(client)

        override fun teardown() {}
    }

    private class OkHttpStreamFetcher(private val client: Call.Factory, private val url: GlideUrl) :
        DataFetcher<InputStream> {

        /**
         * Written in loadData and read in cancel; volatile makes the latest call visible if cancel
         * runs on another thread.
         */
        @Volatile
        private var call: Call? = null
        private var response: Response? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            val request = Request.Builder().url(url.toStringUrl()).apply {
                // Headers held by the GlideUrl are copied onto the request.
                url.headers.forEach { (key, value) -> addHeader(key, value) }
            }.build()
            call = client.newCall(request).apply {
                // enqueue returns at once. The outcome arrives on OkHttp's callback thread and is
                // passed to Glide's callback there.
                enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        callback.onLoadFailed(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        this@OkHttpStreamFetcher.response = response
                        val body = response.body
                        if (response.isSuccessful && body != null) {
                            callback.onDataReady(body.byteStream())
                        } else {
                            // A non-2xx status such as 404, or a missing body, is reported as a
                            // failure carrying the response message and status code.
                            callback.onLoadFailed(HttpException(response.message, response.code))
                        }
                    }
                })
            }
        }

        override fun cleanup() {
            response?.close()
        }

        override fun cancel() {
            call?.cancel()
        }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }
}
