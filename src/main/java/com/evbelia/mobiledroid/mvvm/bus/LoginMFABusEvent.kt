/*
 * Wraps a LoginMFAEventPacket, exposed as paket, in a bus event.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.comm.csta.login.LoginMFAEventPacket

class LoginMFABusEvent(val paket: LoginMFAEventPacket)
