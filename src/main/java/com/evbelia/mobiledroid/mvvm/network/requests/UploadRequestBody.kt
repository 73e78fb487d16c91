/*
 * Wraps another RequestBody and reports progress while it is written. The delegate writes into a
 * buffer placed over a CountingSink. The CountingSink counts bytes as they reach the real sink and
 * passes the running total to the listener. Type and length come from the delegate, and a length
 * lookup that throws gives -1.
 */
package com.evbelia.mobiledroid.mvvm.network.requests

import java.io.IOException

import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class UploadRequestBody(private val delegate: RequestBody, private val listener: Listener) : RequestBody() {

    interface Listener {
        fun onRequestProgress(bytesWritten: Long, contentLength: Long)
    }

    override fun contentType() = delegate.contentType()

    override fun contentLength() = try {
        delegate.contentLength()
    } catch (e: IOException) {
        e.printStackTrace()
        -1L
    }

    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink)
        val bufferedSink = countingSink.buffer()
        delegate.writeTo(bufferedSink)
        // Without this flush, bytes left in the buffer would never reach the counting sink, so
        // they would not be sent or reported.
        bufferedSink.flush()
    }

    // Reports upload progress to the listener after every write
    inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        /**
         * Each writeTo makes a new CountingSink, so a repeated write counts again from zero.
         */
        private var bytesWritten: Long = 0

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // The total is read again on every write and is -1 when the length is unknown.
            listener.onRequestProgress(bytesWritten, contentLength())
        }
    }
}
