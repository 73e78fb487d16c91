/*
 * Builds the request that asks the server for the content of one stored mail by its id, and can
 * ask for the next chunk of that content. getResponsePacketClass names the class that parses the
 * reply. writeContent writes the nextChunk marker first when it is requested, then the id under
 * faxSessionID, then a Recording media type for the recording folder.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.MediaTrack;

import org.xmlpull.v1.XmlSerializer;

public class VmReceiveIncomingRequestPacket extends CstaRequestPacket
{
    private String mailId;
    private boolean isNextChunk;
    private MediaTrack.FolderType folderType;

    public VmReceiveIncomingRequestPacket(String mailId, boolean _isNextChunk, MediaTrack.FolderType folderType)
    {
        super(CstaSchema.VM_RECEIVE_INCOMING_REQUEST_QNAME);
        this.mailId = mailId;
        isNextChunk = _isNextChunk;
        this.folderType = folderType;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        String ns = "";

        // The nextChunk element is written only for follow-up requests, and null is passed as its
        // value.
        if(isNextChunk)
        {
            writeElement(serializer, ns, "nextChunk", null);
        }

        writeElement(serializer, ns, "faxSessionID", mailId);
	    // Any folder type other than RECORDING sends no mediaType element.
	    if (this.folderType == MediaTrack.FolderType.RECORDING)
	    {
		    writeElement(serializer, ns, "mediaType", "Recording");
	    }
    }

    @Override
    public Class<?> getResponsePacketClass()
    {
        return VmReceiveIncomingResponsePacket.class;
    }
}
