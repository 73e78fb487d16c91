/*
 * Reads a change-password reply, where the success element is required and parsed as a boolean and
 * the reason element is optional.
 */
package com.evbelia.mobiledroid.comm.csta

import com.evbelia.mobiledroid.utils.XmlUtils
import org.w3c.dom.Element

class ChangePasswordResponsePacket(element: Element)
    : CstaResponsePacket(element)
{
    val isSuccess: Boolean
    val reason: String?

    init {
        val successElement = XmlUtils.getSingleElement(element, "success")
        // Throws NullPointerException when success is absent; toBoolean gives true only for "true"
        // in any letter case, so "yes" gives false.
        isSuccess = successElement!!.textContent!!.toBoolean()
        val reasonElement = XmlUtils.getSingleElement(element, "reason")
        reason = if(reasonElement==null) null else reasonElement.textContent
    }
}
