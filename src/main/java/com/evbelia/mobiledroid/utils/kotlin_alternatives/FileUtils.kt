/*
 * Helpers for Android content URIs and files. They copy a picked content URI into a uniquely named
 * cache file, work out extensions and MIME types (through the content resolver, MimeTypeMap,
 * Apache Tika or URLConnection), insert MediaStore rows in Downloads or Images, and create, list
 * or clear files in app storage. getTemporaryFile chains getExtension, then isVirtualFile, then
 * either getInputStreamForVirtualFile or openInputStream, then tempImageDirectory and
 * copyInputStreamToFile. MediaStore rows are created with IS_PENDING set to 1 on Android 10+, so a
 * caller writes the content (for example with copyFilePathToContentUri) and then calls
 * updateFilePendingOff.
 */
package com.evbelia.mobiledroid.utils.kotlin_alternatives

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.Compatibility.hasAndroid10
import com.evbelia.mobiledroid.getFormattedFileSize
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logi

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ThreadLocalRandom

import org.apache.tika.config.TikaConfig
import org.apache.tika.io.TikaInputStream
import org.apache.tika.metadata.Metadata

/**
 * Stateless singleton: each method works from the Context it is given or from
 * AppContext.getAppContext(), so it can be called from anywhere without setup.
 */
object FileUtilsKt {

    /**
     * Subfolder of the app cache directory; tempImageDirectory creates it and getTemporaryFile
     * writes into it.
     */
    private const val DEFAULT_FOLDER_NAME = "PhotosCloudPictures"

    /**
     * Returns (isImage, copied file). It throws IllegalArgumentException when getExtension gives
     * null, and IllegalStateException when the virtual-file lookup fails. isImage is true only for
     * the extensions jpg, jpeg and png.
     */
    @Throws(IllegalStateException::class, IllegalArgumentException::class)
    fun getTemporaryFile(context: Context, uri: Uri): Pair<Boolean, File> {
        val extension = getExtension(context, uri)
            ?: throw IllegalArgumentException("File type hasn't been recognized")

        // getExtension returns a file extension, not a MIME type, so it is compared with extensions
        // such as "jpg".
        val isImage = extension == "jpg" || extension == "jpeg" || extension == "png"
        logd("pickedExistingPicture isImage: $isImage, mimeType: $extension")

        val inputStream = if (isVirtualFile(context, uri)) {
            getInputStreamForVirtualFile(
                context, uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
            )
        } else {
            context.contentResolver.openInputStream(uri)
        }

        val tempFolder = tempImageDirectory(context)
        // The name is a random UUID plus the extension from getExtension, e.g. "<uuid>.jpg", so
        // every call creates a new file in the cache folder and never overwrites an earlier one.
        val file = File(tempFolder, "${UUID.randomUUID()}.$extension").apply { createNewFile() }

        // openInputStream may return null; the file has already been created, so it is then
        // returned empty.
        inputStream?.let { file.copyInputStreamToFile(it) }

        return Pair(isImage, file)
    }

    /**
     * Copies the whole stream into this file, replacing its content, and closes both streams even
     * if the copy throws.
     */
    private fun File.copyInputStreamToFile(inputStream: InputStream) {
        inputStream.use { fileIn ->
            this.outputStream().use { fileIn.copyTo(it) }
        }
    }

