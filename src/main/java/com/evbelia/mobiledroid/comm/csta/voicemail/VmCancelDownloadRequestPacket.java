/*
 * Builds the request that cancels a voicemail download. The mailId string given to the constructor
 * identifies the download and is written as the only child element. The reply is parsed as
 * VmCancelDownloadResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class VmCancelDownloadRequestPacket extends CstaRequestPacket {
    private String mailId;

    public VmCancelDownloadRequestPacket(String mailId) {
        super(CstaSchema.VM_CANCEL_DOWNLOAD_REQUEST_QNAME);
        this.mailId = mailId;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "mailId", mailId);
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return VmCancelDownloadResponsePacket.class;
    }
}
