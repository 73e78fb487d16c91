/*
 * Image-delete reply that needs a non-null element and adds nothing to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.file

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket

import org.w3c.dom.Element

class ImageDeleteResponsePacket(element: Element) : CstaResponsePacket(element)
