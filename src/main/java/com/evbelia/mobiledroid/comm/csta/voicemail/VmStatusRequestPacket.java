/*
 * Builds the request that sets the read status of one stored mail. isRead starts false and changes
 * only through setRead, so setRead must be called before serialization to mark a mail as read.
 * writeContent sends the id and the flag, and adds a Recording media type for the recording
 * folder.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.MediaTrack;

import org.xmlpull.v1.XmlSerializer;

public class VmStatusRequestPacket extends CstaRequestPacket
{
    private boolean isRead;
    private String mailId;
    private MediaTrack.FolderType folderType;
    public VmStatusRequestPacket(String mailId, MediaTrack.FolderType folderType)
    {
        super(CstaSchema.VM_SET_STATUS_REQUEST_QNAME);
        this.mailId = mailId;
	    this.folderType = folderType;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        String ns = "";

        writeElement(serializer, ns, "mailId", mailId);
	    // Boolean.toString gives "true" or "false", the text that VoiceMailPacket and
	    // VoiceMailUpdateEventPacket compare for read.
	    writeElement(serializer, ns, "read", Boolean.toString(isRead));
	    if (this.folderType == MediaTrack.FolderType.RECORDING)
	    {
		    writeElement(serializer, ns, "mediaType", "Recording");
	    }
    }

    @Override
    public Class<?> getResponsePacketClass()
    {
        return VmStatusResponsePacket.class;
    }

    public void setRead(boolean isRead)
	{
		this.isRead = isRead;
	}

}
