/*
 * Wraps the update-profile reply element and adds nothing beyond the base response.
 */
package com.evbelia.mobiledroid.comm.csta

import org.w3c.dom.Element

class ProfileUpdateResponsePacket(element: Element): CstaResponsePacket(element)
