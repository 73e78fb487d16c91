/*
 * Holds the state of a profile screen for another contact in LiveData: the shown contact, its
 * favourite flag, recent events and contact lookups for recent rows. Once onViewCreated registers
 * it with ControllerObservable, update refreshes the shown contact on CONTACT_MX_CHANGED and
 * reloads recents on MESSAGE_RECEIVED. onCleared removes the registration. Lookups and loadEvents
 * run in doAsync blocks and deliver their results with postValue. Favourite toggling, calling and
 * loading read contactMXLD.value, and they do nothing while it is null.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider
import com.evbelia.mobiledroid.data.services.MediaService
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.comparable.EventsComparable
import com.evbelia.mobiledroid.model.event.Event
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.event.RecentsEvent
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.logger.Logger
import java.util.Observable
import java.util.Observer
import javax.inject.Inject
import kotlin.math.min
import org.jetbrains.anko.doAsync

class ProfileOthersViewModel @Inject constructor(
    application: Application,
    private val controllerObservable: ControllerObservable,
    private val contactDataProvider: ContactDataProvider,
    private val phoneCallDataProvider: PhoneCallDataProvider,
    private val contactMXDao: ContactMXDao,
    private val messageEventDao: MessageEventDao,
    private val callEventDao: CallEventDao
) : BaseViewModel(application), Observer {

    /**
     * Read once at construction; if it is null, MESSAGE_RECEIVED never triggers a reload.
     */
    private var myContactMX: ContactMX? = contactMXDao.owner

    val contactMXLD = MutableLiveData<ContactMX>()
    val isFavoriteLD = MutableLiveData<Boolean>()
    /**
     * Carries the requesting event id back together with the contact found for it.
     */
    val recentsContactLD = MutableLiveData<Pair<Int, ContactMX?>>()
    val recentsListLD = MutableLiveData<List<RecentsEvent<Event>>>()

    fun onViewCreated() {
        controllerObservable.addObserver(this)
    }

    override fun onCleared() {
        super.onCleared()
        controllerObservable.deleteObserver(this)
    }

    /**
     * Posts only on a match; a miss is logged and observers receive nothing.
     */
    fun findContactByBusinessPhone(eventId: Int, businessPhone: String) {
        doAsync {
            val contactMX = contactMXDao.findByBusinessPhone(businessPhone)
            if (contactMX != null) {
                recentsContactLD.postValue(Pair(eventId, contactMX))
            } else {
                Logger.error(
                    javaClass,
                    "findContactByBusinessPhone contactMX is null"
                )
            }
        }
    }

    /**
     * Unlike the business-phone lookup, this posts even when nothing is found, giving
     * Pair(eventId, null).
     */
    fun findContactBySystem(eventId: Int, contactId: String) {
        doAsync {
            val contactMX = contactMXDao.findBySystemId(contactId)
            recentsContactLD.postValue(Pair(eventId, contactMX))
        }
    }

    /**
     * Flips the current buddy flag and posts the negated value at once, without waiting for the
     * provider (its callback is null). contactMXLD is not changed here.
     */
    fun toggleFavoriteStatus() {
        contactMXLD.value?.let { contactMX ->
            if (contactMX.isBuddy) {
                contactDataProvider.removeContactFromBuddyList(contactMX.systemId, null)
            } else {
                contactDataProvider.addContactToBuddyList(contactMX.systemId, null)
            }
            isFavoriteLD.postValue(!contactMX.isBuddy)
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        (arg as? ControllerObservable.Message)?.let { message ->
            when (message) {
                ControllerObservable.Message.CONTACT_MX_CHANGED -> {
                    (message.parameter as? ContactMX)?.let { contactMX ->
                        contactMXLD.value?.let {
                            // Replaces the shown contact only when ids match, so updates to other
                            // contacts are ignored.
                            if (it.id == contactMX.id) {
                                contactMXLD.postValue(contactMX)
                            }
                        }
                    }
                }
                ControllerObservable.Message.MESSAGE_RECEIVED -> {
                    (message.parameter as? MessageEvent)?.let { messageEvent ->
                        safeLet(myContactMX, contactMXLD.value) { myContact, othersContact ->
                            if ((messageEvent.toContactId == myContact.id && messageEvent.fromContactId == othersContact.id)
                                || (messageEvent.fromContactId == myContact.id && messageEvent.toContactId == othersContact.id)
                            ) {
                                loadEvents()
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * A null contact or a missing number both yield "". WORK reads homePhone.
     */
    private fun getPhoneNumber(phoneType: PhoneType): String {
        val contactMX = contactMXLD.value
        val phoneNumber = when (phoneType) {
            PhoneType.BUSINESS -> contactMX?.businessPhone
            PhoneType.MOBILE -> contactMX?.cellPhone
            PhoneType.WORK -> contactMX?.homePhone
        }
        return phoneNumber ?: ""
    }

    fun makeCall(phoneType: PhoneType) {
        val contactMX = contactMXLD.value
        contactMX?.let {
            val phoneNumber = getPhoneNumber(phoneType)
            // Blank numbers, including whitespace only, are reported through errorLiveData instead
            // of being dialed.
            if (phoneNumber.isNotBlank()) {
                call(it, phoneNumber)
            } else {
                errorLiveData.postValue("Phone number is absent")
            }
        }
    }

    private fun call(contactMX: ContactMX, phoneNumber: String) {
        val mediaService = SystemServiceWrapper.getService("com.evbelia.MediaService") as MediaService
        val callee =  contactMX.callee
        // The chosen number is written into the contact's callee before it is handed to
        // MediaService.
        callee.extension = phoneNumber
        mediaService.makeCall(callee)
    }

    /**
     * Merges call events matched by business phone with the message timeline. It sorts them with
     * EventsComparable, reverses that order and keeps the first MAX_RECENTS. For example, with 3
     * calls, 4 messages and a limit of 5, seven events are merged and the first five are wrapped.
     */
    fun loadEvents() {
        doAsync {
            contactMXLD.value?.let { contactMX ->
                val callEvents =
                    callEventDao.findByExtension(contactMX.businessPhone).toMutableList<Event>()
                val messageEvents = messageEventDao.findUserTimeLine(contactMX.id).toMutableList()
                callEvents.addAll(messageEvents)
                callEvents.sortWith(EventsComparable())
                callEvents.reverse()
                val recentsEventList = arrayListOf<RecentsEvent<Event>>()
                // min keeps subList in range when there are fewer events than the limit.
                callEvents.subList(0, min(callEvents.size, ProfileOthersFragment.MAX_RECENTS)).forEach {
                    recentsEventList.add(RecentsEvent(it))
                }
                // postValue is used because this runs on a background thread; with no events an
                // empty list is posted.
                recentsListLD.postValue(recentsEventList)
            }
        }
    }
}
