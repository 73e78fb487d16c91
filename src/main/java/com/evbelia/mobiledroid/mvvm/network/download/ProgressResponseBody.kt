/*
 * Reads go through a ForwardingSource that counts the bytes passed on. After every read it reports
 * the percent of contentLength to progressListener under messageId. The wrapped source is built
 * once and cached, so all readers share one count.
 */
package com.evbelia.mobiledroid.mvvm.network.download

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * Wraps a response body and tells progressListener, while the body is read, what percent of it
 * has arrived.
 */
class ProgressResponseBody(
    private val messageId: String,
    private val responseBody: ResponseBody?,
    private val progressListener: DownloadProgressListener
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? = responseBody?.contentType()

    override fun contentLength(): Long = responseBody?.contentLength() ?: 0L

    override fun source(): BufferedSource {
        // With no wrapped body, an empty Buffer is read, so the first read ends the stream and
        // reports 100 percent as done.
        return bufferedSource
            ?: progressSource(responseBody?.source() ?: Buffer()).buffer().also { bufferedSource = it }
    }

    private fun progressSource(source: Source): Source = object : ForwardingSource(source) {
        private var totalBytesRead = 0L

        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            val done = bytesRead == -1L
            if (!done) totalBytesRead += bytesRead
            val length = contentLength()
            // For 2000 bytes with 500 read so far, 500 * 100 / 2000 gives 25. An unknown length (0
            // or less) reports 0 until the end, and the end of stream (-1) reports 100.
            val percent = when {
                done -> 100
                length > 0 -> (totalBytesRead * 100 / length).toInt()
                else -> 0
            }
            progressListener.update(messageId, percent, done)
            return bytesRead
        }
    }
}
