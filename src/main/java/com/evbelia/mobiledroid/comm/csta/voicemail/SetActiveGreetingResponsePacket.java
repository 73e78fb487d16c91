/*
 * Wraps the server's reply to a set-active-greeting request, leaving parsing to
 * CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class SetActiveGreetingResponsePacket extends CstaResponsePacket {
    public SetActiveGreetingResponsePacket(Element element) {
        super(element);
    }
}
