/*
 * Forwards a login MFA packet. It posts the packet on the RxBus first, then hands it to the
 * account data provider of the RemoteDataProvider singleton.
 */
package com.evbelia.mobiledroid.data.events

import com.evbelia.mobiledroid.comm.csta.login.LoginMFAEventPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.mvvm.bus.LoginMFABusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus

class LoginMFAEventTask(private val packet: LoginMFAEventPacket) : Runnable {

    override fun run() {
        RxBus.send(LoginMFABusEvent(packet))
        val remoteDataProvider = RemoteDataProvider.getInstance()
        remoteDataProvider.accountDataProvider.loginMFAOnResponseEvent(packet)
    }
}