    /**
     * Returns false below API 24, where virtual documents don't exist, and for URIs that aren't
     * document URIs. Otherwise it reads COLUMN_FLAGS from the first row of a document query.
     */
    @Throws(IllegalStateException::class)
    private fun isVirtualFile(context: Context, uri: Uri): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false
        }
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return false
        }
        val cursor: Cursor? = context.contentResolver.query(
            uri, arrayOf(DocumentsContract.Document.COLUMN_FLAGS),
            null,
            null,
            null
        )
        // A null cursor throws instead of returning false, so getTemporaryFile fails for such a
        // URI.
        if (cursor == null) throw IllegalStateException("Unable to proceed since `cursor` in isVirtualFile method is null")

        // An empty cursor leaves flags at 0, which counts as not virtual.
        var flags = 0
        if (cursor.moveToFirst()) {
            flags = cursor.getInt(0)
        }
        cursor.close()

        // The infix and binds tighter than !=, so this tests the single FLAG_VIRTUAL_DOCUMENT bit
        // in flags.
        return flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT != 0
    }

    /**
     * Asks the resolver which stream types match the filter and opens the first one. The stream
     * may therefore be in a converted type rather than the document's own. Throws
     * IllegalStateException when no type matches or no descriptor is returned.
     */
    @Throws(IllegalStateException::class)
    fun getInputStreamForVirtualFile(
        context: Context, uri: Uri, mimeTypeFilter: String,
    ): InputStream {
        val resolver: ContentResolver = context.contentResolver
        val openableMimeTypes: Array<String>? = resolver.getStreamTypes(uri, mimeTypeFilter)
        if (openableMimeTypes == null || openableMimeTypes.isEmpty()) {
            throw IllegalStateException("Unable to proceed since `openableMimeTypes` in getInputStreamForVirtualFile method is empty or null")
        }

        // The descriptor stays open: the returned stream closes it when it is closed
        return resolver.openTypedAssetFileDescriptor(uri, openableMimeTypes[0], null)
            ?.createInputStream()
            ?: throw IllegalStateException("Unable to proceed since `descriptor` in getInputStreamForVirtualFile method is null")
    }

    /**
     * The folder is created on first use; the result of mkdirs is not checked, so a failure shows
     * up later when createNewFile is called.
     */
    private fun tempImageDirectory(context: Context) = File(context.cacheDir, DEFAULT_FOLDER_NAME)
        .apply {
            if (!exists()) {
                mkdirs()
            }
        }


    /**
     * For content URIs, the type the resolver reports is mapped to an extension; an unknown or
     * null type gives null. For other URIs, the path is turned into a file URI and its extension
     * read, e.g. "/sdcard/pic.png" gives "png".
     */
    @Suppress("DEPRECATION")
    fun getExtension(context: Context, uri: Uri): String? {
        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
        }
    }

    /**
     * Content URIs ask the resolver. Other URIs take the extension from the URI string, lowercase
     * it with the default locale and look it up; no extension gives an empty string and a null
     * result.
     */
    fun getMimeType(context: Context, uri: Uri): String? {
        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }
    }

    /**
     * Uses the text after the last dot: "report.final.pdf" gives "pdf", while "README" gives an
     * empty extension and returns null without a lookup.
     */
    fun getMimeByName(fileName: String): String? {
        val extension = fileName.substringAfterLast('.', "")
        logd("getMimeByName fileName: $fileName, extension: $extension")
        if (extension.isEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension).also {
            logd("getMimeByName mimeType: $it")
        }
    }

    /**
     * Returns null when nothing exists at the path. Otherwise Tika's default detector reads the
     * content, and the optional file name is passed as the resourceName hint.
     */
    fun getMimeByFileTika(path: String, filename: String? = null): String? {
        if (! File(path).exists())
            return null
        return FileInputStream(File(path)).use { fileStream ->
            BufferedInputStream(fileStream).use {
                val stream = TikaInputStream.get(fileStream)
                val metadata = Metadata()
                filename?.let {
                    metadata.add("resourceName", it)
                }
                val mimeType = TikaConfig.getDefaultConfig().detector.detect(stream, metadata)
                logd("mimeType Tika = $mimeType")
                mimeType.toString()
            }
        }
    }

    /**
     * The same Tika detection as the path overload, for a content URI opened through the
     * application context's resolver.
     */
    fun getMimeByFileTika(contentUri: Uri, filename: String? = null): String? {
        return AppContext.getAppContext().contentResolver.openInputStream(contentUri).use { contentStream ->
            BufferedInputStream(contentStream).use {
                val stream = TikaInputStream.get(contentStream)
                val metadata = Metadata()
                filename?.let {
                    metadata.add("resourceName", it)
                }
                val mimeType = TikaConfig.getDefaultConfig().detector.detect(stream, metadata)
                logd("mimeType Tika = $mimeType")
                mimeType.toString()
            }
        }
    }

    /**
     * URLConnection.guessContentTypeFromStream needs a stream that supports mark and reset, hence
     * the BufferedInputStream. It returns null when the leading bytes match no known type.
     */
    @Throws(IOException::class)
    fun getMimeByFileAndroid(path: String): String? {
        BufferedInputStream(FileInputStream(path)).use {
            return URLConnection.guessContentTypeFromStream(it)
        }
    }

    /**
     * Inserts a pending row into the primary external Downloads collection and returns its URI, or
     * null if the insert fails. Other apps don't see the row until updateFilePendingOff clears
     * IS_PENDING.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun createDownloadsFile(context: Context, fileName: String, mimeType: String) =
        context.contentResolver.insert(
            MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            ContentValues().apply {
                put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName)
                put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType)
                put(MediaStore.Files.FileColumns.IS_PENDING, 1)
            }
        )

    /**
     * For Android below 10 use app-specific files exposed via FileProvider
     */
    @Deprecated(
        "For Android below 10 use app-specific files exposed via FileProvider",
        ReplaceWith("createDownloadsFile()")
    )
    /**
     * On Android 10+ this does the same as createDownloadsFile. Below that, IS_PENDING isn't set
     * and an absolute DATA path under public Downloads is stored, in the collection chosen by MIME
     * type. For example, "song.mp3" with "audio/mpeg" goes into the Audio collection at
     * <external>/Download/song.mp3.
     */
    fun createDownloadsFileO(context: Context, fileName: String, mimeType: String): Uri? {

        val values = ContentValues().apply {
            put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName)
            put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType)
        }

        val collection = if (hasAndroid10()) {
            values.put(MediaStore.Files.FileColumns.IS_PENDING, 1)
            MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            values.put(
                MediaStore.Files.FileColumns.DATA,
                Environment.getExternalStorageDirectory().absolutePath + "/" +
                        Environment.DIRECTORY_DOWNLOADS + "/" + fileName
            )
            getMediaStoreCollectionBelowAndroid10(mimeType)
        }

        logd("@@3 collection: $collection, values: $values")
        val result = context.contentResolver.insert(collection, values)
        logd("@@3 result: $result")
        return result
    }

    @Deprecated("For Android below 10 expose app specific files using FileProvider")
    private fun getMediaStoreCollectionBelowAndroid10(mimeType: String): Uri {
        val uri: Uri
        when {
            mimeType.startsWith("image/") -> {
                uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            }
            mimeType.startsWith("video/") -> {
                uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            }
            mimeType.startsWith("audio/") -> {
                uri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            }
            else -> {
                uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
            }
        }
        return uri
    }

    fun createImagesFile(imagePath: String): Uri? {
        val extension = imagePath.substringAfterLast('.', "")
        if (extension.isBlank()) return null
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: return null
        if (! mimeType.startsWith("image/")) {
            loge("FileUtils createImagesFile Error. Given file is not of image type")
            return null
        }

        // VOLUME_EXTERNAL_PRIMARY is used only from Android 10, and older versions fall back to
        // VOLUME_EXTERNAL.
        val collection = if (hasAndroid10()) MediaStore.VOLUME_EXTERNAL_PRIMARY else MediaStore.VOLUME_EXTERNAL

        val values = ContentValues().apply {
            // The display name is "Photo_" plus a random number from 0 to 234566, so two calls can
            // produce the same name.
            put(
                MediaStore.Images.Media.DISPLAY_NAME,
                "Photo_${ThreadLocalRandom.current().nextInt(0, 234567)}"
            )
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)

            if (hasAndroid10())
                put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        return AppContext.getAppContext().contentResolver.insert(
            MediaStore.Images.Media.getContentUri(collection),
            values
        )
    }

    // Set IS_PENDING to 0
    fun updateFilePendingOff(uri: Uri): Boolean {
        // Below Android 10 no row is updated and true is returned. Otherwise one updated row is
        // success, more than one is logged but still returns true, and zero returns false.
        if (hasAndroid10()) {
            val contentValues = ContentValues().also { values ->
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
            }
            when (AppContext.getAppContext().contentResolver.update(uri, contentValues, null, null)) {
                1 -> { /* good */
                }
                in 2..Int.MAX_VALUE -> {
                    loge("Error: updateFilePendingOff updated more than 1 row")
                }
                else -> {
                    loge("Error: updateFilePendingOff failed to update file")
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns silently when the resolver gives no output stream. The file is copied in 1 KB chunks
     * until read stops returning a positive count, and read or write errors propagate as
     * IOException.
     */
    @Throws(IOException::class)
    fun copyFilePathToContentUri(fromPath: String, toContentUri: Uri) {
        AppContext.getAppContext().contentResolver.openOutputStream(toContentUri).use { out ->
            if (out == null)
                return
            FileInputStream(fromPath).use { inputStream ->
                var len: Int
                val buffer = ByteArray(1024)
                while (inputStream.read(buffer).also { len = it } > 0) {
                    out.write(buffer, 0, len)
                }
            }
        }
    }

    /**
     * A null cursor counts as unavailable; the cursor is closed before the result is returned.
     */
    fun isResourceAvailable(context: Context, uri: Uri): Boolean {
        val returnCursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
        // The resource is available when the query returns at least one row
        val found = returnCursor?.moveToFirst() == true
        returnCursor?.close()
        return found
    }

    /**
     * The inner "files" folder is created by mkdir, which returns false when it already exists, so
     * the log line appears only on creation. createNewFile leaves an existing file untouched, so
     * reusing a name returns the old file with its content.
     */
    @Throws(IOException::class)
    fun createTemporaryFile(fileName: String): File {
        val innerFolder = File(AppContext.getAppContext().cacheDir.path, "files")
        if (innerFolder.mkdir()) {
            logi("Folder created: ${innerFolder.absolutePath}")
        }

        return File(innerFolder, fileName).apply {
            createNewFile()
        }
    }

    /**
     * Creates the file in the app-specific external "downloads" directory. The !! throws
     * NullPointerException when getExternalFilesDir returns null. As with createTemporaryFile, an
     * existing file is reused rather than replaced.
     */
    @Throws(IOException::class)
    fun createDownloadsAppSpecificFile(fileName: String): File {
        val innerFolder = File(
            AppContext.getAppContext().getExternalFilesDir("downloads")!!.path
        )
        if (innerFolder.mkdir()) {
            logi("@@3 Folder created: ${innerFolder.absolutePath}")
        }
        return File(innerFolder, fileName).apply {
            createNewFile()
        }
    }

    /**
     * Never reuses an existing name: a number is inserted before the last dot. If "a.txt" exists
     * this tries "a_2.txt", then "a_3.txt" and so on; "notes" becomes "notes_2", and "a.tar.gz"
     * becomes "a.tar_2.gz". Throws IllegalStateException when there is no external files
     * directory.
     */
    fun createFile(context: Context, filename: String, directory: String = "Filetransfer"): File {
        val dir = context.getExternalFilesDir(directory)
            ?: throw IllegalStateException("Seems external storage is not mounted")
        val exists = dir.exists()
        if (! exists) {
            dir.mkdirs()
        }
        var f = File(dir, filename)
        if (f.exists()) {
            var counter = 2
            do {
                val newName = if (filename.contains(".")) filename.substringBeforeLast(".") + "_" + counter + "." + filename.substringAfterLast(".")
                else filename + "_" + counter
                f = File(dir, newName)
                counter++
            } while (f.exists())
        }
        f.createNewFile()
        return f
    }

    /**
     * Only logs each entry's kind, name and formatted size. It throws IllegalStateException when
     * there is no external directory or when listFiles returns null.
     */
    fun listOutFiles(context: Context, directory: String = "Filetransfer") {
        val dir = context.getExternalFilesDir(directory)
            ?: throw IllegalStateException("Seems external storage is not mounted")
        dir.listFiles()?.let { files ->
            if (files.isEmpty())
                logd("listOutFiles there are no files")
            files.forEach {
                logd("listOutFiles isFile: ${it.isFile} , title: ${it.name}, size: ${getFormattedFileSize(context, it.length())}")
            }
        }?: throw IllegalStateException("List of files is null")

    }

    /**
     * Deletes only the plain files directly inside the folder; subfolders and their contents stay,
     * the results of delete are ignored, and a missing directory does nothing.
     */
    private fun clearFolder(context: Context, directory: String = "Filetransfer") {
        val dir = context.getExternalFilesDir(directory)
        dir?.let {
            if (it.exists() && it.isDirectory) {
                it.listFiles().forEach { file ->
                    if (! file.isDirectory) {
                        file.delete()
                    }
                }
            }
        }
    }
}
