/*
 * Turns an instant-message acknowledgement element into read-only fields, and writes back only the
 * status code and message id when serialised. The constructor first resolves the code attribute
 * into messageStatus, and every later branch keys on that resolved value, so the file-download
 * preview rewrite is already applied when the packetType switches run. Later steps overwrite
 * earlier ones: the extWeb and webchat children read at the end replace the roomId and name set by
 * the typing and binary branches. Fields that no branch reaches keep their Java defaults (null,
 * false or 0).
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.util.Date;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

public class MessageAckPacket extends CstaPacket {
    /**
     * Read from the msgId attribute and sent back unchanged by writeContent.
     */
    private String messageId;
    /**
     * Stays null when the code attribute is blank, and an unknown code becomes IMS_INVALID instead
     * of throwing.
     */
    private MessageEvent.MessageStatus messageStatus;
    /**
     * Filled only for IMS_ACCEPTED and IMS_BIN_REQUEST acks; null for every other status.
     */
    private Date timestamp;
    private String persistentId;
    /**
     * Null when ackType is empty or is none of the five names matched in the constructor.
     */
    private IMRecipientType recipientType;
    /**
     * Set by a Group ack type, and overwritten from the same attribute when the status is
     * IMS_TYPING.
     */
    private String groupId;

    /**
     * True only for a typing ack whose typing child has actionStart equal to "true", ignoring
     * case.
     */
    private boolean isTyping;

    // Typing Indicator
	private String fromContactId;

    /**
     * Filled from an extWeb or webchat child's roomId, and the children read last in the
     * constructor win.
     */
    private String roomId;

    // binary request
    private String name;

    /**
     * True only when packetType is exactly PTC_BINARY.
     */
    private boolean binary;
    /**
     * Holds contentSize for a binary request and totalSize for upload progress, and stays 0
     * otherwise.
     */
    private long binarySize;
    private long binaryUploadedSize;

    private String userId;
    private String binaryName;

    // for edited
    private String text;

    /// for callgroup configuration
    private String callGroupName;

    /**
     * Both call-group fields come only from a webchat child.
     */
    private String callGroupId;
	
    public MessageAckPacket(Element e) {
        super(e);
        messageId = e.getAttribute("msgId");
        String strCode = e.getAttribute("code");
        // With a blank code, messageStatus stays null, and none of the status equality checks
        // below match.
        if (!StringUtils.isBlank(strCode)) {
            try {
                // valueOf needs the exact enum constant name, case included, so "IMS_ACCEPTED"
                // parses but "ims_accepted" falls into the IMS_INVALID path.
                messageStatus = MessageEvent.MessageStatus.valueOf(strCode);
            } catch (IllegalArgumentException ex) {
                messageStatus = MessageEvent.MessageStatus.IMS_INVALID;
            }
            // The timestamp attribute is read only for these two statuses.
            if (messageStatus == MessageEvent.MessageStatus.IMS_ACCEPTED || messageStatus == MessageEvent.MessageStatus.IMS_BIN_REQUEST) {
                timestamp = DateTimeUtils.tryParseUnixTime(e.getAttribute("timestamp"));
            }
        }
        persistentId = e.getAttribute("persistId");
        String ackType = e.getAttribute("ackType");

        // Matching is exact and case-sensitive, and an unmatched value leaves recipientType null.
        if (!StringUtils.isEmpty(ackType)) {
            switch (ackType) {
                case "User":
                    recipientType = IMRecipientType.MESSAGE_USER;
                    break;
                case "Group":
                    recipientType = IMRecipientType.MESSAGE_GROUP;
                    groupId = e.getAttribute("groupId");
                    break;
                case "Sms":
                    recipientType = IMRecipientType.MESSAGE_SMS;
                    break;
                case "ExtWeb":
                    recipientType = IMRecipientType.MESSAGE_EXTERNAL_WEB;
                    break;
                case "WebChat":
                    //handle visitor - webchat message
                    recipientType = IMRecipientType.MESSAGE_WEB_CHAT;
                    break;
            }
        }
        // For example, a download ack with isPreview="TRUE" becomes IMS_PREVIEW_DOWNLOAD. A
        // missing attribute comes back from DOM as "", which parses as false, so the status stays
        // IMS_FILE_DOWNLOAD.
        if(messageStatus == MessageEvent.MessageStatus.IMS_FILE_DOWNLOAD ){
            String strPreview = e.getAttribute("isPreview");
            boolean isPreview = false;
            if(strPreview != null &&  Boolean.parseBoolean(strPreview)){
                isPreview = true;
            }
            System.out.println("ZMCA-1633 ackPacket isPreview: " + isPreview);
            if(isPreview){
                messageStatus = MessageEvent.MessageStatus.IMS_PREVIEW_DOWNLOAD;
            }
        }

        // A typing ack carries its sender, group and room. The room is taken from an extWeb child
        // first and from a webchat child only when extWeb is absent.
        if (messageStatus == MessageEvent.MessageStatus.IMS_TYPING) {
            Element elTyping = XmlUtils.getSingleElement(e, "typing");
            if (elTyping != null) {
                isTyping = Boolean.parseBoolean(elTyping.getAttribute("actionStart"));
            }
            fromContactId = e.getAttribute("from");
            groupId = e.getAttribute("groupId");
            Element elExtWeb = XmlUtils.getSingleElement(e, "extWeb");
            Element elWebChat = XmlUtils.getSingleElement(e, "webchat");

            if (elExtWeb != null) {
                roomId = XmlUtils.getSingleElementText(elExtWeb, "roomId");
            } else if(elWebChat != null){
                roomId = XmlUtils.getSingleElementText(elWebChat, "roomId");
            }
            name = e.getAttribute("name");
        }

        // Only an edited ack carries replacement text, taken from the whole text content of its
        // text child.
        if( messageStatus == MessageEvent.MessageStatus.IMS_EDITED){
            Element elText = XmlUtils.getSingleElement(e, "text");
            if(elText != null){
                text = elText.getTextContent();
            }
        }

        String strPacketType = e.getAttribute("packetType");
        // Binary packets fill different fields by status, and statuses without a case here only
        // get binary set to true.
        if (!StringUtils.isBlank(strPacketType) && strPacketType.equals("PTC_BINARY")) {
            binary = true;
            switch (messageStatus) {
                case IMS_BIN_REQUEST:
                    fromContactId = e.getAttribute("from");
                    name = e.getAttribute("name");
                    userId = e.getAttribute("userId");
                    Element binRequest = XmlUtils.getSingleElement(e, "binRequest");
                    binaryName = binRequest.getAttribute("docName");
                    // Both sizes are parsed with Long.parseLong, so a non-numeric attribute throws
                    // NumberFormatException out of the constructor.
                    binarySize = Long.parseLong(binRequest.getAttribute("contentSize"));
                    break;
                case IMS_BIN_ACCEPTED:
                case IMS_BIN_DECLINED:
                    fromContactId = e.getAttribute("from");
                    name = e.getAttribute("name");
                    break;
                case IMS_BIN_UPL_PRG:
                    Element binUplProgress = XmlUtils.getSingleElement(e, "binUplProgress");
                    binarySize = Long.parseLong(binUplProgress.getAttribute("totalSize"));
                    binaryUploadedSize = Long.parseLong(binUplProgress.getAttribute("uploadedSize"));
                    break;
            }
        }

        // For PTC_WC packets, only a cancelled status reads the sender and name.
        if (!StringUtils.isBlank(strPacketType) && strPacketType.equals("PTC_WC")) {
            switch (messageStatus) {
                case IMS_WC_CANCELLED:
                    fromContactId = e.getAttribute("from");
                    name = e.getAttribute("name");
                    break;
            }
        }
        


        // This runs for every status. When both children exist, the webchat values below replace
        // the extWeb roomId and name.
        Element elExtWeb = XmlUtils.getSingleElement(e, "extWeb");
        if (elExtWeb != null) {
            roomId = XmlUtils.getSingleElementText(elExtWeb, "roomId");
            name = XmlUtils.getSingleElementText(elExtWeb, "name");
        }

        Element elWebChat = XmlUtils.getSingleElement(e, "webchat");
        if (elWebChat != null){
            roomId = XmlUtils.getSingleElementText(elWebChat, "roomId");
            name = XmlUtils.getSingleElementText(elWebChat, "name");
            callGroupId = XmlUtils.getSingleElementText(elWebChat, "callGroupId");
            callGroupName = XmlUtils.getSingleElementText(elWebChat, "callGroupName");
        }
    }

	public String getFromContactId() {
		return fromContactId;
	}

	public void setFromContactId(String fromContactId) {
		this.fromContactId = fromContactId;
	}

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception {
        // Only the status name and message id are written, so none of the other parsed fields go
        // back out.
        serializer.attribute("", "code", messageStatus.name());
        serializer.attribute("", "msgId", messageId);
    }

    public String getMessageId() {
        return messageId;
    }

    public MessageEvent.MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public String getPersistentId() {
        return persistentId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public boolean isTyping(){
        return isTyping;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public IMRecipientType getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(IMRecipientType recipientType) {
        this.recipientType = recipientType;
    }


    public boolean isBinary() {
        return binary;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBinaryName() {
        return binaryName;
    }

    public void setBinaryName(String bName) {
        this.binaryName = bName;
    }

    public long getBinarySize() {
        return binarySize;
    }

    public long getBinaryUploadedSize() {
        return binaryUploadedSize;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getText() {
        return text;
    }

    public String getCallGroupId() {
        return callGroupId;
    }

    public String getCallGroupName() {
        return callGroupName;
    }
}
