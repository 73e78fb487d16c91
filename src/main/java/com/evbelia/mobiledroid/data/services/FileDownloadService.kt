/*
 * Downloads a file in chunks through InstantMessageDataProvider when the service is bound, writing
 * each Base64-decoded chunk to a local file and broadcasting progress, info, error and finish
 * events. onBind reads the file name, id and sender from the intent, then runs downloadFile in the
 * background. That requests the first chunk with a ReceiveFileAsyncCallback, and each successful
 * callback asks for the next chunk until the last one. The first chunk creates the file and opens
 * fileStream. On Android 10 and later the file is temporary and is copied into Downloads at the
 * end. fileName, senderId, fileStream and uriDownload are shared across these calls.
 */
package com.evbelia.mobiledroid.data.services

import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.util.Base64

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.FileReceiveResponsePacket
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.utils.FileUtils
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logw
import com.evbelia.mobiledroid.utils.kotlin_alternatives.FileUtilsKt
import com.evbelia.mobiledroid.utils.logger.Logger

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FileDownloadService : BaseService() {

    private lateinit var fileName: String
    /**
     * Passed as the chunk size with every chunk request.
     */
    private val CHUNK_SIZE: Int = 10240
    /**
     * Null until the first chunk opens it; while set, downloadFile refuses to start again. Closed
     * in onDestroy.
     */
    private var fileStream: OutputStream? = null
    private var uriDownload: Uri? = null
    internal val messageDataProvider: InstantMessageDataProvider

    /**
     * Taken from the RemoteDataProvider singleton when the service object is constructed, and cast
     * to the concrete provider type.
     */
    init {
        this.messageDataProvider =
                RemoteDataProvider.getInstance().instantMessageDataProvider as InstantMessageDataProvider
    }

    private lateinit var senderId: String

    override fun onCreate() {
        Logger.info(javaClass, "onCreate()")
    }

    override fun onDestroy() {
        Logger.info(javaClass, "onDestroy()")
        fileStream?.close()
        stopForeground(true)
    }

    override fun onBind(intent: Intent?): IBinder? {
        val bundle = intent?.extras

        // toString on a missing extra gives the text "null", so fileName, fileId and senderId are
        // never null but may read "null".
        fileName = bundle?.getString(EXTRA_FILE_NAME).toString()
        val fileId = bundle?.getString(EXTRA_ID).toString()
        senderId = bundle?.getSerializable(EXTRA_SENDER_ID).toString()

        publishResults(
            EVENT_INFO_MESSAGE,
            getString(R.string.file_service_download_started) as Serializable,
            fileId
        )

        // The future is registered so shutdownThreadsUnbindAndStop can cancel the running download
        // task.
        doAsync {
            downloadFile(fileId)
        }.addSubscription()

        // A plain Binder exposes no methods; binding serves only to start the download.
        return Binder()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        logi(this, "onStartCommand(): ${intent.action}")
        // The download starts in onBind, not here; START_NOT_STICKY means the system won't
        // recreate the service after killing it.
        return START_NOT_STICKY
    }


    /**
     *
     * @return false if file loading already start.
     */
    private fun downloadFile(fileId: String): Boolean {
        // With no connection nothing is requested; an error is published and the service stops.
        if (!AppContext.hasInternetConnection()) {
            publishResults(EVENT_ERROR_MESSAGE, "No internet connection" as Serializable, fileId)
            shutdownThreadsUnbindAndStop()
            // Returns true on this path too; false is kept for a download already in progress.
            return true
        }
        if (fileStream != null) {
            // Unlike the other info events, the data here is the string resource id as an Int, not
            // its text.
            publishResults(EVENT_INFO_MESSAGE,
                           R.string.file_loading as Serializable,
                           fileId)
            return false
        }
        // Only the first chunk is requested here; the callback chains every later request.
        messageDataProvider.fileReceive(fileId,
                                        CHUNK_SIZE,
                                        ReceiveFileAsyncCallback(fileId))

        return true
    }

    /**
     * Decodes one Base64 chunk and writes and flushes it. It does nothing if fileStream is null,
     * and any exception shuts the service down.
     */
    fun appendData(base64String: String) {
        try {
            fileStream?.let {
                val data = Base64.decode(base64String, Base64.DEFAULT)
                it.write(data)
                it.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logw(this, "Error append data to file for: $fileName")
            shutdownThreadsUnbindAndStop()
        }
    }

    /**
     * Inner, so it reads and sets the service's state; a new instance is made for each chunk
     * request.
     */
    inner class ReceiveFileAsyncCallback constructor(internal var fileId: String) :
            AsyncCallback<FileReceiveResponsePacket> {

        override fun onSuccess(result: FileReceiveResponsePacket) {
            val mediaAttachment = result.toMediaAttachment()
            // Example: chunk 3 of 8 gives 300 / 8 = 37.5, truncated to 37.
            val percent =
                ((mediaAttachment.chunkNumber.toDouble() * 100) / mediaAttachment.totalChunks).toInt()
            publishResults(EVENT_DOWNLOAD_PROGRESS, percent as Serializable, fileId)
            logd(this, "SCOPEDS onSuccess")
            // Chunk numbers start at 1, so this branch runs once, on the first chunk.
            if (mediaAttachment.chunkNumber == 1) {
                try {
                    // On Android 10 and later a temporary file is written and copied into
                    // Downloads once the last chunk arrives.
                    val file: File = if (Compatibility.hasAndroid10()) {
                        createTempFile()
                    } else {
                        FileUtilsKt.createDownloadsAppSpecificFile(fileName)
                    }
                    uriDownload = Uri.fromFile(file)
                    logd(this, "@@34 try uriDownload: $uriDownload")
                } catch (e: IOException) {
                    e.printStackTrace()
                    shutdownThreadsUnbindAndStop()
                    return
                }

                logd(this, "@@34 onSuccess uriDownload: $uriDownload, fileName: $fileName")

                // The Uri is stored above when the file is created; if it is missing, this throws.
                val uri: Uri = uriDownload ?: throw IllegalStateException("Error: Download Uri is null")
                try {
                    fileStream = contentResolver.openOutputStream(uri, "w")

                } catch (e: FileNotFoundException) {
                    Logger.warning(javaClass, "Error append data to file for: $uriDownload")
                    e.printStackTrace()
                    // Two events go out: an info event with the exception message and an error
                    // event with the Uri text.
                    publishResults(EVENT_INFO_MESSAGE, e.message as Serializable?, fileId)
                    publishResults(EVENT_ERROR_MESSAGE, uriDownload.toString() as Serializable, fileId)
                    shutdownThreadsUnbindAndStop()
                    return
                }
                // If fileStream is null, appendData writes nothing.
                appendData(mediaAttachment.mediaContent)
            } else {
                appendData(mediaAttachment.mediaContent)
            }
            // The next chunk is requested only after this one is written, so chunks are fetched
            // one at a time and in order.
            if (!mediaAttachment.isLastChunk) {
                messageDataProvider.fileReceive(
                    fileId,
                    CHUNK_SIZE,
                    ReceiveFileAsyncCallback(fileId)
                )
            } else {
                // Copying runs in the background; the completion request, the broadcasts and
                // stopSelf then run on the UI thread.
                doAsync {
                    val uri: Uri? = getUriForSharing()
                    uiThread {
                        messageDataProvider.fileReceiveCompleteRequest(senderId, fileId)
                        publishResults(
                            EVENT_INFO_MESSAGE,
                            getString(R.string.file_service_download_finished) as Serializable,
                            fileId
                        )

                        // If the copy failed, uri is null and the finished event carries no data
                        // extra.
                        publishResults(EVENT_DOWNLOAD_FINISHED, uri?.toString() as Serializable?, fileId)
                        stopSelf()
                    }
                }.addSubscription()
            }
        }

        fun getUriForSharing(): Uri? {
            return if (Compatibility.hasAndroid10()) {
                copyTempToDownloads()
            } else {
                uriDownload
            }
        }

        /**
         * Detects the MIME type, creates a Downloads entry, copies the temporary file into it,
         * clears its pending flag and deletes the temporary file, returning the new content Uri.
         */
        private fun copyTempToDownloads(): Uri? {
            uriDownload?.path?.let { path ->
                try {
                    val mime = FileUtilsKt.getMimeByFileTika(path, fileName)
                    if (mime != null) {
                        val contentUri = FileUtilsKt.createDownloadsFile(applicationContext, fileName, mime)
                        if (contentUri != null) {
                            try {
                                FileUtilsKt.copyFilePathToContentUri(path, contentUri)
                                FileUtilsKt.updateFilePendingOff(contentUri)
                                FileUtils.remove(path)
                                return contentUri
                            } catch (ioe: IOException) {
                                ioe.printStackTrace()
                                loge(this, "Error: Unable to copy temporary file to Downloads collection")
                            }
                        } else {
                            loge(this, "Error: Unable to create content Uri in Downloads collection")
                        }
                    } else {
                        loge(this, "Error: download file Uri hasn't been recognized")
                    }
                    // Reached only when the MIME type or content Uri is null or the copy threw;
                    // the temporary file is deleted anyway.
                    FileUtils.remove(path)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    loge(this, "copyTempToDownloads ex: ${ex.message}")
                }
            } ?: loge(this, "Error: download Uri ot it's path is null")
            // Every failure path ends here, since success returns early.
            shutdownThreadsUnbindAndStop()

            return null
        }

        /**
         * Only an error event is sent and no further chunk is requested, so the download stops
         * here without shutting down the service.
         */
        override fun onFailure(result: CSTAErrorEventPacket) {
            Logger.error(javaClass.name, "onFailure. Error message:%s", result.errorMessage)
            publishResults(EVENT_ERROR_MESSAGE, result.errorMessage as Serializable?, fileId)
        }

        override fun onFailure(caught: Throwable) {
            Logger.error(javaClass, caught.message)
            publishResults(EVENT_ERROR_MESSAGE, caught.message as Serializable?, fileId)
        }
    }

    /**
     * Event codes 0 to 3 go in EXTRA_EVENT_TYPE, next to BaseService's unbind event.
     */
    companion object {

        /**
         * Return irrepressible error message
         */
        const val EVENT_ERROR_MESSAGE: Int = 0

        /**
         * Return info message
         */
        const val EVENT_INFO_MESSAGE: Int = 1

        /**
         * Return path to saved file
         */
        const val EVENT_DOWNLOAD_FINISHED: Int = 2

        /**
         * Return loading process percentage
         */
        const val EVENT_DOWNLOAD_PROGRESS: Int = 3

        // Extra parameters

        const val EXTRA_FILE_NAME = "EXTRA_FILE_NAME"

        const val EXTRA_SENDER_ID = "EXTRA_SENDER_ID"
    }
}
