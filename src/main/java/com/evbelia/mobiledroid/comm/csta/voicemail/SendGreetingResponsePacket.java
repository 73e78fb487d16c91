/*
 * Wraps the server's reply to a send-greeting request, leaving parsing to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class SendGreetingResponsePacket extends CstaResponsePacket {
    public SendGreetingResponsePacket(Element element) {
        super(element);
    }
}
