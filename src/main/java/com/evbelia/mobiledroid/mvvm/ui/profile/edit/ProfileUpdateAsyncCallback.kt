/*
 * Only logs the outcome of a profile update request; the screen reacts to the change through the
 * controller message, not this callback.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.edit

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.ProfileUpdateResponsePacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.utils.logger.Logger

class ProfileUpdateAsyncCallback : AsyncCallback<ProfileUpdateResponsePacket> {
    override fun onSuccess(result: ProfileUpdateResponsePacket?) {
        Logger.debug(this.javaClass, "ProfileUpdate success")
    }

    override fun onFailure(result: CSTAErrorEventPacket?) {
        Logger.error(this.javaClass.name, "onFailure. Error message:%s", result?.errorMessage)
    }

    /**
     * Handles a thrown exception, as opposed to a CSTA error packet; a null throwable logs a null
     * message.
     */
    override fun onFailure(caught: Throwable?) {
        Logger.error(this.javaClass, caught?.message)
    }
}
