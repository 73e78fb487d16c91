/*
 * Uploads a file, given by a content URI, as Base64 chunks of up to 10 KiB, sending one request at
 * a time. Binding starts the work: onBind reads the URI, file id, name and recipient from the
 * intent extras and, only when both URI and id are present, runs sendFile on a background task.
 * sendFile opens the stream and sends the first chunk. Each acknowledgement reaches
 * SendFileAsyncCallback, which reads and sends the next chunk with a fresh callback, so chunks go
 * out strictly in order. The stream, buffer, total size and recipient are fields shared by these
 * steps, and outcomes are reported as publishResults events keyed by the file id.
 */
package com.evbelia.mobiledroid.data.services

import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.util.Base64
import com.evbelia.mobiledroid.BackgroundHandler
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.FileSendResponsePacket
import com.evbelia.mobiledroid.data.dataprovider.remote.FileDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.model.MediaAttachment
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.logger.Logger
import java.io.InputStream
import java.io.Serializable
import org.jetbrains.anko.doAsync

class FileSenderService : BaseService() {

    /**
     * The cast fails with ClassCastException when the service is constructed if the provider is of
     * another type.
     */
    private val fileDataProvider: FileDataProvider = RemoteDataProvider.getInstance().fileDataProvider as FileDataProvider

    /**
     * 10240 raw bytes per chunk, which encode to 13656 Base64 characters, not counting the line
     * breaks that flag 0 adds.
     */
    private val CHUNK_SIZE = 10 * 1024

    /**
     * Shared by sendFile and every callback, and set to null after closing so the later ?.close()
     * calls do nothing.
     */
    private var fileStream: InputStream? = null
    /**
     * Set from the first chunk's size estimate and used as the denominator for all progress
     * reports.
     */
    private var totalSize = 0L
    private var recipientId: String? = null

    /**
     * Reused for every chunk and overwritten by each read, so only the first `read` bytes of it
     * are valid.
     */
    private var buffer = ByteArray(CHUNK_SIZE)

    override fun onCreate() {
        Logger.info(javaClass, "onCreate()")
    }

    override fun onDestroy() {
        Logger.info(javaClass, "onDestroy()")
        stopForeground(true)
        BackgroundHandler.getInstance().moveToBackground()
    }

    /**
     * Returns a plain Binder with no methods. The upload starts whether or not the caller uses it,
     * and if the URI or id is missing nothing is sent.
     */
    override fun onBind(intent: Intent?): IBinder? {
        val extras = intent?.extras

        val uri = intent?.getParcelableExtra<Uri>(EXTRA_URI)
        val fileId = extras?.getSerializable("EXTRA_ID") as? String
        val filename = extras?.getString(EXTRA_FILE_NAME) ?: "unknown"

        recipientId = extras?.getSerializable(EXTRA_RECIPIENT_ID) as? String

        safeLet(uri, fileId) { uri, fileId ->
            publishResults(EVENT_INFO_MESSAGE, getString(R.string.fax_service_upload_started) as Serializable?, fileId)

            // The future is handed to addSubscription, and the stream and network work stay off
            // the main thread.
            addSubscription(doAsync {
                sendFile(uri, filename, fileId)
            })
        }

        return Binder()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        logi("onStartCommand(): ${intent.action}")
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY
    }

    internal fun sendFile(fileUri: Uri, filename: String, fileId: String) {
        try {
            logd("@@33 sendFile fileId: $fileId, filename: $filename, uri: $fileUri")
            fileStream = applicationContext.contentResolver.openInputStream(fileUri)

            if (fileStream != null) {
                buffer = ByteArray(CHUNK_SIZE)
                // Example: 25000 bytes gives 2 full chunks, and the 4520-byte remainder makes
                // totalChunks 3.
                val chunkNumbers = fileStream!!.available() / CHUNK_SIZE
                val totalBytes = fileStream!!.available()
                val totalChunks = if (totalBytes % CHUNK_SIZE > 0) chunkNumbers + 1 else chunkNumbers

                val attachment = MediaAttachment().apply {
                    documentName = filename
                    this.totalChunks = totalChunks
                }

                if (attachment.chunkNumber == 0) {
                    totalSize = totalBytes.toLong()
                }

                // The first chunk uses a single read. Later chunks go through readChunk.
                var read = fileStream!!.read(buffer)
                if (read != -1) {
                    val fileContent = String(Base64.encode(buffer, 0, read, 0))
                    // Chunk numbering starts at 1, and each acknowledged send increments it.
                    attachment.chunkNumber = 1
                    attachment.mediaContent = fileContent

                    // The callback holds this same attachment object and mutates it for each later
                    // chunk.
                    fileDataProvider.send(attachment, fileId, SendFileAsyncCallback(attachment, fileId))
                } else {
                    // An empty stream finishes at once without sending anything.
                    fileStream!!.close()
                    fileStream = null
                    publishResults(EVENT_INFO_MESSAGE, getString(R.string.fax_service_upload_finished) as Serializable?, fileId)
                    publishResults(EVENT_UPLOAD_FINISHED, null, fileId)
                    stopSelf()
                }
            }
        } catch (e: Exception) {
            // Any exception, including one from opening the URI, reports an error event and stops
            // the service.
            Logger.warning(javaClass, "Can't create file for upload!")
            e.printStackTrace()

            publishResults(EVENT_ERROR_MESSAGE, getString(R.string.file_error_create) as Serializable?, fileId)
            fileStream?.close()
            fileStream = null
            shutdownThreadsUnbindAndStop()
        }
    }

