/*
 * Parses one chunk of a downloaded fax. The sender, chunk number and chunk count come from
 * attributes; the document name, content and file format come from child elements. toFaxAttachment
 * copies these into a MediaAttachment, and getMediaFormat maps the format text to a MediaFormat.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class FaxReceiveIncomingResponsePacket extends CstaPacket {

    private String from;
    private String chunkNumber;
    private String totalChunks;
    private String documentName;
    private String mediaContent;
    private String fileFormat;

    public FaxReceiveIncomingResponsePacket(Element xml) {
        super(xml);
        from = xml.getAttribute("from");
        chunkNumber = xml.getAttribute("chunkNumber");
        totalChunks = xml.getAttribute("totalChunks");
        documentName = XmlUtils.getSingleElementText(xml, "documentName");
        mediaContent = XmlUtils.getSingleElementText(xml, "mediaContent");
        fileFormat = XmlUtils.getSingleElementText(xml, "fileFormat");
    }

    public MediaAttachment toFaxAttachment() {
        MediaAttachment faxAtta = new MediaAttachment();
        // An absent attribute reads as an empty string, so chunkNumber and totalChunks then stay
        // unset on the attachment. A non-numeric value makes parseInt throw NumberFormatException.
        if(!StringUtils.isEmpty(chunkNumber)) {
            faxAtta.setChunkNumber(Integer.parseInt(chunkNumber));
        }
        if(!StringUtils.isEmpty(totalChunks)) {
            faxAtta.setTotalChunks(Integer.parseInt(totalChunks));
        }
        faxAtta.setDocumentName(documentName);
        faxAtta.setFrom(from);
        faxAtta.setMediaContent(mediaContent);
        return faxAtta;
    }

    public MediaTrack.MediaFormat getMediaFormat() {
        // Only the exact lowercase text tif or pdf is recognised. Empty, missing or any other text
        // yields UNKNOWN.
        if (!StringUtils.isEmpty(fileFormat)) {
            if (fileFormat.equals("tif")) {
                return MediaTrack.MediaFormat.TIFF;
            } else if (fileFormat.equals("pdf")) {
                return MediaTrack.MediaFormat.PDF;
            }
        }

        return MediaTrack.MediaFormat.UNKNOWN;
    }
}
