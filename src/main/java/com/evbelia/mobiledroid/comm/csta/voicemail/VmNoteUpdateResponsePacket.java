/*
 * Wraps the server's reply to a note-update request, leaving parsing to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class VmNoteUpdateResponsePacket extends CstaResponsePacket {
    public VmNoteUpdateResponsePacket(Element element) {
        super(element);
    }
}
