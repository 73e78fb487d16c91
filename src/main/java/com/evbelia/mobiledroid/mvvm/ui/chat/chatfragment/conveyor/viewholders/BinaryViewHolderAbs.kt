package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.FileProvider

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent.MessageStatus
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService
import com.evbelia.mobiledroid.mvvm.network.services.UploadService
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.outgoingFileIsAbsentButCanBeDownloaded
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.kotlin_alternatives.FileUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.io.File

abstract class BinaryViewHolderAbs(
    itemView: View,
    isIncoming: Boolean,
    callback: ViewHolderCallback? )
    : MessageViewHolder(
    itemView,
    isIncoming,
    callback
), Loadable {

    /**
     * findViewById returns null when the inflated layout lacks the id, so every use below goes
     * through a safe call.
     */
    protected val ivFileTypeIcon: ImageView? = itemView.findViewById(R.id.ivFileTypeIcon)
    protected val pbProgress: ProgressBar? = itemView.findViewById(R.id.pbProgress)

    protected val ivHttpStatusIcon: ImageView? = itemView.findViewById(R.id.ivHttpStatusIcon)

    /**
     * This is a var because subscribeOnProgress swaps in a new composite after disposing the old
     * one.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * The shared progress streams emit (id, percent) pairs for all transfers. Download updates are
     * matched against the event id and upload updates against messageId; null matches nothing.
     */
    protected var idForDownloadProgressUpdates: String? = null
    protected var idForUploadProgressUpdates: String? = null

    /**
     * For example, the pair ("abc", 40) moves the bar only in the holder whose download id is
     * "abc"; recycled holders that show other messages ignore it.
     */
    private val onDownloadProgressUpdate: Consumer<Pair<String, Int>> = Consumer {
        val (id: String, value: Int) = it
        if(idForDownloadProgressUpdates == id)
            showProgress(
                value,
                pbProgress,
                ivFileTypeIcon)
    }

    private val onUploadProgressUpdate: Consumer<Pair<String, Int>> = Consumer {
        val (id: String, value: Int) = it
        if(idForUploadProgressUpdates == id)
            showProgress(
                value,
                pbProgress,
                ivFileTypeIcon)
    }

    // Bouncing events for this message are received but not handled yet
    private val onMxNetworkBouncingEvent: Consumer<Pair<String?, MessageStatus>> = Consumer {
        val (id: String?, status: MessageStatus) = it

        if(id == messageEvent?.id) {
            when (status) {
                else -> {
                }
            }
        }

    }

    /**
     * A CSTA file is ready whenever it is outgoing, but an incoming one only at IMS_BIN_COMPLETED,
     * so an incoming file at IMS_BIN_DOWN_PRG returns false. HTTP files are checked by status
     * alone.
     */
    private fun isReadyToOpenUri(event: IMessageEvent): Boolean {
        val isCstaBinaryReady = event.isCstaBinary &&
                ( event.isOutgoing || ( event.isIncoming && event.messageStatus == MessageStatus.IMS_BIN_COMPLETED ) )

        val isHttpBinaryReady = when {
            event.isHttpBinary -> isHttpReadyToOpenUri(event)

            else -> false
        }

        return isCstaBinaryReady || isHttpBinaryReady
    }

    /**
     * True only for the six listed statuses; enqueued, error and canceled states all return false.
     */
    private fun isHttpReadyToOpenUri(event: IMessageEvent) = when(event.messageStatus) {
        MessageStatus.IMS_SEEN,
        MessageStatus.IMS_SAVED,
        MessageStatus.IMS_ACCEPTED,
        MessageStatus.IMS_DELIVERED,
        MessageStatus.IMS_HTTP_UPLOADED,
        MessageStatus.IMS_HTTP_DOWNLOADED-> true
        else -> false
    }

    @Suppress("unused")
    protected fun onBubbleClick(isImage: Boolean = false) =
            messageEvent
                    ?.also { logd(this, "onBubbleClick messageEvent ${it.describe()}") }
                    ?.takeIf(::isReadyToOpenUri)
                    ?.fileUri
                    ?.run { checkUriAndTryToOpen(this, isImage) }

    private fun checkUriAndTryToOpen(uri: Uri, isImage: Boolean) {
        // Other apps get a content URI from FileProvider instead of a raw file path. The authority
        // string must match the provider declared in the manifest.
        val contentUri = if (uri.toString().startsWith("file://")) {
            uri.path?.let {
                val file = File(it)
                val authority = tvTime.context.getString(R.string.file_provider_authority)
                FileProvider.getUriForFile(tvTime.context, authority ,file)
            }
        } else {
            uri // Not FileUri
        }
        if(contentUri == null)
            loge(this, "Error: Uri path is null")
        else {
            // A SecurityException raised while checking the resource is reported to the user as an
            // expired link instead of crashing.
            try {
                if (FileUtilsKt.isResourceAvailable(tvTime.context, contentUri)) {
                    openUriInThirdPartyApp(uri, contentUri, isImage)
                } else {
                    callbackWR.get()?.asMessageCallback()?.showSnackBar("File doesn't exist or is not accessible")
                }
            }
            catch(se: SecurityException) {
                callbackWR.get()?.asMessageCallback()?.showSnackBar("Link expired")
            }
        }
    }

    private fun openUriInThirdPartyApp(uri: Uri, contentUri: Uri, isImage: Boolean) {
        // Unless isImage is set, the resolver type of the original URI is tried first, then
        // detection from the content and file name. For "/a/b/report.pdf" the name passed is
        // "report.pdf"; a path with no slash passes "".
        val mime = if(isImage) {
            "image/*"
        } else {
            tvTime.context.contentResolver.getType(uri)
                ?: FileUtilsKt.getMimeByFileTika(contentUri, uri.path?.substringAfterLast("/",""))
        }
        val newIntent = Intent(Intent.ACTION_VIEW)
        newIntent.setDataAndType(contentUri, mime)
        // NEW_TASK lets startActivity work from a context that is not an Activity. The read grant
        // gives the receiving app access to the content URI.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            tvTime.context.startActivity(newIntent)
        } catch (e: ActivityNotFoundException) { // If no app to open file with
            // The snackbar goes through the callback; a toast is the fallback when the callback is
            // gone.
            val errorMessage = "There is no app to handle file of mime type: $mime"
            (callbackWR.get()?.asMessageCallback()
                ?.also {
                    it.showSnackBar(errorMessage)
                } ?: run {
                Toast.makeText(tvTime.context, errorMessage, Toast.LENGTH_LONG).show()
            })
            e.printStackTrace()
        }
    }

    /**
     * Statuses are checked before direction, so an incoming message at IMS_HTTP_DOWNLOAD_ENQUEUED
     * is cancelled, not downloaded again. The branches match the icons chosen in
     * setupHttpStatusIcon.
     */
    protected fun httpIconAction() {
        messageEvent?.let { item ->
            logd(this, "HTTP FT onClick() id: ${item.id} status: ${item.messageStatus}")
            if (item.messageStatus == MessageStatus.IMS_HTTP_DOWNLOAD_ENQUEUED) {
                // Cancelling a download needs both the id and the local path. A null result from
                // safeLet shows "Unable to Cancel".
                safeLet(item.id, item.fileUri) { id, uri ->
                    logd(this, "###$$ uri: $uri, path: ${uri.path}")
                    DownloadService.dequeueDownloadForMessageId(id, uri.path)
                }.let {
                    if(it == null) {
                        Toast.makeText(tvTime.context, "Unable to Cancel", Toast.LENGTH_LONG).show()
                    }
                }
            } else if(item.messageStatus == MessageStatus.IMS_HTTP_UPLOAD_ENQUEUED) {
                // An upload is dequeued by its numeric messageId, not by the event id used for
                // downloads.
                messageEvent?.messageId
                    ?.let {
                        UploadService.dequeueUpload(it.toLong())
                    }
                    ?: run {
                        callbackWR.get()?.asMessageCallback()?.showSnackBar("Unable to enqueue Upload. ")
                    }
            } else if(item.messageStatus == MessageStatus.IMS_HTTP_UPLOAD_CANCELED ||
                item.messageStatus == MessageStatus.IMS_HTTP_UPLOAD_ERROR
            ) {
                // A retry needs both the current event and a callback that can still be cast to
                // the HTTP callback; if either is missing, only an error is logged.
                val currentEvent = messageEvent
                val callback = callbackWR
                    .get()
                    ?.asHttpBinaryViewHolderCallback()

                safeLet(currentEvent, callback) { _item: IMessageEvent, _callback: HttpBinaryViewHolderCallback ->
                    _callback.retryHttpUpload(_item)
                }.let {
                    if(it == null) {
                        loge(this, "Error: Unable to run callback.retryHttpUpload(item)")
                    }
                }
            } else if(item.isIncoming || item.outgoingFileIsAbsentButCanBeDownloaded()) {
                callbackWR.get()
                    ?.asHttpBinaryViewHolderCallback()
                    ?.apply { startDownloading(item) }
                    ?: run { loge(this, "Error: onClick callback is null") }
            } else if(item.isCstaBinary) {
                logd(this, "Not supported")
            } else {
                callbackWR.get()
                    ?.asHttpBinaryViewHolderCallback()
                    ?.apply { showSnackBar("Error: Failed to determine action") }
                    ?: run { loge(this, "Error: onClick callback is null") }
            }
        }
    }

    /**
     * Subscriptions are disposed before the base teardown, so no progress callback touches views
     * afterward.
     */
    override fun tearDown() {
        disposable.dispose()
        super.tearDown()
    }

    protected fun subscribeOnProgress() {
        // Disposing first stops a recycled holder from showing progress for its previous message.
        disposable.dispose()

        subscribeOnNetworkMxBouncingEvents()

        idForUploadProgressUpdates = null
        // A disposed CompositeDisposable disposes anything added later, so a fresh one is needed
        // for the new subscriptions.
        disposable = CompositeDisposable()

        messageEvent?.let {
            val downloadProgressUpdates = DownloadService.progressByMessageIdObservable
            idForDownloadProgressUpdates = it.id

            // Incoming HTTP files follow only download progress. Outgoing ones follow both, since
            // they can also be downloaded again. Any other event type returns before subscribing,
            // with only the download id set.
            val uploadProgressUpdates = when(it.eventType) {
                EventType.INCOMING_HTTP_BINARY_EVENT -> {
                    idForUploadProgressUpdates = null
                    null
                }
                EventType.OUTGOING_HTTP_BINARY_EVENT -> {
                    idForUploadProgressUpdates = it.messageId
                    UploadService.progressObservable
                }
                else -> {
                    return
                }
            }

            // Errors are printed and not rethrown; under Rx rules the stream then ends, so
            // progress for this row stops until the next subscribe.
            downloadProgressUpdates
                ?.compose(ioToMainObs())
                ?.subscribe(onDownloadProgressUpdate, Consumer { it.printStackTrace() })
                ?.let(disposable::add)

            uploadProgressUpdates
                ?.compose(ioToMainObs())
                ?.subscribe(onUploadProgressUpdate, Consumer { it.printStackTrace() })
                ?.let(disposable::add)

        } ?: run {
            loge(this, "Error: MessageEvent is somehow null")
        }
    }

    /**
     * Events that are not HTTP binaries return early; takeUnless yields null for them and the
     * elvis return fires.
     */
    protected fun subscribeOnNetworkMxBouncingEvents() {

        messageEvent
            ?.apply { takeUnless { !isHttpBinary } ?: return }
            ?.apply {
            Distributor
                .mxNetworkBouncingSubject
                .compose(ioToMainObs())
                .subscribe(onMxNetworkBouncingEvent, Consumer { it.printStackTrace() })
                .let(disposable::add)
        }

    }

    /**
     * Enqueued transfers show the cancel icon.
     */
    protected val IMessageEvent.isEnqueued
        get() =
            this.messageStatus == MessageStatus.IMS_HTTP_UPLOAD_ENQUEUED        ||
                    this.messageStatus == MessageStatus.IMS_HTTP_DOWNLOAD_ENQUEUED

    /**
     * A download error also shows the retry icon. On click it passes the upload retry branch and
     * reaches the download branch only if the message is incoming or can be downloaded again.
     */
    protected val IMessageEvent.isRetriable
        get() =
            this.messageStatus == MessageStatus.IMS_HTTP_UPLOAD_ERROR           ||
                    this.messageStatus == MessageStatus.IMS_HTTP_UPLOAD_CANCELED    ||
                    this.messageStatus == MessageStatus.IMS_HTTP_DOWNLOAD_ERROR

    /**
     * && binds tighter than ||, so this reads (incoming and no local file) or canceled or preview
     * or an outgoing file that can be fetched again.
     */
    protected fun IMessageEvent.isDownloadable(isIncoming: Boolean) =
        isIncoming && this.fileUri == null                                  ||
                this.messageStatus == MessageStatus.IMS_HTTP_DOWNLOAD_CANCELED  ||
                this.messageStatus == MessageStatus.IMS_PREVIEW_DOWNLOAD         ||
                this.outgoingFileIsAbsentButCanBeDownloaded()

    /**
     * The same result as the else branch of setupHttpStatusIcon: both hide the button.
     */
    private fun isActionNotNeeded(event: IMessageEvent) =
            event.messageStatus == MessageStatus.IMS_ACCEPTED           ||
                    event.messageStatus == MessageStatus.IMS_DELIVERED          ||
                    event.messageStatus == MessageStatus.IMS_HTTP_UPLOADED      ||
                    event.messageStatus == MessageStatus.IMS_HTTP_DOWNLOADED


    protected fun IMessageEvent.isCstaProgress() =
            messageStatus == MessageStatus.IMS_BIN_UPL_PRG      ||
                    messageStatus == MessageStatus.IMS_BIN_DOWN_PRG

    /**
     * The status icon takes the place of the file type icon in the same spot.
     */
    private fun showActionButton(iconRes: Int) {
        ivFileTypeIcon?.takeIf { it.visibility ==View.VISIBLE }?.let { it.hide(false) }
        ivHttpStatusIcon?.let {
            it.show()
            it.setImageResource(iconRes)
        }
    }

    /**
     * This reverses showActionButton; setImageResource(0) clears the drawable, so a recycled row
     * keeps no stale icon.
     */
    private fun hideActionButton() {
        ivFileTypeIcon?.takeIf { it.visibility !=View.VISIBLE }?.let { it.show() }
        ivHttpStatusIcon?.apply {
            if(this.visibility == View.VISIBLE) {
                hide()
                setImageResource(0)
            }
        }
    }

    /**
     * The branch order sets priority: CSTA files never get an HTTP icon, then cancel beats retry
     * and retry beats download. An incoming file with no local copy at IMS_HTTP_DOWNLOAD_ENQUEUED
     * shows cancel, not download. If the item is not a message event, nothing changes.
     */
    protected fun setupHttpStatusIcon(item: ChatItem, isIncoming: Boolean) =
            item.asIMessageEvent()?.let {
                logd(this, "setupHttpStatusIcon: ${it.messageStatus}")
                when {
                    it.isCstaBinary   /* Stop without any IMS_HTTP */ -> {
                        hideActionButton()
                    }
                    it.isEnqueued                               -> {
                        showActionButton(R.drawable.ic_http_cancel)
                    }
                    it.isRetriable                              -> {
                        showActionButton(R.drawable.ic_http_retry)
                    }
                    it.isDownloadable(isIncoming)               -> {
                        showActionButton(R.drawable.ic_http_download)
                    }
                    isActionNotNeeded(it)                       -> {
                        hideActionButton()
                    }
                    else                                        -> {
                        hideActionButton()
                    }
                }
            }
}
