/*
 * Builds the request that deletes an incoming voicemail or recording. The media id and media type
 * are copied from the VoiceMail at construction, so later changes to that VoiceMail are not sent.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;

import org.xmlpull.v1.XmlSerializer;

public class VmDeleteIncomingRequestPacket extends CstaRequestPacket {
    private final String mailId;
    private final VoiceMail.MediaType mediaType;

    public VmDeleteIncomingRequestPacket(VoiceMail vm) {
        super(CstaSchema.VM_DELETE_INCOMING_REQUEST_QNAME);
        // A null vm throws NullPointerException here.
        this.mailId = vm.getMediaId();
        mediaType = vm.getMediaType();
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "mailId", mailId);
        // The mediaType element is written only for VOICEMAIL and RECORDING; any other type, or
        // null, sends mailId alone.
        if (mediaType == VoiceMail.MediaType.VOICEMAIL || mediaType == VoiceMail.MediaType.RECORDING) {
            writeElement(s, "", "mediaType", mediaType.toString());
        }
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return VmDeleteIncomingResponsePacket.class;
    }
}
