/*
 * Wraps the server's reply to a delete-greeting request, leaving all parsing to
 * CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class DeleteGreetingResponsePacket extends CstaResponsePacket {
    public DeleteGreetingResponsePacket(Element element) {
        super(element);
    }
}
