/*
 * Runs queued file downloads in the background, one intent at a time, either by message id or by
 * file id, and reports their progress and final status. Callers go through the companion's enqueue
 * functions, which record the id in a static pending set and then queue an intent. onHandleWork
 * removes the id from that set, and an id that is missing means the request was cancelled first,
 * so that job is skipped. The dequeue functions either drop a pending id or interrupt the download
 * whose id matches the current fields. Progress goes to two shared subjects, and message downloads
 * also get their final status written through historyProvider.
 */
package com.evbelia.mobiledroid.mvvm.network.services

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.evbelia.mobiledroid.comm.http.exceptions.ApiException
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.network.modules.DownloadNetworkModuleImpl
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl
import com.evbelia.mobiledroid.utils.FileUtils
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logw
import com.evbelia.mobiledroid.utils.extensions.safeLet
import dagger.android.AndroidInjection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.net.HttpURLConnection
import java.net.SocketException
import javax.inject.Inject
import kotlin.Pair
import org.jetbrains.anko.doAsync

class DownloadService : JobIntentService() {

    /**
     * Picks which network call onHandleWork makes. It is set only after the id has been found in
     * its pending set and removed.
     */
    enum class Mode {
        BY_MESSAGE_ID,
        BY_FILE_ID,
    }

    companion object {

        private const val JOB_ID = 103

        const val EXTRA_FILE_PATH = "EXTRA_FILE_PATH"
        const val EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID"
        const val EXTRA_FILE_ID = "EXTRA_FILE_ID"

        /**
         * Points at the live service between onCreate and onDestroy. The dequeue functions need it
         * to reach the current download, and they do nothing while it is null.
         */
        internal var instance: DownloadService? = null

        /**
         * Holds ids that were enqueued but not yet taken by onHandleWork. Enqueue, dequeue and
         * onHandleWork touch it only while holding the class lock, because they run on different
         * threads.
         */
        private val messageIdSet = HashSet<String>()

        private val fileIdSet = HashSet<String>()

        /**
         * Emits (messageId, progress) pairs. As a PublishSubject, it gives subscribers only the
         * values emitted after they subscribe.
         */
        private val progressByMessageIdSubject = PublishSubject.create<Pair<String, Int>>()

        private val progressByFileIdSubject = PublishSubject.create<Pair<String, Int>>()

        /**
         * hide() exposes the stream without letting callers cast it back to the subject and push
         * values.
         */
        val progressByMessageIdObservable: Observable<Pair<String, Int>>
            get() = progressByMessageIdSubject.hide()

        val progressByFileIdObservable: Observable<Pair<String, Int>>
            get() = progressByFileIdSubject.hide()

        /**
         * The id goes into the pending set before the work is queued. That way onHandleWork finds
         * it, unless a dequeue call or clearStaticState removes it in between.
         */
        fun enqueueDownloadByMessageId(context: Context, messageId: String, path: String) {
            val intent = Intent(context, DownloadService::class.java).apply {
                putExtra(EXTRA_MESSAGE_ID, messageId)
                putExtra(EXTRA_FILE_PATH, path)
            }
            synchronized(DownloadService::class.java) {
                messageIdSet.add(messageId)
            }
            JobIntentService.enqueueWork(context, DownloadService::class.java, JOB_ID, intent)
        }

        fun enqueueDownloadByFileId(context: Context, fileId: String, path: String) {
            val intent = Intent(context, DownloadService::class.java).apply {
                putExtra(EXTRA_FILE_ID, fileId)
                putExtra(EXTRA_FILE_PATH, path)
            }
            synchronized(DownloadService::class.java) {
                fileIdSet.add(fileId)
            }
            JobIntentService.enqueueWork(context, DownloadService::class.java, JOB_ID, intent)
        }

        /**
         * Runs on a background thread through doAsync. With no live instance the call only logs,
         * so the id stays in the pending set and the job still runs later.
         */
        fun dequeueDownloadForMessageId(messageId: String, path: String?) = doAsync {
            val instance = instance
            if (instance == null) {
                loge("Error: instance is null. Method dequeueDownloadForMessageId()")
                return@doAsync
            }
            instance.dequeueRequestForMessageId(messageId, path)
        }

        /**
         * Follows the same pattern as dequeueDownloadForMessageId, for file-id downloads.
         */
        fun dequeueDownloadForFileId(fileId: String) = doAsync {
            val instance = instance
            if (instance == null) {
                loge("Error: instance is null. Method dequeueDownloadForFileId()")
                return@doAsync
            }
            instance.dequeueRequestForFileId(fileId)
        }
    }

    @Inject lateinit var historyProvider: HistoryProviderImpl
    @Inject lateinit var downloadNetworkModule: DownloadNetworkModuleImpl

    /**
     * These fields describe the job in progress, and each onHandleWork call overwrites them. The
     * callbacks and the dequeue functions read them to tell which request is current.
     */
    private var messageId: String? = null
    private var fileId: String? = null

