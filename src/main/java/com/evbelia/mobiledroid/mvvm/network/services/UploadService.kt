/*
 * Runs queued file uploads one at a time as a JobIntentService and reports how each ends. Callers
 * go through enqueueWork, which records the message id in a shared set before handing the intent
 * to the job queue. onHandleWork takes the id out of that set again and starts the upload only if
 * it was still there, so dequeueUpload can drop a queued upload by removing its id, or cancel the
 * running one through the network module. Upload callbacks run on the main thread: they publish
 * progress to progressObservable, write the final status to the history provider and broadcast
 * notification updates. The static instance reference exists only between onCreate and onDestroy,
 * so dequeueUpload has an effect only while a service instance is alive.
 */
package com.evbelia.mobiledroid.mvvm.network.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.app.JobIntentService
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.TestActivity
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.network.modules.FileNetworkModule
import com.evbelia.mobiledroid.mvvm.network.receivers.RetryJobReceiver
import com.evbelia.mobiledroid.mvvm.network.receivers.UploadNotificationHelper
import com.evbelia.mobiledroid.mvvm.network.receivers.UploadProgressReceiver
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logw
import dagger.android.AndroidInjection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadLocalRandom
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import java.net.SocketException

/**
 * One instance may handle several intents in turn, so the per-upload fields below are overwritten
 * by each onHandleWork call and read by the callbacks of the upload in progress.
 */
class UploadService : JobIntentService() {

    @Inject lateinit var fileNetworkModule: FileNetworkModule
    @Inject lateinit var historyProvider: HistoryProviderImpl
    @Inject lateinit var notificationHelper: UploadNotificationHelper

    private lateinit var uriString: String
    /**
     * -1 means no valid id; dequeueRequest compares against this field to tell the running upload
     * from queued ones.
     */
    private var tmpMsgId: Long = -1
    /**
     * Collects every upload subscription of this instance, so disposing it in onDestroy ends any
     * upload still running.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    private lateinit var chatId: String
    private lateinit var chatType: String
    private lateinit var filename: String

    /**
     * Supplies request codes for the PendingIntents of the failure notification.
     */
    private val random: ThreadLocalRandom = ThreadLocalRandom.current()
    /**
     * -1 acts as a sentinel, so the first report of an upload, even 0%, always differs and is
     * published; it is reset to -1 when an upload ends.
     */
    private var progressPercent = -1

    /**
     * Per instance, the first intent starts at once and each later one on the same instance waits
     * 150 ms first.
     */
    private var isFirstRun = true

    override fun onCreate() {
        logd("UploadService onCreate")
        // Fills the @Inject fields before any work can reach onHandleWork, which needs the module
        // and the provider.
        AndroidInjection.inject(this)

        // Preserve a reference to this instance
        // to access in other classes
        instance = this

        super.onCreate()
    }

