/*
 * Works like the default callback, except that successes are not logged; failures still show a
 * Toast.
 */
package com.evbelia.mobiledroid.mvvm.call

import com.evbelia.mobiledroid.comm.csta.CstaPacket

class IncomingCallAsyncCallback : CommonCallbackImpl() {
    override fun onSuccess(result: CstaPacket) {
        // let it be empty
    }
}
