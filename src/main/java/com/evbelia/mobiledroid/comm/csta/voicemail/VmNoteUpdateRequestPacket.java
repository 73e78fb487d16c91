/*
 * Builds the request that updates the note on a voicemail or recording. It sends the mail id, the
 * note text and a media type derived from the folder. The reply is parsed as
 * VmNoteUpdateResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.MediaTrack;

import org.xmlpull.v1.XmlSerializer;

public class VmNoteUpdateRequestPacket extends CstaRequestPacket {
    private String mailId;
    private String comment;
    private MediaTrack.FolderType folderType;

    public VmNoteUpdateRequestPacket(String mailId, MediaTrack.FolderType folderType, String comment) {
        super(CstaSchema.VM_UPDATE_COMMENT_REQUEST_QNAME);
        this.mailId = mailId;
        this.comment = comment;
        this.folderType = folderType;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "mailId", mailId);
        writeElement(s, "", "note", comment);
        // Only the RECORDING folder gives "Recording"; every other folder, and a null folderType,
        // gives "VoiceMail".
        writeElement(s, "", "mediaType", folderType == MediaTrack.FolderType.RECORDING ?  "Recording" : "VoiceMail");
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return VmNoteUpdateResponsePacket.class;
    }
}