    override fun onHandleWork(intent: Intent) {
        // Counts down once, in doFinally, which runs only after onSuccess or onErrors has returned
        // or the subscription is disposed.
        val uploadDone = CountDownLatch(1)
        // Shares the class lock with enqueueWork()
        synchronized(UploadService::class.java) {

            if (isFirstRun) {
                isFirstRun = false
            } else {
                // Short delay between consecutive runs
                Thread.sleep(150)
            }

            // We need to re-assign tmpMsgId, in case
            // a service is shared by multiple uploads.
            intent.getStringExtra(EXTRA_FILE_URI)
                    ?.also { uriString = it } ?: run {
                // Each early return here leaves from inside the lock, before the latch is awaited,
                // so the job ends without an upload.
                loge("UMT Error. Upload uri is null")
                return
            }

            // -1 is the default for a missing extra and is treated as invalid, matching the check
            // in enqueueWork.
            tmpMsgId = intent.getLongExtra(EXTRA_TMP_MSG_ID, -1)
            if (tmpMsgId == -1L) {
                loge("UMT Error. Message id is null")
                return
            }
            // remove both claims the id and tests for it. For example, enqueue 5 and 6, then
            // dequeue 6 while 5 runs: when the intent for 6 arrives, remove(6) returns false and
            // the upload is skipped.
            if (!tmpMsgIdSet.remove(tmpMsgId)) {
                logd("UMT Upload $tmpMsgId was dequeued before it started")
                return
            }
            intent.getStringExtra(EXTRA_CHAT_ID)
                    ?.also { chatId = it } ?: run {
                loge("UMT Error. Chat id is null")
                return
            }
            intent.getStringExtra(EXTRA_CHAT_TYPE)
                    ?.also { chatType = it } ?: run {
                loge("UMT Error. Chat type is null. Possibly recipient's IMRecipientType is not supported")
                return
            }
            intent.getStringExtra(EXTRA_FILE_NAME)
                    ?.also { filename = it }
                    ?: run {
                loge("UMT Error. File name is null")
                return
            }
            logd("UMT onHandleWork filename: $filename, uriString: $uriString")

            // The private handlers are wrapped as Rx callbacks; because of observeOn below, they
            // run on the main thread.
            val onProgress = Consumer<Double> { onProgress(it) }
            val onError = Consumer<Throwable> { onErrors(it) }
            val onSuccess = Action { onSuccess() }
            /*
                IMPORTANT NOTE: keep in mind that the task will run under the specified
                        Rx disposable, which, in this case, is a `disposable` variable above
            */
            val uri = Uri.parse(uriString)
            // Grant read permission on the uri to this app's package
            AppContext.getAppContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The job waits below, outside the lock, until the upload ends, so the callbacks read
            // tmpMsgId, chatId, chatType, filename and uriString of this upload.
            val disposable = fileNetworkModule.uploadFile(uri, contentResolver, tmpMsgId, chatId, chatType, filename)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { uploadDone.countDown() }
                    .subscribe(onProgress, onError, onSuccess)
            this.disposable.add(disposable)
        }
        // The wait happens outside the synchronized block, so enqueueWork, which takes the same
        // class lock, isn't blocked for the whole upload.
        uploadDone.await()
    }

    private fun onProgress(progress: Double) {
        // The fraction is truncated to a whole percent and repeats are dropped: 0.456 and 0.459
        // both give 45, so only the first is published.
        val progressPercent = (progress * 100).toInt()
        if (this.progressPercent == progressPercent) return
        this.progressPercent = progressPercent

        logw("UMT UMT onProgress: $progressPercent")
        // Subscribers receive the message id as a string together with the percent, for example
        // ("42", 45).
        progressSubject.onNext(tmpMsgId.toString() to this.progressPercent)
    }

    /**
     * Broadcasts the current percent and the file name to UploadProgressReceiver under
     * UPLOAD_NOTIFICATION_ID.
     */
    private fun notifyProgress() {
        val intent = Intent(this, UploadProgressReceiver::class.java).apply {
            action = "com.evbelia.mobiledroid.ACTION_PROGRESS_NOTIFICATION"
            putExtra("notificationId", UPLOAD_NOTIFICATION_ID)
            putExtra(EXTRA_UPLOAD_PROGRESS, progressPercent)
            putExtra(EXTRA_FILE_NAME, filename)
        }

        sendBroadcast(intent)
    }

    private fun onSuccess() {
        // Reset so that the next upload on this instance publishes its first percent even if it
        // equals the last one sent here.
        progressPercent = -1

        loge("UMT UMT onSuccess")
        updateStatus()
        notifySuccess()
    }

    private fun updateStatus() {
        // The id is captured before the background task starts, so the database write uses this
        // upload's id even if tmpMsgId changes meanwhile.
        val msgId = tmpMsgId.toString()
        doAsync {
            historyProvider.updateMessageUploadStatusSync(
                msgId, MessageEvent.MessageStatus.IMS_HTTP_UPLOADED)
        }
    }

    /**
     * Reports 100 percent with the ACTION_UPLOADED action under the progress notification id.
     */
    private fun notifySuccess() {
        val intent = Intent(this, UploadProgressReceiver::class.java).apply {
            action = "com.evbelia.mobiledroid.ACTION_UPLOADED"
            putExtra("notificationId", UPLOAD_NOTIFICATION_ID)
            putExtra(EXTRA_UPLOAD_PROGRESS, 100)
        }

        sendBroadcast(intent)
    }

