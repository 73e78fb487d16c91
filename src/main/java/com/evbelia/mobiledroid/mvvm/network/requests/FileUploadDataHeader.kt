/*
 * Describes a file upload: temporary message id, chat id, chat type and file name. It renders
 * itself as JSON through the injected mapper. Instances can only be built by getInstance, which
 * URL-encodes the name first.
 */
package com.evbelia.mobiledroid.mvvm.network.requests

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Private so that every instance is built by getInstance and so carries an encoded name.
 */
class FileUploadDataHeader private constructor(
        val tmpMsgId: Long
    ,   val chatId: String
    ,   val chatType: String
    ,   val name: String
    ,   private val mapper: ObjectMapper)
{

    override fun toString() = mapper.writeValueAsString(this)

    companion object {

        // The file name is URL-encoded before it is put into the header
        @Throws(UnsupportedEncodingException::class)
        fun getInstance(
            tmpMsgId: Long
            , chatId: String
            , chatType: String
            , name: String
            , mapper: ObjectMapper
        ): FileUploadDataHeader = FileUploadDataHeader(
            tmpMsgId = tmpMsgId
            , chatId = chatId
            , chatType = chatType
            , name = URLEncoder.encode(name, StandardCharsets.UTF_8.toString())
            , mapper = mapper)

    }

}
