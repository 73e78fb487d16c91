/*
 * Wraps a file as a multipart/form-data part for OkHttp uploads. The path overload just builds a
 * File and delegates to the other.
 */
package com.evbelia.mobiledroid.utils.kotlin_alternatives

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

object NetworkUtils {
    private const val FORM_DATA_TYPE = "multipart/form-data"
    fun getMultipartFromFileUri(filePath: String, parameterName: String): MultipartBody.Part {
        return getMultipartFromFileUri(File(filePath), parameterName)
    }
    fun getMultipartFromFileUri(file: File, parameterName: String): MultipartBody.Part {
        // The body streams the file's bytes when the request is written, not here.
        val requestFile = RequestBody.create(FORM_DATA_TYPE.toMediaTypeOrNull(), file)
        // The part's filename is the file's own name.
        return MultipartBody.Part.createFormData(parameterName, file.name, requestFile)
    }
}
