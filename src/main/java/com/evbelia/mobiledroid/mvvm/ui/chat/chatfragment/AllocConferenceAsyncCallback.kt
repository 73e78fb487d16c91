/*
 * Adapts the result of a conference allocation request to an AllocConferenceViewModelCallback. A
 * success packet becomes a Conference, and either failure form becomes a message string. The
 * target is held only through a WeakReference, so this object does not keep it alive. If the
 * target has been collected before a result arrives, the result is dropped and an error is logged.
 * The auto flag given at construction is passed back unchanged on success.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.AllocConferenceResponsePacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.utils.logger.Logger
import java.lang.ref.WeakReference

class AllocConferenceAsyncCallback(

        private val auto: Boolean,
        callback: AllocConferenceViewModelCallback

) : AsyncCallback<AllocConferenceResponsePacket> {

    private val callbackWR: WeakReference<AllocConferenceViewModelCallback>

    init {
        this.callbackWR = WeakReference(callback)
    }

    override fun onSuccess(result: AllocConferenceResponsePacket) {
        val callback = callbackWR.get()
        if (callback == null) {
            logCallbackIsNull()
            return
        }

        callback.onConferenceCreated(result.toConference(), auto)
    }

    override fun onFailure(result: CSTAErrorEventPacket) {
        val callback = callbackWR.get()
        if (callback == null) {
            logCallbackIsNull()
            return
        }

        callback.onConferenceCreationFailure(result.errorMessage)
    }

    override fun onFailure(caught: Throwable) {
        val callback = callbackWR.get()
        if (callback == null) {
            logCallbackIsNull()
            return
        }

        // When the throwable has no message, a fixed fallback text is sent instead.
        callback.onConferenceCreationFailure(caught.message ?: "Failed to allocate conference")
    }

    private fun logCallbackIsNull() {
        Logger.error(javaClass, "Alloc callback is null")
    }
}
