/*
 * Adds no members, so all parsing of the MFA login element is left to LoginResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.login

import org.w3c.dom.Element

class LoginMFAEventPacket(
    packet: Element
) : LoginResponsePacket(packet)
