package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.Typing
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.ExtWebRecipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.CstaFiletransferState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.FiletransferState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.HttpFiletransferState
import com.evbelia.mobiledroid.utils.NoValue
import com.evbelia.mobiledroid.utils.extensions.asExtWebRecipient
import com.evbelia.mobiledroid.utils.extensions.asWebChatRecipient
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.doAsync

class ChatFragmentViewModel(
    imGroup: IMGroup?,
    webChat: ExtWebRecipient?,
    contactMX: ContactMX?
) : BaseViewModel(),
        CreateIMGroupViewModelCallback,
        AllocConferenceViewModelCallback {

    /**
     * Throws during construction if the provider is absent.
     */
    private val contactDataProvider = ApplicationClass.getInstance().contactDataProvider!!
    private val userSettings = ApplicationClass.getInstance().userSettings
    val historyProvider = HistoryProvider.getInstance()
    private val pendingUploadMap = HashMap<String, Disposable>()
    private var filetransferState: FiletransferState? = null

    private fun sendTypingEvent(typing: Boolean) {

        getRecipient()?.let { recipient ->
            Typing().also {
                it.typing = typing
                it.recipient = recipient
                // The room id comes from the external web recipient first, then the web chat
                // recipient, and is null when neither applies.
                it.setRoomId(it.recipient.asExtWebRecipient()?.id ?: it.recipient.asWebChatRecipient()?.id)
            }
                .also {
                    contactDataProvider.messageTyping(it)
                }

        }
    }

    private val outgoingTypingSubject: PublishSubject<NoValue> = PublishSubject.create()

    private var isTyping = false

    fun textTyped() {
        // Only the first keystroke after isTyping was last cleared sends a typing-start event, but
        // every keystroke feeds outgoingTypingSubject.
        if (!isTyping) {
            sendTypingEvent(true)
            isTyping = true
        }
        outgoingTypingSubject.onNext(NoValue.VOID)
    }


    private fun isGroupTheSameAsRecipient(imGroupId: String): Boolean = getRecipientGroup()?.id == imGroupId
    private fun isGroupTheSameAsRecipient(imGroup: IMGroup): Boolean = getRecipientGroup()?.id == imGroup.id
    private fun isGroupTheSameAsRecipient(contactGroup: ContactGroup): Boolean = isGroupTheSameAsRecipient(contactGroup.imGroup)




    @Deprecated("Use sendPicture(uri: Uri) and sendPhoto(imagePath: String) instead")
    fun sendPicture(imagePath: String): Unit? = getRecipient()?.let { recipient ->
        // 1. Save image
        val imageUri = Uri.parse(imagePath)
        val (bitmap, picWidth, picHeight) = ImageUtilsKt.getBitmapAndBounds(imageUri)
        saveBitmap(bitmap, imagePath)?.also {
            subscribeOnAuthorizedStateAndSend(generateMessageEvent(it, recipient, "not_in_use", picWidth, picHeight))
            // 2. Send image
        } ?: logAndSnack("Unable to save image bitmap")
        Unit
    }

    fun sendPhoto(imagePath: String) {
        val recipient = getRecipient()
        if (recipient != null) {
            logd("sendPhoto imagePath: $imagePath")
            // Decoding and saving run off the calling thread, and a failed save is only logged.
            doAsync {
                saveBitmap(BitmapFactory.decodeFile(imagePath), imagePath)?.also { fileUri ->
                    saveItemAndSend(generateMessageEvent(fileUri, recipient, "not_in_use"))
                } ?: logAndSnack(
                    "Error. Unable to persist the photo"
                )
            }
        }
    }


    fun sendPicture(uri: Uri): Unit? = getRecipient()?.let { recipient ->
        this.getFileNameForContentUri(uri).also {
            if (!isExceedingMaxSize(it.second)) {
                // When the bounds cannot be read, the picture is sent with width and height 0.
                val (picWidth, picHeight) = ImageUtilsKt.getBitmapAndBoundsN(uri)?.run {
                    width to height
                } ?: (0 to 0)

                subscribeOnAuthorizedStateAndSend(generateMessageEvent(uri, recipient, it.first, picWidth, picHeight))// 2. Send image

            }
        }
        Unit
    }

    fun sendBinary(uri: Uri): Unit? {
        return getRecipient()?.let { recipient ->
            logd( "TTOP sendBinary uri: $uri")
            getFileNameForContentUri(uri).also {
                if (!isExceedingMaxSize(it.second)) {
                    subscribeOnAuthorizedStateAndSend(generateMessageEvent(uri, recipient, it.first))// 2. Send binary
                }
            }
            Unit
        }
    }


    fun subscribeOnAuthorizedStateAndSend(messageEvent: MessageEvent) {
        logd( "subscribeOnAuthorized id: ${messageEvent.id}, filename: ${messageEvent.fileName}|")
        // The subscription is kept under the message id so it can be disposed once authorization
        // arrives. The id must be non-null or this throws.
        pendingUploadMap.put(messageEvent.id!!, Distributor.authorizedSubject.hide().compose(ioToMainObs()).subscribe(
            {
                if (it) {
                    logd( "ZMCA-1629 AFTER authorization id: ${messageEvent.id}, filename: ${messageEvent.fileName}")
                    // Disposing before sending keeps later authorized emissions from sending the
                    // same message again.
                    this@ChatFragmentViewModel.disposePendingUploadSubscription(messageEvent.id!!)
                    saveItemAndSend(messageEvent)
                } else {
                    // A false emission leaves the subscription in place, so the send waits for a
                    // later true.
                    logd( "Waiting for authorization before sending uploadRequest")
                }
            }, getOnErrorConsumer())
        )
    }

    private fun isExceedingMaxSize(fileSize: Long): Boolean {
        val mSzLimit = when (filetransferState) {
            is HttpFiletransferState -> userSettings.sessionUser.getMaxHttpFileSizeMb().toLong()
            is CstaFiletransferState -> userSettings.sessionUser.getMaxCstaFileSizeMb().toLong()
            else -> -1L
        }
        // With no transfer state chosen, every file counts as too large and nothing is sent.
        if (mSzLimit < 0) {
            logAndSnack("Filetransfer mode is not chosen")
            return true
        } else if (fileSize > (mSzLimit.times(1024).times(1024))) {
            logAndSnack("Exceeding the maximum size: $mSzLimit Mb. Current size: ${(fileSize.toDouble() / 1024 / 1024).toInt()} Mb")
            return true
        } else {
            return false
        }
    }

    @SuppressLint("Range")
    private fun getFileNameForContentUri(uri: Uri): Pair<String, Long> {
        context.contentResolver.query(uri, null, null, null, null)?.also { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)

            cursor.moveToFirst()
            // Only the first row is read, and the cursor is closed after both values are taken.
            return cursor.getString(nameIndex) to cursor.getLong(sizeIndex).also {
                cursor.close()
            }

        } ?: return "unknown" to 0L
    }


    fun checkIncomingBinaryOffers(): Boolean? =
        getRecipientContact()?.id?.let { contactId ->
            if (userSettings.sessionUser?.id == null) {
                loge( "Error: userSettings.sessionUser.id is null")
            }
            addSubscription(this.historyProvider.getIncomingBinaryOffers(userSettings.sessionUser.id, contactId).compose(ioToMainSingle()).subscribe(
                { offerList -> incomingBinaryOfferedListLD.value = offerList },
                getOnErrorConsumer()))
        }

    public fun randomUnsignedIntId(): String {
        // Draws uniformly from 0 to 4294967294 inclusive, so the id always fits an unsigned 32-bit
        // integer and never reaches its maximum, 4294967295.
        return (0..4294967294L).random().toString()
    }
}
