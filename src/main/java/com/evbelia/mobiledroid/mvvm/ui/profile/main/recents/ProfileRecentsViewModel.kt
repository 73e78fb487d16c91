/*
 * Loads a contact's call and message history on a background thread, merges it into one ordered
 * list and publishes it through recentsListLD, while recentsContactLD answers single contact
 * lookups for the list rows. Between onViewCreated and onCleared it is registered as a
 * java.util.Observer on ControllerObservable. A received message between the owner and the shown
 * contact, in either direction, triggers a full reload. loadEventsFor has to run first, because
 * update needs both contacts it sets.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.recents

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.comparable.EventsComparable
import com.evbelia.mobiledroid.model.event.Event
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.event.RecentsEvent
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.logger.Logger
import java.util.Collections
import java.util.Observable
import java.util.Observer
import javax.inject.Inject
import org.jetbrains.anko.doAsync

class ProfileRecentsViewModel @Inject constructor(application: Application,
                                                  private val controllerObservable: ControllerObservable,
                                                  private val contactMXDao: ContactMXDao,
                                                  private val callEventDao: CallEventDao,
                                                  private val messageEventDao: MessageEventDao
                                                  ): BaseViewModel(application), Observer {
    
    private var contactMX: ContactMX? = null
    /**
     * Result of contactMXDao.getOwner(), compared with both ends of each received message in
     * update.
     */
    private var myContactMX: ContactMX? = null
//  LiveData objects
//<editor-fold>
    val recentsContactLD = MutableLiveData<Pair<Int,ContactMX>>()
    val recentsListLD = MutableLiveData<List<RecentsEvent<Event>>>()
//</editor-fold>
    
    fun onViewCreated(){
        controllerObservable.addObserver(this)
    }

    override fun onCleared() {
        super.onCleared()
        controllerObservable.deleteObserver(this)
    }

    /**
     * Stores the contact and reads the owner on the caller's thread, then starts the background
     * load.
     */
    fun loadEventsFor(contactMX: ContactMX){
        this.contactMX = contactMX
        myContactMX = contactMXDao.getOwner()

        loadEvents(contactMX)
    }

    fun findContactByBusinessPhone(eventId: Int, businessPhone: String){
        doAsync {
            val contactMX = contactMXDao.findByBusinessPhone(businessPhone)
            // With no match nothing is posted, so the row that asked for it gets no contact.
            if (contactMX == null){
                Logger.error(javaClass, "findContactByBusinessPhone contactMX is null")
            } else {
                // postValue is needed because doAsync runs this off the main thread, and the event
                // id lets the fragment's adapter place the contact.
                recentsContactLD.postValue(Pair(eventId,contactMX))
            }
        }
    }

    fun findContactBySystem(eventId: Int, contactId: String){
        doAsync {
            val contactMX = contactMXDao.findBySystemId(contactId)
            recentsContactLD.postValue(Pair(eventId, contactMX))
        }
    }

    override fun update(observable: Observable?, data: Any?) {
        // Data that is not a ControllerObservable.Message becomes null here and falls into the
        // empty else branch.
        when(data as? ControllerObservable.Message){
            ControllerObservable.Message.MESSAGE_RECEIVED -> {
                val messageEvent = data.parameter as? MessageEvent
                messageEvent?.let {
                    // The message counts only if it runs from the owner to the shown contact or
                    // back, and messages between other pairs are ignored.
                    safeLet(this@ProfileRecentsViewModel.myContactMX, this@ProfileRecentsViewModel.contactMX){ myContactMX, othersContactMX ->
                        if ((messageEvent.toContactId == myContactMX.id && messageEvent.fromContactId == othersContactMX.id)
                                ||(messageEvent.fromContactId == myContactMX.id && messageEvent.toContactId == othersContactMX.id)){
                            this@ProfileRecentsViewModel.loadEvents(othersContactMX)
                        }
                    }
                }
            }
  
            else -> {}
        }
    }

    internal fun loadEvents(contact: ContactMX){
        doAsync {
            val events = mutableListOf<Event>()
            // Calls are matched by the contact's business phone used as an extension, and messages
            // by the contact's id.
            val callEvents = callEventDao.findByExtension(contact.businessPhone).toList()
            val messageEvents = messageEventDao.findUserTimeLine(contact.id)
            events.addAll((callEvents))
            events.addAll(messageEvents)
            Collections.sort(events, EventsComparable())
            // Reversing flips the comparator's order: if EventsComparable orders A, B, C, the list
            // is posted as C, B, A.
            events.reverse()

            val recentEvents = mutableListOf<RecentsEvent<Event>>()
            events.forEach {
                recentEvents.add(RecentsEvent(it))
            }
            // Replaces the whole list each time. If several posts happen before the main thread
            // handles them, observers get only the last one.
            recentsListLD.postValue(recentEvents)
        }
    }
}
