/*
 * Streams the bytes behind a content Uri as an OkHttp request body, reading them through the given
 * ContentResolver. The media type comes from the resolver, and the length comes from lengthAnyUri
 * and is cached once it is found. writeTo opens a new stream on each call.
 */
package com.evbelia.mobiledroid.mvvm.network.requests

import android.content.ContentResolver
import android.net.Uri

import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.lengthAnyUri

import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

class ContentUriRequestBody(private val contentResolver: ContentResolver, private val contentUri: Uri,) : RequestBody() {
    /**
     * Stays null until lengthAnyUri returns a value.
     */
    private var contentLength : Long? = null

    override fun contentType(): MediaType? {
        val type = contentResolver.getType(contentUri)
        logd(this, "UMT UMT contentType: $type")
        // Null when the resolver knows no type or the type string does not parse as a media type.
        return type?.toMediaTypeOrNull()
    }

    // Length is resolved once and cached
    override fun contentLength(): Long {
        // If lengthAnyUri gives null, -1 is returned and nothing is cached, so the next call tries
        // again.
        return contentLength
            ?: contentUri.lengthAnyUri(contentResolver).also { lengthBytes ->
                contentLength = lengthBytes
                println("__)__ contentLength: $contentLength")
            } ?: -1L
    }

    override fun writeTo(bufferedSink: BufferedSink) {
        val source = contentResolver.openInputStream(contentUri)?.source()
            ?: throw IOException("Couldn't open content URI for reading")
        // use closes the stream even when writeAll throws partway through.
        source.use { bufferedSink.writeAll(it) }
    }
}
