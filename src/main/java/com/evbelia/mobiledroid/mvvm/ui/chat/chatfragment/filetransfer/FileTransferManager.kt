/*
 * Coordinates chat file transfers: it listens for acknowledgement events on RxBus, keeps in-memory
 * queues of pending downloads and uploads, and binds FileDownloadService or FileSenderService for
 * one transfer at a time. For each bound service it registers a broadcast receiver that reads the
 * service's progress and result extras and matches them by id against the queues. Every step is
 * published as a Triple(event, text, item) on downloadUpdates or uploadUpdates for observers. An
 * upload goes uploadBinary, then the peer's IMS_BIN_ACCEPTED ack, then bindUploadService, then
 * receiver broadcasts until FINISHED, save and unbind. A download goes IMS_BIN_REQUEST (queued,
 * saved, OFFERED), then reactBinary, then IMS_BIN_READY, then bindDownloadService, then receiver
 * broadcasts until FINISHED, where the file is saved with its image bounds.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.widget.Toast
import com.akaita.java.rxjava2debug.RxJava2Debug
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider
import com.evbelia.mobiledroid.data.services.BaseService
import com.evbelia.mobiledroid.data.services.FileDownloadService
import com.evbelia.mobiledroid.data.services.FileSenderService
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.bus.ChatMessageAckBusEvent
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import com.evbelia.mobiledroid.utils.extensions.isPictureContent
import com.evbelia.mobiledroid.utils.extensions.isPictureTika
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import com.evbelia.mobiledroid.utils.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.LinkedHashSet
import java.util.LinkedList
import javax.inject.Inject
import org.jetbrains.anko.doAsync

/**
 * Controls file uploading and downloading by starting services and connection service to broadcast receivers.
 */
