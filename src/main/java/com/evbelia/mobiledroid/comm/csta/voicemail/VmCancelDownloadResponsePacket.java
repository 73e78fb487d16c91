/*
 * Wraps the server's reply to a cancel-download request, leaving parsing to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class VmCancelDownloadResponsePacket extends CstaResponsePacket {
    public VmCancelDownloadResponsePacket(Element element) {
        super(element);
    }
}
