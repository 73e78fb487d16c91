package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.net.Uri
import com.evbelia.janus.model.Callee
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider
import com.evbelia.mobiledroid.data.services.MediaService
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent.MessageStatus
import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.UpdateActivityStreamBusEvent
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter
import com.evbelia.mobiledroid.utils.StringUtils
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.asOptional
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.logger.Logger
import com.evbelia.mobiledroid.utils.Optional
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.regex.Pattern
import kotlin.math.abs
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime

class ChatFragmentViewModel(
        private val userSettings:               UserSettings,
        private val imGroupDao:                 IMGroupDao,
        private val messageEventDao:            MessageEventDao,
        private val callEventDao:               CallEventDao,
        private val historyProvider:            HistoryProvider,
        private val contactProvider:            ContactProvider,
        private val instantMessageDataProvider: InstantMessageDataProvider,
        private val conferenceDataProvider:     ConferenceDataProvider
) :
        BaseViewModel(),
        CreateIMGroupViewModelCallback,
        AllocConferenceViewModelCallback
{
    // Replaced only by a successful clearIM, which empties it.
    private var currentMessages:                MutableList<ChatItem> = mutableListOf()
    private val datesShelter =                  DatesShelter()

    private var conferenceId:                   ConferenceId? = null

    // Fires once per call attempt to a blank number.
    private val onCallToBlankNumberLD =         SingleLiveEvent<Unit>()

    private val onChipDeletedFoundSubject =     PublishSubject.create<Optional<IContactMX>>()

    fun addUserToGroup(contactId: String) {
        val imGroup: IMGroup

        val recipient = this.recipient

        logd(this, "GRCR addUserToGroup recipient: ${recipient?.javaClass}")

        val recipientContact = recipientContact
        // With a one-to-one contact, a new private group named "<own name>, <contact name>" is
        // created. The callback receives contactId so it can continue once the group exists.
        if (recipientContact != null) {
            logd(this, "GRCR addUserToGroup This block probably should never get executed")

            imGroup = IMGroup()
            imGroup.ownerId = userSettings.sessionUser.id
            imGroup.name = userSettings.sessionUser.displayName + ", " + recipientContact.displayName

            imGroup.isPrivate = true

            instantMessageDataProvider.createGroup(imGroup, CreateIMGroupAsyncCallback(imGroup, contactId, recipientContact, imGroupDao, instantMessageDataProvider, this))
        } else {
            val recipientGroup = recipientGroup
            if (recipientGroup != null) {
                // An existing group just gets the user added.
                instantMessageDataProvider.addUser(recipientGroup.id, contactId, null)
            } else {
                loge(this, "Error in addUserToGroup: Recipient is neither ContactMX not IMGroup")
            }
        }
    }

    fun removeUserFromGroup(contactId: String) {
        val group = recipientGroup
        if (group != null) {
            instantMessageDataProvider.removeUser(group.id, contactId)
        } else {
            loge(this, "Unable to remove user from group")
        }
    }

    @Suppress("unused")
    fun onChipDeletedFindById(id: String) : Boolean{
        val d = contactProvider.getById(id)
                .compose(ioToMain())
                .subscribe({
                    onChipDeletedFoundSubject.onNext(it.asOptional())
                }, {
                   onRxRequestFail(it)
                })

        return addSubscription(d)
    }

    fun onValueEnteredFindByBusinessPhone(value: String) : Boolean {
        val d = contactProvider.getByExtension(value)
                .compose(ioToMain())
                .subscribe({
                    // A lookup that yields no contact, or a contact without an id, adds nobody.
                    it?.id?.let { id ->
                        addUserToGroup(id)
                    }
                }, {
                    onRxRequestFail(it)
                })

        return addSubscription(d)
    }

    fun clearIM() {
        // Only the first matching recipient kind is cleared: contact, then group, then ext-web.
        // This runs in the background and is not awaited by the rest of clearIM.
        doAsync {
            val recipientContact = recipientContact
            if (recipientContact != null) {
                messageEventDao.removeUserTimeLine(recipientContact.id)
                callEventDao.removeUserCallLogs(recipientContact.businessPhone)

            } else {
                val recipientGroup = recipientGroup
                if (recipientGroup != null) {
                    messageEventDao.removeGroupTimeLine(recipientGroup.id)
                } else {
                    val recipient = recipientExtWeb
                    if (recipient != null) {
                        messageEventDao.removeExtWebTimeLine(recipient.id)
                    }
                }
            }
        }

        val recipient = this.recipient
        if (recipient != null) {
            val d = Completable.fromAction {
                        historyProvider.deleteAllRecipientsHistory(recipient)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // In-memory messages and date headers are cleared only after history
                        // deletion succeeds, and this runs on the main thread.
                        currentMessages.clear()
                        onClearImLD.postValue(Unit)

                        datesShelter.clear()
                    }, {
                        onRxRequestFail(it)
                    })

            addSubscription(d)
        }

        // These notifications are sent at once, possibly before either deletion has finished.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.UPDATE_ACTIVITY_STREAM)
        RxBus.send(UpdateActivityStreamBusEvent())
    }

    private fun createDummyMessage(
            recipientLikeObject:    Recipient,
            text:                   String,
            datetime:               DateTime,
            messageStatus:          MessageStatus = MessageStatus.IMS_SEEN,
            eventType:              EventType = EventType.OUTGOING_MESSAGE_EVENT,
            filePath:               String = "",
            fileName:               String = "",
            size:                   Long = 0) : MessageEvent {

        // The decimal text of the absolute hash of a fresh GUID. The same string is used as both
        // id and messageId for the local message.
        val randomTimestamp = String.format("%d", abs(StringUtils.generateGUID().hashCode()))

        val messageEvent = MessageEvent()
        messageEvent.id = randomTimestamp
        messageEvent.creationDate = Date(datetime.millis)
        messageEvent.localCreationDate = DateTime(datetime.millis)
        messageEvent.eventType = eventType
        messageEvent.messageStatus = messageStatus
        messageEvent.fromContactName = userSettings.sessionUser.displayName
        messageEvent.toContactName = recipientLikeObject.displayName
        messageEvent.recipientType = recipientLikeObject.recipientType

        messageEvent.fromContactId = userSettings.sessionUser.id


        Logger.info(messageEvent.javaClass, "MSGS1: ${recipientLikeObject.id}")
        // Applies only to SMS recipients while a recipient contact is set. In that case the value
        // taken is the event's current recipientId. If that is null, or the case does not apply,
        // toContactId falls back to the recipient's own id.
        val msgContactId = recipientContact?.id
                ?.takeIf { recipientLikeObject.recipientType == IMRecipientType.MESSAGE_SMS }
                ?.run {
                    Logger.debug(messageEvent.javaClass, "MSG2: $this")
                    val id = messageEvent.recipientId
                    id
                }

        messageEvent.toContactId = msgContactId ?: recipientLikeObject.id

        messageEvent.text = text
        messageEvent.messageId = randomTimestamp

        if (recipientLikeObject.recipientType == IMRecipientType.MESSAGE_GROUP) {
            messageEvent.groupId = recipientLikeObject.id
        }

        messageEvent.fileUri = Uri.parse(filePath)
        messageEvent.fileName = fileName
        messageEvent.size = size

        return messageEvent
    }

    private fun makeCall(phoneNumber: String) {
        // A blank number never reaches MediaService; the UI is signalled instead.
        if (phoneNumber.isBlank()) {
            onCallToBlankNumberLD.value = Unit
            return
        }

        val service = SystemServiceWrapper.getService("com.evbelia.MediaService") as MediaService

        val callee = Callee()
        // The number doubles as the display name, since no contact name is known here.
        callee.extension = phoneNumber
        callee.contactName = phoneNumber

        service.makeCall(callee)
    }

    // Does nothing when there is no contact or the number is null. An empty number reaches
    // makeCall and triggers the blank-number event.
    fun callBusiness() =
        recipientContact
                ?.businessPhone
                ?.run { makeCall(this) }

    fun callMobile() =
        recipientContact
                ?.cellPhone
                ?.run { makeCall(this) }

    fun callHome() =
        recipientContact
                ?.homePhone
                ?.run { makeCall(this) }


    fun createConference(auto: Boolean) =
        recipientGroup?.run {
            // Only group recipients can allocate a conference. The auto flag is carried through
            // the callback to createConference.
            conferenceDataProvider.allocConference(id, AllocConferenceAsyncCallback(auto, this@ChatFragmentViewModel))
        }

    override fun onConferenceCreated(conference: Conference, auto: Boolean) {
        // Must run first, because createConference below reads conferenceId.
        setConferenceId(conference)

        conferenceDataProvider.createConference(conferenceId, auto)
    }

    override fun onConferenceCreationFailure(message: String) {
        errorLiveData.postValue(message)
    }

    fun joinConference() =
        conferenceId?.run {
            conferenceDataProvider.joinConference(this, userSettings.sessionUser.extensionNumber)
        }

    fun deleteConference() =
        conferenceId?.run {
            conferenceDataProvider.deleteConference(this)
        }

    private fun loadContacts(): Boolean {
        val d = contactProvider.getAllExceptOfGiven(userSettings.sessionUser.id)
                .compose(ioToMain())
                .subscribe({
                    contactsLiveData.postValue(it)
                }, {
                    onRxRequestFail(it)
                })

        return addSubscription(d)
    }

    private fun loadRecipient(recipientId: String, recipientType: IMRecipientType, recipientName: String) =
            doAsync {
                var recipientLikeObject: Recipient

                val contact = contactProvider.getByExtensionSync(recipientId)
                if (contact != null) {
                    if (contact.recipientType == IMRecipientType.MESSAGE_INTERNAL) {
                        recipientLikeObject = contact
                    } else {
                        recipientLikeObject = createDummyRecipient(recipientId)
                        recipientLikeObject.recipientType = recipientType
                        recipientLikeObject.displayName = recipientName
                    }
                } else if (recipientType== IMRecipientType.MESSAGE_GROUP) {
                    // A missing group or user list throws here, so the recipient is never posted
                    // and the rest of the data is not loaded.
                    val group = instantMessageDataProvider.getGroupSync(recipientId)!!
                    val users = instantMessageDataProvider.getUsersSync(group.id!!)!!
                    contactProvider.syncUsersAnyway(users)

                    recipientLikeObject = group

                } else {
                    recipientLikeObject = createDummyRecipient(recipientId)
                    recipientLikeObject.displayName = recipientId
                    recipientLikeObject.recipientType = recipientType
                }

                if (contact != null && (recipientType == IMRecipientType.MESSAGE_SMS || recipientType == IMRecipientType.MESSAGE_INTERNAL)) {
                    recipientLikeObject = contact
                }


                // The recipient is assigned on the UI thread before readiness is posted, so
                // observers of onRecipientReady can read it.
                uiThread {
                    recipient = recipientLikeObject

                    onRecipientReady.postValue(EmptyModel())
                    loadRestData(recipientLikeObject)
                }
            }

    fun getGroupUsers() = recipientGroup?.run {
        instantMessageDataProvider.getUsers(id)
    }


    fun getConferenceInfo(id: String) = doAsync { infoAsync(id) }

    private fun infoAsync(id: String) {
        try {
            // A null response ends silently, with neither the info nor an error posted.
            val response = conferenceDataProvider.conferenceInfoSync(id) ?: return

            // A null body throws here and is reported through the catch below.
            val conferenceId = getConferenceNumber(response.body()!!.string())
            if (conferenceId != null) {
                infoReadyLiveData.postValue(ConferenceId(conferenceId, ""))

            } else {
                loge(this, "Error in getConferenceInfo: conferenceId is null: $response")
            }
        } catch (e : Exception) {
            loge(this, "Error in getConferenceInfo: ${e.message}")
            onRxRequestFail(e)
        }
    }

    // Extracts the text between the first <conferenceid> and </conferenceid> pair; the lazy match
    // stops at the first closing tag. For example, "<x><conferenceid>4711</conferenceid></x>"
    // gives "4711". An empty pair or a missing tag gives null.
    private fun getConferenceNumber(response: String) : String? {
        val token = "<conferenceid>"
        val end = "</conferenceid>"
        val p = Pattern.compile("$token(.+?)$end")
        val matcher = p.matcher(response)
        if (matcher.find()) {
            return matcher.group().replace(token, "")
                    .replace(end, "")
        }

        return null
    }

    // Stand-in recipient for an id that matches no known contact or group
    private fun createDummyRecipient(recipientId: String) = object : Recipient {
        override val id = recipientId
        override var displayName: String? = null
        override var recipientType: IMRecipientType? = null
    }
}