class FileTransferManager @Inject constructor(private val context: Context,
                                              private val historyProvider: HistoryProvider,
                                              private val instantMessageDataProvider: InstantMessageDataProvider,
                                              private val distributor: Distributor) {

    /**
     * Turns FileDownloadService broadcasts into updates on the manager's download queue and
     * downloadUpdates stream; each handler first looks up the queued item whose id equals the
     * broadcast's EXTRA_ID.
     */
    private class FileDownloadBroadcastReceiver(fileTransferManager: FileTransferManager) : BroadcastReceiver() {

        /**
         * Held weakly so a receiver left registered does not keep the manager alive; every handler
         * does nothing once the reference is cleared.
         */
        val fileTransferManagerWR = WeakReference(fileTransferManager)

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or null extras goes to the elvis toast; a missing EXTRA_EVENT_TYPE
            // reads as 0 from Bundle.getInt and reaches the else branch unless one of the service
            // constants is 0.
            intent?.extras?.let { extras ->
                // event codes sent by the download service
                when (extras.getInt("EXTRA_EVENT_TYPE")) {

                    FileDownloadService.EVENT_ERROR_MESSAGE -> {
                        onErrorMessage(extras)
                    }

                    // The unbind code comes from BaseService, so the upload receiver shares it and
                    // each receiver unbinds only its own service.
                    BaseService.EVENT_UNBIND_SERVICE -> {
                        onUnbindRequest()
                    }

                    FileDownloadService.EVENT_INFO_MESSAGE -> {
                        onInfoMessage(extras)
                    }

                    FileDownloadService.EVENT_DOWNLOAD_PROGRESS -> {
                        onDownloadProgress(extras)
                    }

                    FileDownloadService.EVENT_DOWNLOAD_FINISHED -> {
                        onDownloadFinished(extras)
                    }

                    else -> {
                        onElseEvent()
                    }

                }
            } ?: fileTransferManagerWR.get()?.logAndToast("Unable to download file")
        }

        /**
         * Expression body: yields null without side effects if the manager has been collected.
         */
        private fun onUnbindRequest() = fileTransferManagerWR.get()?.unbindDownloadService()


        /**
         * Needs both a String EXTRA_DATA and an EXTRA_ID; unlike the other handlers there is no
         * elvis fallback after safeLet, so a broadcast missing either extra produces no log or
         * toast.
         */
        private fun onInfoMessage(bundle: Bundle) {
            val infoMessage = bundle.getExtraDataString()
            val fileId = bundle.getExtraId()
            safeLet(infoMessage, fileId) { data, id ->
                fileTransferManagerWR.get()?.apply {
                    log(data)
                    // An id not in downloadItems is only logged, so a stale broadcast does not
                    // toast.
                    downloadItems.find { it.id == id }?.let {
                        downloadUpdates.onNext(Triple(DownloadEvents.INFO, data, it))
                    } ?: log("Info. File is absent in downloading set")
                }
            }
        }

        /**
         * Unbinds first, then drops the matching item so later broadcasts with the same id no
         * longer match; nothing is emitted on downloadUpdates, so observers learn of the failure
         * only through the toast.
         */
        private fun onErrorMessage(bundle: Bundle) {
            val errorMessage = bundle.getExtraDataString()
            val fileId = bundle.getExtraId()
            safeLet(errorMessage, fileId) { message, id ->
                fileTransferManagerWR.get()?.apply {
                    unbindDownloadService()
                    // Captured by the lambda below; stays null when the id is not queued, so the
                    // toast is the message followed by a single space.
                    var brokenfilename: String? = null
                    downloadItems.find { it.id == id }?.let {
                        brokenfilename = it.fileName
                        downloadItems.remove(it)
                    }
                    // Example: message "Connection lost" for queued file "a.jpg" toasts
                    // "Connection lost a.jpg".
                    logAndToast("$message ${brokenfilename ?: ""}")
                }
            } ?: fileTransferManagerWR.get()?.logAndToast("Download error message or id is empty")
        }

        /**
         * EXTRA_DATA must be a serialized Int; any other number type fails the as? Int cast, and
         * the handler toasts that data or id is empty.
         */
        private fun onDownloadProgress(bundle: Bundle) {
            val data = bundle.getExtraData()
            val fileId = bundle.getExtraId()
            safeLet(data as? Int, fileId) { percent, id ->
                fileTransferManagerWR.get()?.apply {
                    downloadItems.find { it.id == id }?.let {
                        // The status is set again on every progress broadcast, so an item left in
                        // the queue shows IMS_BIN_DOWN_PRG until the finish handler replaces it.
                        it.messageStatus = MessageEvent.MessageStatus.IMS_BIN_DOWN_PRG
                        // Percent goes out as text, e.g. 42 becomes "42".
                        downloadUpdates.onNext(Triple(DownloadEvents.PROGRESS, percent.toString(), it))
                    } ?: loge("Progress. File is absent in downloading set")
                }
            } ?: fileTransferManagerWR.get()?.logAndToast("Download progress data or id is empty")
        }

        /**
         * EXTRA_DATA here is the stored file path. The order is unbind, emit FINISHED, persist,
         * then remove, so observers see the completed item before the history save runs.
         */
        private fun onDownloadFinished(bundle: Bundle) {
            val filePath = bundle.getExtraDataString()
            val id = bundle.getExtraId()
            (safeLet(filePath, id) { path, id ->
                fileTransferManagerWR.get()?.apply {
                    unbindDownloadService()
                    log("Picture download finished")
                    downloadItems.find { it.id == id }?.let {
                        downloadUpdates.onNext(Triple(DownloadEvents.FINISHED, "Picture download finished",
                            it.apply {
                                fileUri = Uri.parse(path)
                                messageStatus = MessageEvent.MessageStatus.IMS_BIN_COMPLETED
                            }))
                        saveFinishedBinary(it)
                        downloadItems.remove(it)
                    } ?: logAndToast("Finished. File is absent in downloading set")
                }
            } ?: fileTransferManagerWR.get()?.logAndToast("File path or id is empty"))
        }

        /**
         * Reads the image size of the downloaded file into the item, then persists it through
         * historyProvider. The let returns Unit on the saving path and null when fileUri is
         * missing; only a null item or missing Uri reaches the "broken" toast.
         */
        private fun saveFinishedBinary(it: IMessageEvent?) {
            fileTransferManagerWR.get()?.run {
                (it?.let {
                    val uri = it.fileUri

                    if (uri != null) {
                        uri.logd("@@44 uri: $uri")

                        when {
                            uri.isPictureContent() -> {
                                ImageUtilsKt.getBitmapByUri(uri).also { options ->
                                    uri.logd("BOUNDS content:// width: ${options?.width}, height: ${options?.height}")
                                    // Missing bounds from getBitmapByUri are stored as 0 width and
                                    // height instead of failing.
                                    it.imageWidth = options?.width ?: 0
                                    it.imageHeight = options?.height ?: 0
                                }
                            }
                            uri.isPictureTika() -> {
                                // getBitmapAndBounds returns a triple whose second and third
                                // values are the width and height; the first is discarded.
                                val (_, width, height) = ImageUtilsKt.getBitmapAndBounds(uri).also {
                                    uri.logd("BOUNDS file:// width: ${it.second}, height: ${it.third}")
                                }
                                it.imageWidth = width
                                it.imageHeight = height

                            }
                            else -> {
                                // Non-picture files get no size and keep the completed status.
                                it.messageStatus = MessageEvent.MessageStatus.IMS_BIN_COMPLETED
                            }
                        }

                        // The save subscription joins the manager's CompositeDisposable; success
                        // is ignored and failures only print an enhanced stack trace.
                        disposable.add(historyProvider
                            .saveItem(it)
                            .compose(ioToMain())
                            .subscribe(
                                {
                                },
                                {
                                    RxJava2Debug.getEnhancedStackTrace(it).printStackTrace()
                                }
                            ))

                        // Makes the let non-null so the elvis toast below is skipped.
                        Unit
                    } else {
                        null
                    }
                } ?: logAndToast("Downloaded item is broken")
                        )
            }
        }

        private fun onElseEvent() {
            fileTransferManagerWR.get()?.logAndToast("Wrong command in Download broadcast receiver")
        }

        /**
         * Extras are read as Serializable, so the service must put String or Int values; any other
         * type yields null through the as? casts.
         */
        private fun Bundle.getExtraId() = getSerializable("EXTRA_ID") as? String

        private fun Bundle.getExtraDataString() = getExtraData() as? String

        private fun Bundle.getExtraData(): Any? = getSerializable("EXTRA_DATA")
    }

    /**
     * Mirrors the download receiver for FileSenderService broadcasts, working on uploadItems and
     * uploadUpdates and unbinding through unbindUploadService.
     */
    private class FileUploadBroadcastReceiver(fileTransferManager: FileTransferManager) : BroadcastReceiver() {

        val fileTransferManagerWR = WeakReference(fileTransferManager)

        override fun onReceive(context: Context?, intent: Intent?) {
            // Null intent or extras toast a generic upload error.
            intent?.extras?.let { extras ->
                // event codes sent by the upload service
                when (extras.getInt("EXTRA_EVENT_TYPE")) {

                    FileSenderService.EVENT_ERROR_MESSAGE -> {
                        onErrorMessage(extras)
                    }

                    BaseService.EVENT_UNBIND_SERVICE -> {
                        onUnbindRequest()
                    }

                    FileSenderService.EVENT_INFO_MESSAGE -> {
                        onInfoMessage(extras)
                    }

                    FileSenderService.EVENT_UPLOAD_PROGRESS -> {
                        onUploadProgress(extras)
                    }

                    FileSenderService.EVENT_UPLOAD_FINISHED -> {
                        onUploadFinished(extras)
                    }

                    else -> {
                        onElseEvent()
                    }

                }
            } ?: fileTransferManagerWR.get()?.logAndToast("Uploading error. Empty extra.")
        }

        private fun onUnbindRequest() = fileTransferManagerWR.get()?.unbindUploadService()


        /**
         * Requires a String EXTRA_DATA and EXTRA_ID; each compared item is logged with its id
         * fields, and an unknown id toasts rather than only logging.
         */
        private fun onInfoMessage(bundle: Bundle) {
            val infoMessage = bundle.getExtraDataString()
            val fileId = bundle.getExtraId()
            safeLet(infoMessage, fileId) { info, id ->
                fileTransferManagerWR.get()?.apply {
                    log(info)
                    uploadItems.find {
                        log("INFO: it.id: ${it.id}, id: $id, it.messageId: ${it.messageId}, it.persistentId: ${it.persistentId}")
                        it.id == id
                    }?.let {
                        uploadUpdates.onNext(Triple(UploadEvents.INFO, info, it))
                    } ?: logAndToast("Info. File is absent in uploading set")

                }
            } ?: fileTransferManagerWR.get()?.logAndToast("Upload info message or id is empty")
        }

        /**
         * Runs even when the message or id is missing: it unbinds, emits ERROR and removes the
         * item when the id matches, then toasts in every case. Example: no message, file "a.pdf"
         * gives an ERROR with null text and the toast "Unable to upload file a.pdf".
         */
        private fun onErrorMessage(bundle: Bundle) {
            fileTransferManagerWR.get()?.apply {
                unbindUploadService()
                val errorMessage = bundle.getExtraDataString()
                val fileId = bundle.getExtraId()
                var brokenfilename: String? = null
                fileId?.let { id ->
                    uploadItems.find { it.id == id }?.let {
                        brokenfilename = it.fileName
                        uploadUpdates.onNext(Triple(UploadEvents.ERROR, errorMessage?.let { "$it ${brokenfilename ?: ""}" }, it))
                        uploadItems.remove(it)
                    } ?: logAndToast("Error. File is absent in uploading set")
                }
                logAndToast(errorMessage ?: "Unable to upload file ${brokenfilename ?: ""}")
            }
        }

        /**
         * Same Int and id requirement as the download progress handler, but the status set is
         * IMS_BIN_UPL_PRG.
         */
        private fun onUploadProgress(bundle: Bundle) {
            val data = bundle.getExtraData()
            val fileId = bundle.getExtraId()
            safeLet(data as? Int, fileId) { percent, id ->
                fileTransferManagerWR.get()?.apply {
                    uploadItems.find { it.id == id }
                        ?.let {
                            it.messageStatus = MessageEvent.MessageStatus.IMS_BIN_UPL_PRG
                            uploadUpdates.onNext(Triple(UploadEvents.PROGRESS, percent.toString(), it))
                        }
                        ?: loge("Progress. File is absent in uploading set")
                }
            } ?: fileTransferManagerWR.get()?.logAndToast("Upload progress data or id is empty")
        }

        /**
         * Only EXTRA_ID is needed. The item is marked completed and written both through
         * historyProvider and the message DAO, then FINISHED is emitted and the item is dropped
         * from the queue.
         */
        private fun onUploadFinished(bundle: Bundle) {
            val id = bundle.getExtraId()
            (id?.let {
                fileTransferManagerWR.get()?.apply {
                    unbindUploadService()
                    log("Picture upload finished")
                    uploadItems.find { it.id == id }?.let {
                        it.messageStatus = MessageEvent.MessageStatus.IMS_BIN_COMPLETED
                        // firstOrError turns the save stream into a Single that takes its first
                        // emission; errors go to the manager's onErrorConsumer toast.
                        disposable.add(historyProvider.saveItem(it)
                            .compose(ioToMain())
                            .firstOrError()
                            .subscribe(
                                {
                                },
                                onErrorConsumer
                            ))
                        // The DAO update runs on an Anko background thread with the item converted
                        // by asMessageEvent, so it can finish after FINISHED has been emitted.
                        doAsync {
                            LocalDataProvider.getInstance().messageEventDao.update(it.asMessageEvent())
                        }
                        uploadUpdates.onNext(Triple(UploadEvents.FINISHED, "Picture upload finished", it))
                        uploadItems.remove(it)
                    } ?: logAndToast("Finished. File is absent in uploading set: ${bundle.getExtraId()}")
                }
            } ?: fileTransferManagerWR.get()?.logAndToast("Upload finished. id is empty"));
        }

        private fun onElseEvent() {
            fileTransferManagerWR.get()?.logAndToast("Wrong command in Upload broadcast receiver")
        }

        /**
         * Same Serializable-based extra readers as in the download receiver.
         */
        private fun Bundle.getExtraId() = getSerializable("EXTRA_ID") as? String

        private fun Bundle.getExtraDataString() = getExtraData() as? String

        private fun Bundle.getExtraData(): Any? = getSerializable("EXTRA_DATA")
    }

    /**
     * Kept so unbindDownloadService can unregister it; each bindDownloadService call replaces it
     * with a new receiver.
     */
    private var downloadBroadcastReceiver: FileDownloadBroadcastReceiver? = null

    private var uploadBroadcastReceiver: FileUploadBroadcastReceiver? = null

    /**
     * Holds the history save and RxBus subscriptions made by the manager and both receivers.
     */
    private val disposable = CompositeDisposable()

    /**
     * Triple of event kind, optional text (message, percent string or null) and the affected item;
     * as a PublishSubject it gives late subscribers no earlier events.
     */
    private val downloadUpdates: PublishSubject<Triple<FileTransferManager.DownloadEvents, String?, IMessageEvent>> = PublishSubject.create()

    /**
     * Insertion-ordered set: adding an item equal to a queued one is ignored, and lookups by id
     * scan it linearly.
     */
    private val downloadItems = LinkedHashSet<IMessageEvent>()

    private val uploadUpdates: PublishSubject<Triple<FileTransferManager.UploadEvents, String?, IMessageEvent>> = PublishSubject.create()

    /**
     * A list, so the same upload can be queued twice; lookups by id return the first match.
     */
    private val uploadItems = LinkedList<IMessageEvent>()

    /**
     * Shared error handler: logs the throwable's message and shows it as a long toast.
     */
    private val onErrorConsumer = Consumer<Throwable> { th ->
        Logger.error(javaClass, th.message)
        Toast.makeText(context, th.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Routes each acknowledgement by direction, then status: incoming events concern files offered
     * to this user, outgoing events concern files this user sends. Other event types are ignored.
     */
    private val chatMessageAckConsumer = object : Consumer<MessageEvent> {
        override fun accept(messageEvent: MessageEvent?) {
            messageEvent?.apply {
                log("ACK ACK eventType: $eventType messageStatus: $messageStatus")

                when (eventType) {
                    EventType.INCOMING_BINARY_EVENT -> {
                        when (messageStatus) {
                            // A new offer from a peer.
                            MessageEvent.MessageStatus.IMS_BIN_REQUEST ->
                                onIncomingBinaryEvent(this)
                            MessageEvent.MessageStatus.IMS_BIN_READY ->
                                onImsBinReady(this)
                            // Progress of a peer's upload of an incoming file, reported as
                            // download progress.
                            MessageEvent.MessageStatus.IMS_BIN_UPL_PRG ->
                                onUploadProgress(this)

                            // Cancelled and declined incoming offers share one handler.
                            MessageEvent.MessageStatus.IMS_BIN_CANCELLED,
                            MessageEvent.MessageStatus.IMS_BIN_DECLINED ->
                                onIncomingBinaryDeclined(this)
                            else -> {
                                logAndToast("Not supported incoming messageStatus: $messageStatus")
                            }
                        }
                    }
                    EventType.OUTGOING_BINARY_EVENT -> {
                        when (messageStatus) {
                            MessageEvent.MessageStatus.IMS_BIN_DECLINED ->
                                onImsBinDeclined(this)
                            MessageEvent.MessageStatus.IMS_ACCEPTED ->
                                onImsAccepted(this)
                            MessageEvent.MessageStatus.IMS_BIN_ACCEPTED ->
                                onImsBinAccepted(this)
                            MessageEvent.MessageStatus.IMS_ERROR ->
                                onImsError(this)
                            MessageEvent.MessageStatus.IMS_BIN_COMPLETED ->
                                onImsBinCompleted(this)
                            MessageEvent.MessageStatus.IMS_BIN_DELETED ->
                                onImsBinDeleted(this)
                            // SEEN and DELIVERED acks are only logged for binaries.
                            MessageEvent.MessageStatus.IMS_SEEN ->
                                log("Not supported SEEN for binary")
                            MessageEvent.MessageStatus.IMS_DELIVERED ->
                                log("appears while transfering file from Android to iOS")
                            else -> {
                                logAndToast("Not supported outgoing messageStatus: $messageStatus")
                            }
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Re-sends the transfer request for every queued upload still at IMS_JUST_CREATED; other
     * statuses are skipped and nothing is removed from the queue.
     */
    fun executeUploadRequests() {
        uploadItems.forEach {
            when (it.messageStatus) {
                MessageEvent.MessageStatus.IMS_JUST_CREATED -> {
                    log("Authorized uploadItems.takeIf status: ${it.messageStatus}")
                    sendUploadRequest(it)
                }
                else -> Unit
            }
        }
    }

    /**
     * The item is queued before the request so the later acks and service broadcasts can find it
     * by id.
     */
    fun uploadBinary(messageEvent: IMessageEvent) {
        putUploadItem(messageEvent)
        sendUploadRequest(messageEvent)
    }

    /**
     * toContactMX must be a non-null Recipient, or the cast throws; a missing size is sent as 0.
     */
    private fun sendUploadRequest(messageEvent: IMessageEvent) {
        instantMessageDataProvider.fileSendRequest(
            messageEvent.toContactMX as Recipient,
            messageEvent.fileName,
            messageEvent.size ?: 0,
            messageEvent.messageId
        )
    }

    /**
     * The provider receives the negation of accept, so accept = true passes false.
     */
    fun reactBinary(messageEvent: IMessageEvent, accept: Boolean) {
        log("reactBinary accept: $accept")
        instantMessageDataProvider.fileReceiveActionRequest(
            messageEvent.fromContactId,
            messageEvent.id,
            !accept
        )
    }

    /**
     * Only refreshes the queued copy of the message with the acknowledged one.
     */
    private fun onImsAccepted(messageEvent: MessageEvent) {
        log("onImsAccepted messageEvent: ${messageEvent.describe()}")
        updateFileTransferLists(messageEvent)
    }

    /**
     * Loads the stored message and starts the upload service for it.
     */
    private fun onImsBinAccepted(ackMessageEvent: MessageEvent) {
        // Loads the stored message by the ack's id and starts the upload service. The elvis toast
        // fires when the Uri, the stored id or the recipient id is missing, because any missing
        // one makes the chain yield null; a missing file name becomes "unknown".
        ackMessageEvent.id?.let { id ->
            disposable.add(historyProvider.getMessageById(id)
                .compose(ioToMainSingle())
                .subscribe(
                    { messageEvent ->
                        messageEvent.fileUri?.let { uri ->
                            messageEvent.id?.let { persistentId ->
                                messageEvent.toContactMX?.id?.let { recipientId ->
                                    bindUploadService(uri, messageEvent.fileName ?: "unknown", persistentId, recipientId)
                                }
                            }
                        } ?: logAndToast("Either fileUri or recipient id is null")
                    }, onErrorConsumer
                   )
            )
        } ?: logAndToast("Picture message's id is null")
    }

    /**
     * Emits ERROR for the queued upload with the ack's id and drops it; an unknown id toasts.
     */
    private fun onImsError(messageEvent: MessageEvent) = run {
        log("onImsError Recipient might be offline")
        uploadItems
            .find { it.id == messageEvent.id }
            ?.let {
                uploadUpdates.onNext(Triple(UploadEvents.ERROR, "Recipient might be offline", it))
                uploadItems.remove(it)
            } ?: logAndToast("Error. File is absent in uploading set")
    }

    /**
     * Emits DECLINED for the matching upload and drops it from the queue.
     */
    private fun onImsBinDeclined(messageEvent: MessageEvent) = run {
        log("onOutgoingBinDeclined User declined to download the file")
        uploadItems
            .find { it.id == messageEvent.id }
            ?.let {
                uploadUpdates.onNext(Triple(UploadEvents.DECLINED, "User declined to download the file", it))
                uploadItems.remove(it)
            } ?: logAndToast("Declined. File is absent in uploading set")
    }

    /**
     * Only logged; queues and streams are left unchanged.
     */
    private fun onImsBinDeleted(messageEvent: MessageEvent) {
        log("onImsBinDeleted")
    }

    /**
     * Only logged; the upload receiver's finish handler already completes the local item.
     */
    private fun onImsBinCompleted(messageEvent: MessageEvent) {
        log("onOutgoingBinCompleted")
    }

    /**
     * Queues the offer, an equal item already queued being kept, and saves it; OFFERED is emitted
     * only after the save succeeds, via onIncomingBinarySavedConsumer.
     */
    private fun onIncomingBinaryEvent(messageEvent: MessageEvent) {
        log("OVERLAPP onIncomingBinaryEvent")
        downloadItems.add(messageEvent)
        disposable.add(historyProvider
            .saveItem(messageEvent)
            .compose(ioToMain())
            .subscribe(onIncomingBinarySavedConsumer, onErrorConsumer))
    }

    /**
     * Saves the cancelled or declined offer and reuses the saved consumer, so observers receive
     * OFFERED carrying the new status; the item stays in downloadItems.
     */
    private fun onIncomingBinaryDeclined(messageEvent: MessageEvent) {
        log("OVERLAPP onIncomingBinaryDeclined")
        disposable.add(historyProvider
            .saveItem(messageEvent)
            .compose(ioToMain())
            .subscribe(onIncomingBinarySavedConsumer, onErrorConsumer))
    }

    /**
     * Fallback for a READY ack lacking fields: starts the download from the stored message, using
     * its id as the file id.
     */
    private val onIncomingBinaryReadyConsumer = Consumer<IMessageEvent> {
        log("currentDownloadingFile?.fileName: ${it?.fileName}, it.id: ${it.id}, it.fromContactId: ${it.fromContactId}")
        safeLet(it?.fileName, it.id, it.fromContactId) { name, id, senderId ->
            bindDownloadService(name, id, senderId)
        } ?: logAndToast("Failed to start downloading. Not enough data")
    }

    /**
     * READY is emitted before binding so observers update first. Binding needs fileName,
     * persistentId and fromContactId from the ack; if any is missing, the stored message is loaded
     * by persistentId, and nothing happens when persistentId is null too.
     */
    private fun onImsBinReady(messageEvent: MessageEvent) {
        log("CR INV onImsBinReady fileName: ${messageEvent.fileName}, persistentId: ${messageEvent.persistentId}, fromContactId: ${messageEvent.fromContactId}")
        downloadUpdates.onNext(Triple(DownloadEvents.READY, null, messageEvent))
        safeLet(messageEvent.fileName, messageEvent.persistentId, messageEvent.fromContactId) { name, id, senderId ->
            bindDownloadService(name, id, senderId)
        } ?: run {
            messageEvent.persistentId?.let {
                historyProvider
                    .getMessageById(it)
                    .compose(ioToMainSingle())
                    .subscribe(onIncomingBinaryReadyConsumer, onErrorConsumer)
            }
        }
    }

    /**
     * Example: uploadedSize 512 and size 2048 give 51200 / 2048 = 25.0, sent as "25". Converting
     * to Double first avoids integer truncation; a size of 0 gives Int.MAX_VALUE for a positive
     * part and 0 for part 0.
     */
    private fun onUploadProgress(messageEvent: MessageEvent) = safeLet(messageEvent.uploadedSize, messageEvent.size) { part, total ->
        val percent = (part.toDouble() * 100 / total).toInt().toString()
        downloadUpdates.onNext(Triple(DownloadEvents.PROGRESS, percent, messageEvent))
    } ?: log("Cannot calculate percent of uploaded part of binary by correspondent because either \"uploadedSize\" or \"totalSize\" is null")

    /**
     * Accepts only MessageEvent results from the history save; other item types toast instead of
     * emitting OFFERED.
     */
    private val onIncomingBinarySavedConsumer = object : Consumer<IHistoryItem> {
        override fun accept(incomingMessageEvent: IHistoryItem?) {
            (incomingMessageEvent as? MessageEvent)?.let {
                downloadUpdates.onNext(Triple(DownloadEvents.OFFERED, null, it))
            } ?: logAndToast("Incorrect type of message")
        }
    }

    /**
     * Starts listening at construction. Kotlin runs initializers in declaration order, so this
     * block must stay after the consumers it passes. Every ChatMessageAckBusEvent must carry a
     * MessageEvent, otherwise the cast error ends the stream through onErrorConsumer.
     */
    init {
        disposable.add(RxBus.filter(ChatMessageAckBusEvent::class.java)
            .map { it.messageEvent as MessageEvent }
            .compose(ioToMain())
            .subscribe(chatMessageAckConsumer, onErrorConsumer)
        )
    }

    fun uploadUpdates(): Observable<Triple<UploadEvents, String?, IMessageEvent>> {
        // hide() lets callers observe without pushing events into the subject.
        return uploadUpdates.hide()
    }

    fun downloadUpdates(): Observable<Triple<DownloadEvents, String?, IMessageEvent>> {
        return downloadUpdates.hide()
    }

    /**
     * Seeds the download queue with offers known before this manager, so their later READY and
     * progress events find a match.
     */
    fun addInitialBinaryOffers(offers: List<IMessageEvent>) {
        downloadItems.addAll(offers)
    }

    /**
     * Toast.makeText needs a Looper thread; callers here run in receivers or in subscribers
     * composed with ioToMain.
     */
    private fun logAndToast(errorMessage: String, length: Int = Toast.LENGTH_LONG) {
        log(errorMessage)
        Toast.makeText(context, errorMessage, length).show()
    }

    /**
     * Allows one download at a time: if the service is already running it toasts and returns
     * before registering anything. The receiver is registered before binding so the first
     * broadcasts are caught; its action is the service class name.
     */
    internal fun bindDownloadService(fileName: String, fileId: String, senderId: String) {
        if (AppContext.isServiceRunning(FileDownloadService::class.java)) {
            Toast.makeText(context, "Download service is already running", Toast.LENGTH_LONG).show()
            return
        }

        val intentFilter = IntentFilter(FileDownloadService::class.java.name)
        downloadBroadcastReceiver = FileDownloadBroadcastReceiver(this).apply {
            registerAppReceiver(this, intentFilter)
        }

        val intent = Intent(context, FileDownloadService::class.java)
        intent.putExtra("EXTRA_FILE_NAME", fileName)
        intent.putExtra("EXTRA_ID", fileId)
        intent.putExtra("EXTRA_SENDER_ID", senderId)

        context.bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Same single-instance guard and receiver-before-bind order as the download path; the Uri is
     * passed as a Parcelable extra.
     */
    internal fun bindUploadService(uri: Uri, filename: String, fileId: String, recipientId: String) {
        logd("bindUploadService uri: $uri")

        if (AppContext.isServiceRunning(FileSenderService::class.java)) {
            Toast.makeText(context, "Upload service is already running", Toast.LENGTH_LONG).show()
            return
        }

        val intentFilter = IntentFilter(FileSenderService::class.java.name)
        uploadBroadcastReceiver = FileUploadBroadcastReceiver(this).also {
            registerAppReceiver(it, intentFilter)
        }

        val intent = Intent(context, FileSenderService::class.java)
        intent.putExtra("EXTRA_URI", uri)
        intent.putExtra("EXTRA_FILE_NAME", filename)
        intent.putExtra("EXTRA_ID", fileId)
        intent.putExtra("EXTRA_RECIPIENT_ID", recipientId)

        context.bindService(intent, uploadConnection, Context.BIND_AUTO_CREATE)
    }


    /**
     * The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33; below that the
     * receiver is registered without an export flag.
     */
    private fun registerAppReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * Unbinds only while the service runs and toasts on failure. The receiver field is not
     * cleared, so a second call, e.g. an unbind request followed by an error broadcast, hits the
     * IllegalArgumentException catch.
     */
    private fun unbindDownloadService() {
        if (AppContext.isServiceRunning(FileDownloadService::class.java)) {
            try {
                log("download context.unbindService")
                context.unbindService(downloadConnection)
            } catch (e: Exception) {
                logAndToast("Download service unbinding failed")
                e.printStackTrace()
            }
        }
        downloadBroadcastReceiver?.apply {
            try {
                context.unregisterReceiver(this)
            } catch (ignore: IllegalArgumentException) {
                ignore.printStackTrace()
            }
        }
    }

    /**
     * Same steps as unbindDownloadService for the sender service and upload receiver.
     */
    private fun unbindUploadService() {
        logd("unbindUploadService")
        if (AppContext.isServiceRunning(FileSenderService::class.java)) {
            try {
                context.unbindService(uploadConnection)
            } catch (e: Exception) {
                logAndToast("upload context.unbindService CATCH")
                e.printStackTrace()
            }
        }
        uploadBroadcastReceiver?.apply {
            try {
                context.unregisterReceiver(this)
            } catch (ignore: IllegalArgumentException) {
                ignore.printStackTrace()
            }
        }
    }


    /**
     * Only logs; the same instance must be passed to bindService and unbindService, so it is kept
     * as a field.
     */
    private val downloadConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
            log("download onServiceConnected")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            log("download onServiceDisconnected")
        }
    }

    private val uploadConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
            log("onServiceConnected")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            log("onServiceDisconnected")
        }
    }

    /**
     * LinkedList.add returns true, so duplicates are queued too.
     */
    fun putUploadItem(message: IMessageEvent): Boolean {
        return uploadItems.add(message)
    }

    /**
     * Replaces the stored transfer item that equals the updated one.
     */
    internal fun updateFileTransferLists(it: IMessageEvent) =
        when (it.eventType) {
            // Finds the queued item equal to the update, removes it and adds the update, which
            // moves it to the end of the set; nothing is added when no equal item is queued.
            EventType.INCOMING_BINARY_EVENT -> {
                synchronized(downloadItems) {
                    downloadItems
                        .find { file ->
                            file == it
                        }
                        ?.let { foundItem ->
                            downloadItems.remove(foundItem)
                            log("GROUPINGG onItemChangedConsumer it.recipientType: ${foundItem.recipientType}")
                            downloadItems.add(it)
                        } ?: Unit
                }
            }
            // Same replace-by-equality for uploads; the replaced item moves to the end of the
            // list.
            EventType.OUTGOING_BINARY_EVENT -> {
                synchronized(uploadItems) {
                    uploadItems
                        .find { file ->
                            file == it
                        }
                        ?.let { foundItem ->
                            uploadItems.remove(foundItem)
                            uploadItems.add(it)
                        } ?: Unit
                }
            }
            else -> Unit
        }

    /**
     * Event kinds for downloadUpdates; OFFERED and READY carry null text, PROGRESS a percent
     * string.
     */
    enum class DownloadEvents {
        INFO,
        ERROR,
        PROGRESS,
        FINISHED,
        OFFERED,
        READY,
        DECLINED
    }

    /**
     * Event kinds for uploadUpdates, emitted by the upload receiver and the outgoing ack handlers.
     */
    enum class UploadEvents {
        INFO,
        ERROR,
        PROGRESS,
        FINISHED,
        DECLINED
    }

    /**
     * Prefixes every debug line with FILETRANSFER for filtering.
     */
    private fun log(text: String) = Logger.debug(javaClass, "FILETRANSFER $text")
}
