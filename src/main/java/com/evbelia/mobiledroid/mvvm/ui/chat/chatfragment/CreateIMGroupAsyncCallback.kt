/*
 * Handles the server's reply to a request to create an IM group. On success it stores the server's
 * group id on the local IMGroup, persists the group, and broadcasts it through the controller
 * observable and RxBus. It then asks the server to add the recipient contact and the given
 * contactId to the new group, and finally notifies the view model. Both failure paths only pass a
 * message on to the view model, which is held weakly.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.AddIMGroupResponsePacket
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.AddUserIMGroupAsyncCallbackImpl
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.mvvm.bus.ImGroupCreatedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.utils.extensions.logd
import java.lang.ref.WeakReference

class CreateIMGroupAsyncCallback(private val imGroup: IMGroup,
                                 private val contactId: String,
                                 private val recipientContact: ContactMX,
                                 private val imGroupDao: IMGroupDao,
                                 private val instantMessageDataProvider: InstantMessageDataProvider,
                                 callback: CreateIMGroupViewModelCallback)
    : AsyncCallback<AddIMGroupResponsePacket>
{
    /**
     * Held weakly so a pending request does not keep the view model reachable, so each get() may
     * return null and the notification is skipped.
     */
    private val callbackWR: WeakReference<CreateIMGroupViewModelCallback> = WeakReference(callback)

    override fun onSuccess(result: AddIMGroupResponsePacket) {
        logd("GRCR onSuccess callback: $callbackWR")
        // If the callback has been collected, only the view-model notification is skipped.
        run {
            // The id is assigned first so the stored row, both broadcasts and the addUser calls
            // all use the server's group id.
            imGroup.id = result.groupId
            imGroupDao.create(imGroup)
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.IM_GROUP_CREATED, imGroup)
            RxBus.send(ImGroupCreatedBusEvent(imGroup))
            // Sends two separate addUser requests, recipient first, each with its own callback
            // bound to the new group id. Neither is awaited before the view model is told.
            instantMessageDataProvider.addUser(result.groupId, recipientContact.id, AddUserIMGroupAsyncCallbackImpl(result.groupId))
            instantMessageDataProvider.addUser(result.groupId, contactId, AddUserIMGroupAsyncCallbackImpl(result.groupId))
            callbackWR.get()?.onImGroupCreated(imGroup)
        }
    }

    override fun onFailure(result: CSTAErrorEventPacket) {
        callbackWR.get()?.inImGroupCreationFailure(result.errorMessage)
    }

    override fun onFailure(caught: Throwable) {
        // A Throwable with a null message falls back to a fixed text, so the view model always
        // receives a non-null string.
        callbackWR.get()?.inImGroupCreationFailure(caught.message ?: "Failed to create im group")
    }
}