    private var filepath: String? = null

    private var disposable = CompositeDisposable()

    /**
     * Only the first job handled by this instance skips the pause in onHandleWork.
     */
    private var isFirstRun = true

    override fun onCreate() {
        logd("DownloadService onCreate")
        AndroidInjection.inject(this)
        // From here on, the dequeue functions can reach this instance.
        instance = this
        super.onCreate()
    }

    override fun onHandleWork(intent: Intent) {
        if (isFirstRun) {
            isFirstRun = false
        } else {
            // Short pause before every job after the first one
            Thread.sleep(150)
        }

        var mode: Mode? = null
        // The fields are reset under the class lock. A dequeue call therefore sees either the
        // previous job's values or the new ones, never a mix of both.
        synchronized(DownloadService::class.java) {
            filepath = intent.getStringExtra(EXTRA_FILE_PATH)
                ?: throw IllegalStateException("Error: file path is null, event though it is required.")
            messageId = intent.getStringExtra(EXTRA_MESSAGE_ID)
            fileId = intent.getStringExtra(EXTRA_FILE_ID)
            // Exactly one of the two ids must be present. Having both or neither throws out of
            // onHandleWork.
            when {
                messageId == null && fileId == null -> throw IllegalStateException("Error: both messageId and fileId are null. One of them shouldn't be.")
                messageId != null && fileId != null -> throw IllegalStateException("Error: both messageId and fileId are not null. Should be only one.")

                messageId != null -> {
                    when {
                        // remove returns false when a dequeue call already took the id out of the
                        // set. In that case the cancelled job ends here without any network call.
                        messageIdSet.remove(messageId).not() -> {
                            loge("Error: Current message id is not in the queue. Probably canceled")
                            return
                        }
                        else -> mode = Mode.BY_MESSAGE_ID
                    }
                }
                fileId != null -> {
                    when {
                        fileIdSet.remove(fileId).not() -> {
                            loge("Error: Current file id is not in the queue. Probably canceled")
                            return
                        }
                        else -> mode = Mode.BY_FILE_ID
                    }
                }
            }
        }

        // messageId ?: fileId picks whichever id this intent carries. For example, a file-id
        // intent has a null messageId, so fileId is passed.
        safeLet(messageId ?: fileId, filepath) { id, path ->
            val flowable = if (mode == Mode.BY_MESSAGE_ID) {
                downloadNetworkModule.downloadByMessageId(id, path)
            } else {
                downloadNetworkModule.downloadByFileId(id, path)
            }

            // Values from the download stream go to onProgress, and its error or completion goes
            // to onError or onSuccess, all on the main thread. Each subscription is added to
            // disposable.
            disposable.add(flowable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::onProgress,
                    this::onError,
                    this::onSuccess
                ))
        } ?: loge("Error: either messageId or filepath is null")
    }

    /**
     * There are two cases. If messageId is the job now running, its network request is
     * interrupted. Otherwise the id is only removed from the pending set so that onHandleWork will
     * skip it; the message is then marked cancelled and its file at path is deleted.
     */
    private fun dequeueRequestForMessageId(messageId: String, path: String?) =
        synchronized(DownloadService::class.java) {
            logw("SSE$ dequeueRequestForMessageId messageId: $messageId, messageIdQueue: $messageIdSet")
            if (messageId == this.messageId) {
                val isInterrupted = downloadNetworkModule.interruptRequestForMessageId(messageId)
                if (isInterrupted) {
                    // Resets the reported progress of the current id to 0 for subscribers.
                    onProgress(0)
                    logw("SSE$ dequeueRequestForMessageId messageId: $messageId, messageIdQueue: $messageIdSet")
                } else {
                    loge("Error: Unable to interrupt download request. Probably `race condition` took place, and request hadn't been started by the time interrupt requested. There is some time gap between all state updated and `downloadByMessageId()` gets called.")
                }
                when {
                    // onHandleWork already removed the running id, so finding it still in the set
                    // means the set and the fields disagree. The remove call also clears it.
                    messageIdSet.remove(messageId) -> loge("Error: messageIdQueue and messageId are out of sync")
                }
            } else {
                when {
                    messageIdSet.remove(messageId).not() ->
                        loge("Error: Unable to dequeue download for messageId. Maybe it has been dequeued before")
                    else -> {
                        val status = MessageEvent.MessageStatus.IMS_HTTP_DOWNLOAD_CANCELED
                        deleteFileIfCanceled(status, path)
                        historyProvider.updateMessageDownloadStatusSync(messageId, status)
                    }
                }
            }
        }

    /**
     * Mirrors dequeueRequestForMessageId. A pending file id, however, is only dropped from the
     * set: no status is written and no file is deleted.
     */
    private fun dequeueRequestForFileId(fileId: String) =
        synchronized(DownloadService::class.java) {
            if (fileId == this.fileId) {
                if (downloadNetworkModule.interruptRequestForFileId(fileId)) {
                    onProgress(0)
                } else {
                    loge("Error: Unable to interrupt download request. Probably `race condition` took place, and request hadn't been started by the time interrupt requested. There is some time gap between all state updated and `downloadByFileId()` gets called.")
                }
                when {
                    fileIdSet.remove(fileId) -> loge("Error: fileIdQueue and fileId are out of sync")
                }
            } else {
                when {
                    fileIdSet.remove(fileId).not() -> loge("Error: Unable to dequeue download for fileId. Maybe it has been dequeued before")
                }
            }
        }

    private fun onProgress(progress: Int) {
        // Both fields are checked, but onHandleWork lets only one of them be non-null, so each
        // value goes to one subject.
        messageId?.let { progressByMessageIdSubject.onNext(it to progress) }
        fileId?.let { progressByFileIdSubject.onNext(it to progress) }
    }

    private fun onError(throwable: Throwable) {
        loge("HTTP FT * onError: ${throwable.message}, throwable class: ${throwable::class.java}, code: ${(throwable as? ApiException)?.statusCode}, text: ${(throwable as? ApiException)?.mMessage}")

        // Only message downloads get an error status. For a file-id job, messageId is null and the
        // error is only logged.
        messageId?.let { messageId ->
            doAsync {
                val status = when(throwable) {
                    is SocketException -> {
                        logd("HTTP FT Error: Socket is closed. Downloading request was probably canceled by the user.")
                        MessageEvent.MessageStatus.IMS_HTTP_DOWNLOAD_CANCELED
                    }

                    is ApiException -> {
                        when(throwable.statusCode) {
                            // Status 418 does not update the history. Instead, the current message
                            // id is sent to Distributor with IMS_FILE_WAITING and the block
                            // returns.
                            418 -> {
                                this@DownloadService.messageId?.let {
                                    Distributor.mxNetworkBouncingSubject.onNext(
                                        it to MessageEvent.MessageStatus.IMS_FILE_WAITING
                                    )
                                }
                                return@doAsync
                            }

                            // Status 404 becomes IMS_HTTP_DELETED_FROM_SERVER. Any other status
                            // code, and any other throwable type, maps to IMS_HTTP_DOWNLOAD_ERROR.
                            HttpURLConnection.HTTP_NOT_FOUND -> MessageEvent.MessageStatus.IMS_HTTP_DELETED_FROM_SERVER

                            else -> MessageEvent.MessageStatus.IMS_HTTP_DOWNLOAD_ERROR
                        }

                    }

                    else -> MessageEvent.MessageStatus.IMS_HTTP_DOWNLOAD_ERROR
                }
                // filepath is read when this background block runs, not when the error arrived.
                deleteFileIfCanceled(status, filepath)
                historyProvider.updateMessageDownloadStatusSync(messageId, status)
            }
        } ?: loge("Error: Unable to handle error since `id` of MessageEvent is null.")
    }

    /**
     * Deletes only for the cancelled status, and does so on a background thread so that file I/O
     * stays off the caller's thread.
     */
    private fun deleteFileIfCanceled(messageStatus: MessageEvent.MessageStatus, path: String?) {
        if (messageStatus == MessageEvent.MessageStatus.IMS_HTTP_DOWNLOAD_CANCELED) {
            doAsync {
                if (path == null) {
                    loge("Error: Can't delete file, since it's path is null")
                } else {
                    val isDeleted = FileUtils.remove(path)
                    this@DownloadService.logd("File deleted after download request was canceled. isDeleted: $isDeleted, filepath: $path")
                }
            }
        }
    }

    private fun onSuccess() {
        logd("HTTP FT onSuccess messageId: $messageId, historyProvider: $historyProvider")

        // As in onError, only message-id downloads record a final status. A file-id completion
        // only writes an error line to the log.
        messageId?.let { messageId ->
            doAsync {
                logd("HTTP FT * onSuccess")
                historyProvider.updateMessageDownloadStatusSync(messageId, MessageEvent.MessageStatus.IMS_HTTP_DOWNLOADED)
            }
        } ?: loge("Error: Unable to handle success since `id` of MessageEvent is null.")
    }

    override fun onDestroy() {
        logd("DownloadService onDestroy")
        clearStaticState()
        super.onDestroy()
    }

    /**
     * Once the sets are cleared, an intent whose id was added earlier is no longer found there,
     * and onHandleWork skips it.
     */
    private fun clearStaticState() {
        instance = null
        messageIdSet.clear()
        fileIdSet.clear()
    }
}

// Assume that only a single task can be dispatched by onHandleWork at a time.
// Otherwise, while onHandleWork leaves the critical section, the next task can reset fields like
// messageId, fileId or filepath before being consumed by onSuccess, onError or onProgress.