    /**
     * Loops because a single read may return fewer bytes than requested. It returns -1 only when
     * nothing was read. Example: with 4520 bytes left it returns 4520, then -1.
     */
    private fun readChunk(): Int {
        var total = 0
        while (total < buffer.size) {
            val n = fileStream!!.read(buffer, total, buffer.size - total)
            if (n == -1) break
            total += n
        }
        return if (total == 0) -1 else total
    }

    // Sends the next chunk once the previous one was acknowledged, finishing when the stream is exhausted
    private inner class SendFileAsyncCallback (
        private val attachment: MediaAttachment,
        private val fileId: String
    ) : AsyncCallback<FileSendResponsePacket> {

        override fun onSuccess(result: FileSendResponsePacket) {
            try {
                // The buffer is filled up to its full size until the stream ends, and only the
                // bytes read are encoded, so the last chunk carries no stale bytes. With nothing
                // left the read returns -1, and the else branch finishes the upload.
                var read = readChunk()
                if (read > 0) {
                    // Measured after the read, so it counts what is still unsent.
                    val remainingSize = fileStream!!.available()

                    val fileContent = String(Base64.encode(buffer, 0, read, 0))
                    attachment.chunkNumber = attachment.chunkNumber + 1
                    attachment.mediaContent = fileContent

                    // Example: totalSize 25000 and 4520 remaining after the second chunk gives
                    // progressBytes 20480 and a percent of 81.
                    val progressBytes = totalSize - remainingSize
                    RemoteDataProvider.getInstance().instantMessageDataProvider.fileSendProgress(
                            recipientId, fileId, progressBytes, totalSize)

                    // If totalSize is 0 the division yields NaN, and toInt() turns that into 0.
                    val progressPercent = (progressBytes.toDouble() * 100 / totalSize).toInt()
                    publishResults(EVENT_UPLOAD_PROGRESS, progressPercent as Serializable?, fileId)

                    // A new callback is created for each chunk, but all of them share the same
                    // attachment.
                    fileDataProvider.send(attachment, fileId, SendFileAsyncCallback(attachment, fileId))
                } else {
                    fileStream!!.close()
                    fileStream = null
                    publishResults(EVENT_INFO_MESSAGE, getString(R.string.fax_service_upload_finished) as Serializable?, fileId)
                    publishResults(EVENT_UPLOAD_FINISHED, null, fileId)
                    // Sends one last progress report of 0 out of 0 after the finished events.
                    RemoteDataProvider.getInstance().instantMessageDataProvider.fileSendProgress(recipientId, fileId, 0, 0)
                    stopSelf()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fileStream?.close()
                shutdownThreadsUnbindAndStop()
            }
        }

        /**
         * Called with an error packet from the server. Its message is published before the stream
         * is closed and the service shuts down.
         */
        override fun onFailure(result: CSTAErrorEventPacket) {
            publishResults(EVENT_ERROR_MESSAGE, result.errorMessage as Serializable?, fileId)
            fileStream?.close()
            fileStream = null

            BackgroundHandler.getInstance().moveToBackground()
            shutdownThreadsUnbindAndStop()
        }

        /**
         * Covers failures that arrive as a Throwable instead of an error packet, and cleans up the
         * same way.
         */
        override fun onFailure(caught: Throwable) {
            publishResults(EVENT_ERROR_MESSAGE, caught.message as Serializable?, fileId)
            fileStream?.close()
            fileStream = null

            BackgroundHandler.getInstance().moveToBackground()
            shutdownThreadsUnbindAndStop()
        }
    }

    companion object {

        /**
         * Keys for the intent extras that onBind reads.
         */
        const val EXTRA_URI = "EXTRA_URI"
        const val EXTRA_FILE_NAME = "EXTRA_FILE_NAME"
        const val EXTRA_RECIPIENT_ID = "EXTRA_RECIPIENT_ID"

        /**
         * Event codes passed first to publishResults. Progress carries an Int percent and finished
         * carries null.
         */
        const val EVENT_ERROR_MESSAGE = 0
        const val EVENT_INFO_MESSAGE = 1
        const val EVENT_UPLOAD_FINISHED = 2
        const val EVENT_UPLOAD_PROGRESS = 3
    }
}
