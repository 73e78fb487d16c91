/*
 * Builds the request that uploads a voice mail, or one chunk of it, to an extension. The
 * constructor copies the fields from a VoiceMail and its optional MediaAttachment. The setters can
 * change the flags, chunk number, content, comment and media type before writeContent runs.
 * writeContent writes all attributes before any child element, because XmlPull only accepts
 * attribute calls right after the start tag.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;

import org.xmlpull.v1.XmlSerializer;

public class VmSendRequestPacket extends CstaRequestPacket
{
    private String userExtension;
    private int	duration;
    private int	mailId;
    private boolean	isPrivate;
    private boolean	isUrgent;
    private String comment;
    private String mediaType;
    private int totalChunks;
    private int chunkNumber;
    private String mediaContent;

    public VmSendRequestPacket(VoiceMail voiceMail)
    {
        super(CstaSchema.VM_SEND_REQUEST_QNAME);
        this.userExtension = voiceMail.getToNumber();
        this.duration = voiceMail.getDuration();
        // The media id must be numeric text, because parseInt throws NumberFormatException on
        // anything else, including null.
        this.mailId = Integer.parseInt(voiceMail.getMediaId());
        this.isPrivate = voiceMail.isPrivate();
        this.isUrgent = voiceMail.isUrgent();
        this.comment = voiceMail.getComment();
        this.mediaType = voiceMail.getMediaType().toString();

        MediaAttachment mediaAttachment = voiceMail.getMediaAttachment();
        // When there is no attachment, totalChunks and chunkNumber stay 0 and mediaContent stays
        // null, so both chunk attributes go out as "0".
        if (mediaAttachment != null)
        {
            this.totalChunks = mediaAttachment.getTotalChunks();
            this.chunkNumber = mediaAttachment.getChunkNumber();
            this.mediaContent = mediaAttachment.getMediaContent();
        }
    }
	public void setUrgent(boolean urgent) 
	{
		this.isUrgent = urgent;
	}

	public void setPrivate(boolean aPrivate) 
	{
		this.isPrivate = aPrivate;
	}
	
	public void setChunkNumber(int chunkNumber) 
	{
		this.chunkNumber = chunkNumber;
	}
	
	public void setMediaContent(String mediaContent) 
	{
		this.mediaContent = mediaContent;
	}
	
	public int getMailId() 
	{
		return mailId;
	}
	
	public void setComment(String comment) 
	{
		this.comment = comment;
	}
	
	public String getMediaType() 
	{
		return mediaType;
	}
	
	public void setMediaType(String mediaType) 
	{
		this.mediaType = mediaType;
	}

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        String ns = "";

        serializer.attribute(ns, "to", userExtension);
		serializer.attribute(ns, "duration", String.valueOf(duration));
		// The flags are encoded as "Y"/"N", the same text VoiceMailPacket compares when it reads
		// private and urgent back.
		serializer.attribute(ns, "private", isPrivate ? "Y" : "N");
		serializer.attribute(ns, "urgent", isUrgent ? "Y" : "N");
		// For example, chunk 3 of 10 is written as chunkNumber="3" totalChunks="10".
		serializer.attribute(ns, "chunkNumber", String.valueOf(chunkNumber));
		serializer.attribute(ns, "totalChunks", String.valueOf(totalChunks));

		writeElement(serializer, ns, "mediaType", mediaType);
		// The id is written from the parsed int, so a media id of "007" goes out as "7".
		writeElement(serializer, ns, "mailId", String.valueOf(mailId));
		writeElement(serializer, ns, "data", mediaContent);
		writeElement(serializer, ns, "note", comment);
    }

    @Override
    public Class<?> getResponsePacketClass()
    {
        return VmSendResponsePacket.class;
    }
}
