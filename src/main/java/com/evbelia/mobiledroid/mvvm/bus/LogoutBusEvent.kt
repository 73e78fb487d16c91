/*
 * Wraps an optional LogoutEventPacket, which defaults to null when omitted.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket

class LogoutBusEvent(val logoutResult: LogoutEventPacket? = null)
