/*
 * Builds the request that forwards a voicemail to another extension, optionally with attached
 * media sent in chunks. The constructor copies the destination, duration, id, flags, note, media
 * type and any attachment from the VoiceMail. The setters can then override single values before
 * writeContent serializes everything as attributes and child elements. The reply is parsed as
 * VmForwardResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;

import org.xmlpull.v1.XmlSerializer;

public class VmForwardRequestPacket extends CstaRequestPacket {
    private String userExtension;
    private int duration;
    private String mailId;
    private boolean isPrivate;
    private boolean isUrgent;
    private String comment;
    private String mediaType;
    private String mediaContent;
    /**
     * The defaults of 1 of 1 describe a single chunk, and they remain when the VoiceMail has no
     * attachment.
     */
    private int totalChunks = 1, chunkNumber = 1;

    public VmForwardRequestPacket(VoiceMail vm) {
        super(CstaSchema.VM_FORWARD_REQUEST_QNAME);
        this.userExtension = vm.getToNumber();
        this.duration = vm.getDuration();
        this.mailId = vm.getMediaId();
        this.isPrivate = vm.isPrivate();
        this.isUrgent = vm.isUrgent();
        this.comment = vm.getComment();
        // A VoiceMail without a media type throws NullPointerException here.
        this.mediaType = vm.getMediaType().toString();
        MediaAttachment ma = vm.getMediaAttachment();
        // Without an attachment, mediaContent stays null.
        if (ma != null) {
            totalChunks = ma.getTotalChunks();
            chunkNumber = ma.getChunkNumber();
            mediaContent = ma.getMediaContent();
        }
    }

    public void setUrgent(boolean urgent) {
        isUrgent = urgent;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setChunkNumber(int chunkNumber) {
        this.chunkNumber = chunkNumber;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public int getTotalChunks() {
        return totalChunks;
    }

    public void setTotalChunks(int totalChunks) {
        this.totalChunks = totalChunks;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        // XmlSerializer accepts attributes only before any child content, so all six attributes
        // must stay ahead of the writeElement calls.
        s.attribute("", "to", userExtension);
        s.attribute("", "duration", String.valueOf(duration));
        // Flags go out as "Y" or "N"; a private, non-urgent forward writes private="Y" and
        // urgent="N".
        s.attribute("", "private", isPrivate ? "Y" : "N");
        s.attribute("", "urgent", isUrgent ? "Y" : "N");

        s.attribute("", "chunkNumber", String.valueOf(chunkNumber));
        s.attribute("", "totalChunks", String.valueOf(totalChunks));

        writeElement(s, "", "mediaType", mediaType);
        writeElement(s, "", "mailId", mailId);
        writeElement(s, "", "data", mediaContent);
        writeElement(s, "", "note", comment);
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return VmForwardResponsePacket.class;
    }
}
