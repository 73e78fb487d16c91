/*
 * Default AsyncCallback for CSTA requests. Success is only logged, while both failure paths log
 * the error and show its message as a long Toast on the UI thread.
 */
package com.evbelia.mobiledroid.mvvm.call

import android.widget.Toast

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.utils.logger.Logger

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Default implementation of Async callbacks
 */
open class CommonCallbackImpl : AsyncCallback<CstaPacket> {

    override fun onSuccess(result: CstaPacket) {
        Logger.info(this::class.java, "onSuccess")
    }

    override fun onFailure(result: CSTAErrorEventPacket) {
        Logger.error(this::class.java.simpleName, "onFailure. Error message:%s", result.errorMessage)
        // doAsync followed by uiThread posts the Toast to the main thread, so this method can be
        // called from a background thread.
        doAsync {
            uiThread {
                Toast.makeText(AppContext.getAppContext(), result.errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onFailure(caught: Throwable) {
        Logger.warning(this::class.java.simpleName, "onFailure(caught: Throwable)", caught)
        doAsync {
            uiThread {
                // A Throwable without a message passes null text to the Toast.
                Toast.makeText(AppContext.getAppContext(), caught.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
