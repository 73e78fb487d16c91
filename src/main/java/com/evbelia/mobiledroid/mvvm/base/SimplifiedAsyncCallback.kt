/*
 * Gives AsyncCallback empty implementations of the success handler and both failure handlers, so
 * subclasses override only the ones they need.
 */
package com.evbelia.mobiledroid.mvvm.base

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback

abstract class SimplifiedAsyncCallback<T : CstaPacket> : AsyncCallback<T> {

    override fun onSuccess(result: T) {
    }

    override fun onFailure(result: CSTAErrorEventPacket) {
    }

    override fun onFailure(caught: Throwable) {
    }
}
