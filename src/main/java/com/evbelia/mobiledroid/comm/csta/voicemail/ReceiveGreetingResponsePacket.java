/*
 * Parses one chunk of greeting audio sent by the server. The chunk number and total count come
 * from attributes, and the payload from the mediaContent child element. toMediaAttachment copies
 * all three into a new MediaAttachment.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class ReceiveGreetingResponsePacket extends CstaResponsePacket {
    private String chunkNumber;
    private String totalChunks;
    private String mediaContent;

    public ReceiveGreetingResponsePacket(Element element) {
        super(element);
        // These are kept as strings; an absent attribute yields an empty string, which
        // toMediaAttachment skips.
        chunkNumber = element.getAttribute("chunkNumber");
        totalChunks = element.getAttribute("totalChunks");
        mediaContent = XmlUtils.getSingleElementText(element, "mediaContent");
    }

    public MediaAttachment toMediaAttachment() {
        MediaAttachment mediaAttachment = new MediaAttachment();
        // A non-numeric value such as "x" makes Integer.parseInt throw NumberFormatException,
        // which this method does not catch.
        if (!StringUtils.isEmpty(chunkNumber))
            mediaAttachment.setChunkNumber(Integer.parseInt(chunkNumber));
        if (!StringUtils.isEmpty(totalChunks))
            mediaAttachment.setTotalChunks(Integer.parseInt(totalChunks));
        mediaAttachment.setMediaContent(mediaContent);
        return mediaAttachment;
    }
}
