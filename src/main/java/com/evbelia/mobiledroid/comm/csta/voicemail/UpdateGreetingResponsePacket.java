/*
 * Wraps the server's reply to an update-greeting request, leaving parsing to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class UpdateGreetingResponsePacket extends CstaResponsePacket {
    public UpdateGreetingResponsePacket(Element element) {
        super(element);
    }
}