    private fun onErrors(throwable: Throwable) {
        progressPercent = -1
        throwable.printStackTrace()

        val msgId = tmpMsgId.toString()
        doAsync {
            // A SocketException is stored as canceled; every other throwable is stored as an
            // upload error.
            historyProvider.updateMessageUploadStatusSync(
                msgId, if(throwable is SocketException) {
                                                logd("Error: Socket is closed. Downloading request was probably canceled by the user.")
                                                MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_CANCELED
                                            } else {
                                                MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_ERROR
                                            })
        }

        logd("UMT onErrors: ${throwable.message}")

        // Before we display error notification, we should
        // completely remove any progress notifications
        Intent("com.evbelia.mobiledroid.ACTION_CLEAR_NOTIFICATION").apply {
            // setPackage limits this implicit broadcast to receivers in this app.
            setPackage(packageName)
            putExtra("notificationId", UPLOAD_NOTIFICATION_ID)
            sendBroadcast(this)
        }

        // Tapping the failure notification opens TestActivity.
        val activityIntent = Intent(this, TestActivity::class.java)
        val contentIntent = PendingIntent.getActivity(this, 0, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

        // Copies every extra that onHandleWork reads, under the retry notification id.
        val retryIntent = Intent(this, RetryJobReceiver::class.java).apply {
            putExtra("notificationId", UPLOAD_NOTIFICATION_RETRY_ID)
            putExtra(EXTRA_FILE_URI, uriString)
            putExtra(EXTRA_TMP_MSG_ID, tmpMsgId)
            putExtra(EXTRA_CHAT_ID, chatId)
            putExtra(EXTRA_CHAT_TYPE, chatType)
            putExtra(EXTRA_FILE_NAME, filename)
            action = "com.evbelia.mobiledroid.ACTION_RETRY"
        }

        val clearIntent = Intent(this, RetryJobReceiver::class.java).apply {
            putExtra("notificationId", UPLOAD_NOTIFICATION_RETRY_ID)
            action = "com.evbelia.mobiledroid.ACTION_CLEAR"
        }

        // nextInt(10, 99999) gives 10 to 99998, and the clear intent uses code + 1, at most 99999.
        // Android ignores extras when it matches PendingIntents, so a fresh code per failure makes
        // it unlikely that an earlier retry PendingIntent carrying another upload's extras is
        // returned.
        val randomRequestCode: Int = random.nextInt(10, 99999)

        val retryPendingIntent = PendingIntent.getBroadcast(
                this, randomRequestCode, retryIntent, PendingIntent.FLAG_MUTABLE)

        // The request code differs from the one of retryPendingIntent
        val clearPendingIntent = PendingIntent.getBroadcast(
            this, randomRequestCode + 1, clearIntent, PendingIntent.FLAG_MUTABLE)

        // The body falls back to the generic failure text when the throwable has no message; the
        // Retry and Cancel buttons fire the two broadcasts built above.
        val builder = notificationHelper
                .getNotification(
                    getString(R.string.notification_upload_failed),
                    throwable.message ?: getString(R.string.notification_upload_failed_body),
                    contentIntent)
                .addAction(android.R.drawable.ic_menu_revert, getString(R.string.notification_btn_retry), retryPendingIntent)
                .addAction(android.R.drawable.ic_menu_revert, getString(R.string.notification_btn_cancel), clearPendingIntent)


        // Posted under the retry id, which differs from UPLOAD_NOTIFICATION_ID, so the progress
        // notification cleared above and this failure notification stay separate.
        notificationHelper.notify(UPLOAD_NOTIFICATION_RETRY_ID, builder)
    }

    /**
     * Cancels the upload if its id belongs to the one now running; otherwise it removes a queued
     * id so that onHandleWork skips it later.
     */
    private fun dequeueRequest(tmpMsgId: Long) {
        synchronized(Companion) {
            val tag = "^^_^^"
            logd("$tag dequeueRequest tmpMsgId: $tmpMsgId, this.tmpMsgId: ${this.tmpMsgId}")
            // Next try to resolve whether the tmpMsgId matching the
            // currently executed task
            if (tmpMsgId == this.tmpMsgId) {
                val canceled = fileNetworkModule.cancelUploadRequest(tmpMsgId)
                // Publishes 0% only when the module reports a cancel, and only if 0 wasn't already
                // the last value sent.
                if (canceled) onProgress(0.0)
                return
            }

            // If current task does not match the specified tmpMsgId,
            // we need to remove the tmpMsgId from upcoming tasks
            if (!tmpMsgIdSet.remove(tmpMsgId)) {
                loge("Error: Unable to dequeue upload. Maybe it has been dequeued before.")
            } else {
                logd("$tag tmpMsgIdSet.remove")
            }

        }
    }

    override fun onDestroy() {
        logd("UploadService lifecycle onDestroy")
        // Before we unregister this service, we should
        // completely remove any progress notifications
        Intent("com.evbelia.mobiledroid.ACTION_CLEAR_NOTIFICATION").apply {
            setPackage(packageName)
            putExtra("notificationId", UPLOAD_NOTIFICATION_ID)
            sendBroadcast(this)
        }

        clearStaticState()
        // Disposing ends any upload subscription, and doFinally then releases a job still waiting
        // on its latch.
        disposable.dispose()

        super.onDestroy()
    }

    private fun clearStaticState() {
        instance = null
    }

    companion object {
        /**
         * JobIntentService needs the same job id on every enqueueWork call for this service class.
         */
        private const val JOB_ID = 102
        const val UPLOAD_NOTIFICATION_ID = 344
        const val UPLOAD_NOTIFICATION_RETRY_ID = 345

        const val EXTRA_FILE_URI = "EXTRA_FILE_URI"
        const val EXTRA_TMP_MSG_ID = "EXTRA_TMP_MSG_ID"
        const val EXTRA_CHAT_ID = "EXTRA_CHAT_ID"
        const val EXTRA_CHAT_TYPE = "EXTRA_CHAT_TYPE"
        const val EXTRA_UPLOAD_PROGRESS = "EXTRA_UPLOAD_PROGRESS"
        const val EXTRA_FILE_NAME = "EXTRA_FILE_NAME"

        /**
         * Holds the ids of enqueued uploads until each starts or is dequeued. It outlives the
         * service, as work enqueued while one instance ends runs in the next.
         */
        private val tmpMsgIdSet = Collections.synchronizedSet(HashSet<Long>())

        /**
         * Lives in the companion, so observers stay subscribed across service instances; as a
         * PublishSubject it delivers only values emitted after a subscription is made.
         */
        private val progressSubject: PublishSubject<Pair<String, Int>> = PublishSubject.create()
        /**
         * hide() keeps callers from casting back to the subject and emitting values themselves.
         */
        val progressObservable: Observable<Pair<String, Int>>
            get() = progressSubject.hide()

        /**
         * Registers the id before queueing the intent so that onHandleWork finds it; the class
         * lock keeps this from interleaving with the id checks at the start of onHandleWork.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            // Shares the class lock with onHandleWork()
            synchronized(UploadService::class.java) {
                val tmpMsgId = intent.getLongExtra(EXTRA_TMP_MSG_ID, -1)

                if (tmpMsgId == -1L) {
                    loge("Error. tmpMsgId in `enqueueWork()` is somehow `null`")
                    Toast.makeText(context, "Unable to enqueue upload work", Toast.LENGTH_LONG).show()
                    return
                }
                // A duplicate id is stored only once, so of two queued intents with the same id
                // the first runs and the second finds the id gone.
                tmpMsgIdSet.add(tmpMsgId)

                enqueueWork(context, UploadService::class.java, JOB_ID, intent)
            }
        }

        private var instance: UploadService? = null

        /**
         * Only logs when no instance exists; an id that was queued but not yet started then stays
         * in the set.
         */
        fun dequeueUpload(tmpMsgId: Long) {
            val instance = this.instance
            if (instance == null) {
                loge("Error: instance is null. Method dequeueUpload()")
                return
            }

            instance.dequeueRequest(tmpMsgId)
        }
    }
}
