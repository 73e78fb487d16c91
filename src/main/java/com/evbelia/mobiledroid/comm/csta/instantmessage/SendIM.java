/*
 * Builds an outgoing instant-message packet. The to and msgId attributes come first, then a
 * recipType label mapped from the recipient type, then the text. Before writing, the text is run
 * through a throwaway serializer, and if that rejects it, the escaped form replaces the stored
 * text. External-web and web-chat messages wrap the text in a text element and add a room element
 * holding the destination id; other types write the text directly as element content.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import android.util.Xml;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class SendIM extends CstaPacket {

    private String toContactId;
    private String messageId;
    private String text;
    private IMRecipientType recipientType;

    public SendIM(final String messageId, final String toContactId, final String text, IMRecipientType type) {
        super(CstaSchema.MESSAGE_QNAME);
        this.messageId = messageId;
        this.toContactId = toContactId;
        this.text = text;
        recipientType = type;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        xmlSerializer.attribute("", "to", toContactId);
        xmlSerializer.attribute("", "msgId", messageId);
        String recipType;

        // Each of the five listed types maps to its own label; any other value falls to the
        // default and is labelled "User".
        switch (recipientType) {
            case MESSAGE_USER:
                recipType = "User";
                break;
            case MESSAGE_GROUP:
                recipType = "Group";
                break;
            case MESSAGE_SMS:
                recipType = "Sms";
                break;
            case MESSAGE_EXTERNAL_WEB:
                recipType = "ExtWeb";
                break;
            case MESSAGE_WEB_CHAT:
                recipType = "WebChat";
                break;
            default:
                recipType = "User";
                break;
        }
        xmlSerializer.attribute("", "recipType", recipType);

        // In order to escape inappropriate symbols, do it manually
        try {
            // The probe writes into a discarded StringWriter, so only its result matters: whether
            // the serializer throws IllegalArgumentException for this text. A null text is probed
            // as an empty string.
            XmlSerializer probeSerializer = Xml.newSerializer();
            probeSerializer.setOutput(new StringWriter());
            probeSerializer.text(text != null ? text : "");
        } catch (IllegalArgumentException e) {
            // The escaped text overwrites the field, so getText returns the escaped form
            // afterwards, and a later writeContent call probes that escaped text.
            text = StringUtils.xmlEscapeText(text);
        }

        // For these two types toContactId is written as the roomId inside the wrapper element, and
        // the text goes in its own element before the wrapper.
        if (recipientType == IMRecipientType.MESSAGE_EXTERNAL_WEB) {
            writeElement(xmlSerializer, "", "text", text != null ? text : "");
            xmlSerializer.startTag("", "extWeb");
            writeElement(xmlSerializer, "", "roomId", toContactId);
            xmlSerializer.endTag("", "extWeb");
        } else if(recipientType == IMRecipientType.MESSAGE_WEB_CHAT) {
            writeElement(xmlSerializer, "", "text", text != null ? text : "");
            xmlSerializer.startTag("", "webchat");
            writeElement(xmlSerializer, "", "roomId", toContactId);
            xmlSerializer.endTag("", "webchat");
        } else {
            // Users, groups and SMS carry the message as plain element text, with null sent as an
            // empty string.
            xmlSerializer.text(text != null ? text : "");
        }
    }

    public String getToContactId() {
        return toContactId;
    }

    public String getText() {
        return text;
    }

    public String getMessageId() {
        return messageId;
    }
}
