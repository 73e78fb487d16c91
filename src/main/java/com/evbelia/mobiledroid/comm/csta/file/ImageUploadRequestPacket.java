/*
 * Builds one chunk of an image upload. The constructor copies the chunk number and content from a
 * MediaAttachment, and writeContent emits them together with the chunk total. The reply is parsed
 * as ImageUploadResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.file;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.MediaAttachment;

import org.xmlpull.v1.XmlSerializer;

public class ImageUploadRequestPacket extends CstaRequestPacket
{
    private int totalChunks;
    private int chunkNumber;
    private String mediaContent;


    /**
     * totalChunks comes from the caller rather than from the attachment, so each packet carries
     * whatever total it is given.
     */
    public ImageUploadRequestPacket(MediaAttachment attachment, int totalChunks)
    {
        super(CstaSchema.FILE_SEND_REQUEST_QNAME);

        this.totalChunks = totalChunks;
        chunkNumber = attachment.getChunkNumber();
        mediaContent = attachment.getMediaContent();
    }


    @Override
    public void writeContent(XmlSerializer s)
            throws Exception
    {
        // Attributes are written before the data element because an XmlSerializer accepts
        // attributes only until the element's content begins.
        s.attribute("", "chunkNumber", String.valueOf(chunkNumber));
        s.attribute("", "totalChunks", String.valueOf(totalChunks));
        writeElement(s, "", "data", mediaContent);
    }


    @Override
    public Class<?> getResponsePacketClass()
    {
        return ImageUploadResponsePacket.class;
    }
}
