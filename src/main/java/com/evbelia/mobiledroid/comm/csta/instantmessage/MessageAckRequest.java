/*
 * Builds the XML body for message acknowledgements: seen and delivered receipts, typing notices,
 * file-transfer signals and replies to web-chat invitations. Each constructor sets messageStatus
 * plus only the fields that status needs, and writeContent switches on messageStatus to pick which
 * attributes and child element to emit, so a field set by one constructor is read only by the
 * matching branch. Every constructor uses CstaSchema.MESSAGE_ACK_QNAME as the packet element.
 * Within each branch all attributes are written before any child startTag, because an XmlPull
 * serializer accepts attributes only while the start tag is still open.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.ChatRoom;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class MessageAckRequest extends CstaPacket {

    /**
     * Sender of the received message; in the default branch a non-group seen receipt is addressed
     * to it, and a delivered receipt writes it as the from attribute.
     */
    private String fromContactId;
    private String toContactId;
    private String roomId;
    /**
     * Set only by the two ChatRoom constructors; addWebChatData leaves out its element when it is
     * null.
     */
    private String callGroupId;
    private String messageId;
    private String requestId;
    private String persistentId;
    /**
     * Selects the writeContent branch; statuses that have no case, such as IMS_SEEN and
     * IMS_DELIVERED, fall to the default branch.
     */
    private MessageEvent.MessageStatus messageStatus;
    private Date timestamp;
    /**
     * Picks the recipType value and which extra child element is written, such as extWeb or
     * webchat.
     */
    private IMRecipientType recipientType;
    /**
     * For group receipts this is a local Recipient object whose getId alone carries a value;
     * writeContent reads it only when recipientType is MESSAGE_GROUP.
     */
    private Recipient recipient;
    /**
     * Written as the actionStart attribute of the typing element, "true" or "false".
     */
    private boolean isTyping;
    /**
     * In the default branch, true writes a seen receipt and false writes a delivered receipt,
     * whatever messageStatus holds.
     */
    private boolean notifySeen;
    private String fileName;
    /**
     * Holds the file size for IMS_BIN_REQUEST and the total size for IMS_BIN_UPL_PRG.
     */
    private long size;
    
    /**
     * Bytes uploaded so far; only the IMS_BIN_UPL_PRG branch writes it.
     */
    private long uploaded;

    /**
     * Receipt for a received message. If seen is true, the status is IMS_SEEN; otherwise the
     * event's status is kept, and a null status falls back to IMS_SEEN. Example: seen false with a
     * null status gives IMS_SEEN with notifySeen false, so writeContent reaches the default branch
     * and writes the delivered form.
     */
    public MessageAckRequest(final MessageEvent messageEvent, boolean seen) {
        super(CstaSchema.MESSAGE_ACK_QNAME);
        recipientType = messageEvent.getRecipientType();
        fromContactId = messageEvent.getFromContactId();
        messageId = messageEvent.getMessageId();
        persistentId = messageEvent.getPersistentId();
        requestId = messageEvent.getRequestId();
        toContactId = messageEvent.getToContactId();
        notifySeen = seen;
        messageStatus = messageEvent.getMessageStatus() != null ?
                messageEvent.getMessageStatus() : MessageEvent.MessageStatus.IMS_SEEN;
        if (seen) {
            messageStatus = MessageEvent.MessageStatus.IMS_SEEN;
        }
        roomId = messageEvent.getRoomId();
        // getId reads messageEvent.getGroupId() each time it is called, not once here.
        // getDisplayName and getRecipientType return null, so only getId can be used.
        if (recipientType == IMRecipientType.MESSAGE_GROUP) {
            recipient = new Recipient() {
                @Override
                public String getId() {
                    return messageEvent.getGroupId();
                }
                
                @Override
                public String getDisplayName() {
                    return null;
                }
                
                @Override
                public IMRecipientType getRecipientType() {
                    return null;
                }
            };
        }
    }

    /**
     * Typing notice. rec.getId() becomes the to address, and id is the room id that the extWeb and
     * webchat child elements carry.
     */
    public MessageAckRequest(final Recipient rec, final String id, boolean typing) {
        super(CstaSchema.MESSAGE_ACK_QNAME);
        messageStatus = MessageEvent.MessageStatus.IMS_TYPING;
        toContactId = rec.getId();
        recipientType = rec.getRecipientType();
        recipient = rec;
        isTyping = typing;
        roomId = id;
    }
    
    /**
     * File-transfer request. Only MESSAGE_USER recipients are accepted; any other type logs a
     * warning and returns before any field is set.
     */
    public MessageAckRequest(final Recipient rec, final String fileName, final long size, final String messageId) {
        super(CstaSchema.MESSAGE_ACK_QNAME);
        if (rec.getRecipientType() != IMRecipientType.MESSAGE_USER) {
            Logger.warning(getClass(), "Recipient type does not support: " + rec.getRecipientType());
            return;
        }

        messageStatus = MessageEvent.MessageStatus.IMS_BIN_REQUEST;
        toContactId = rec.getId();
        recipientType = rec.getRecipientType();
        recipient = rec;
        this.fileName = fileName;
        this.size = size;
        this.messageId = messageId;
    }
    
    /**
     * A nonzero total gives a progress report, for example uploaded 512 and total 2048 give
     * uploadedSize 512 and totalSize 2048. A total of 0 gives IMS_BIN_READY, whose branch writes
     * no sizes.
     */
    public MessageAckRequest(final String toId, final String persistentId, final long uploaded, final long total) {
        super(CstaSchema.MESSAGE_ACK_QNAME);
        
        if (total != 0) {
            messageStatus = MessageEvent.MessageStatus.IMS_BIN_UPL_PRG;
        } else {
            messageStatus = MessageEvent.MessageStatus.IMS_BIN_READY;
        }
        
        toContactId = toId;
        this.recipientType = IMRecipientType.MESSAGE_USER;
        this.uploaded = uploaded;
        this.size = total;
        this.persistentId = persistentId;
    }

    /**
     * Reply to an incoming file transfer, identified by persistentId; declined true gives
     * IMS_BIN_DECLINED and false gives IMS_BIN_ACCEPTED.
     */
    public MessageAckRequest(final String toId, final String persistentId, boolean declined) {
        super(CstaSchema.MESSAGE_ACK_QNAME);
        messageStatus =
            declined ? MessageEvent.MessageStatus.IMS_BIN_DECLINED : MessageEvent.MessageStatus.IMS_BIN_ACCEPTED;
        this.persistentId = persistentId;
        toContactId = toId;
        this.recipientType = IMRecipientType.MESSAGE_USER;
    }

    /**
     * Marks the transfer identified by persistentId as complete, addressed to toId as a user
     * recipient.
     */
    public MessageAckRequest(final String toId, final String persistentId) {
        super(CstaSchema.MESSAGE_ACK_QNAME);
        messageStatus = MessageEvent.MessageStatus.IMS_BIN_COMPLETED;
        this.persistentId = persistentId;
        toContactId = toId;
        this.recipientType = IMRecipientType.MESSAGE_USER;
    }

    /**
     * Reply to a web-chat invitation; the room id serves both as the to address and as the roomId
     * element, and the room's call group id is sent alongside.
     */
    public MessageAckRequest(boolean isAccepted, final ChatRoom room) {
        super(CstaSchema.MESSAGE_ACK_QNAME);
        messageStatus = isAccepted ? MessageEvent.MessageStatus.IMS_WC_ACCEPTED : MessageEvent.MessageStatus.IMS_WC_DECLINED;
        toContactId = room.getId();
        roomId = room.getId();
        callGroupId = room.getCallGroupId();
    }

    /**
     * Cancels a web-chat exchange for the room, using the same addressing as the accept or decline
     * reply.
     */
    public MessageAckRequest(final ChatRoom room) {
        super(CstaSchema.MESSAGE_ACK_QNAME);
        messageStatus = MessageEvent.MessageStatus.IMS_WC_CANCELLED;
        toContactId = room.getId();
        roomId = room.getId();
        callGroupId = room.getCallGroupId();
    }

    /**
     * Most branches write the same header attributes (to, code, msgId, reqId, persistId,
     * recipType), using empty strings for those they don't need, and then at most one child
     * element. The delivered-receipt path in the default branch writes a shorter set.
     */
    @Override
    public void writeContent(final XmlSerializer xmlSerializer) throws Exception {
        String recipType;

        switch (messageStatus) {
            case IMS_BIN_REQUEST:
                xmlSerializer.attribute("", "to", toContactId);
                xmlSerializer.attribute("", "code", MessageEvent.MessageStatus.IMS_BIN_REQUEST.name());
                xmlSerializer.attribute("", "msgId", messageId);
                // reqId and persistId are sent as empty strings rather than left out.
                xmlSerializer.attribute("", "reqId", "");
                xmlSerializer.attribute("", "persistId", "");
                // Fixed to "User", because the constructor accepts only MESSAGE_USER recipients
                // for this status.
                xmlSerializer.attribute("", "recipType", "User");                
                xmlSerializer.startTag("", "binRequest");
                xmlSerializer.attribute("", "docName", fileName);
                xmlSerializer.attribute("", "contentSize", String.valueOf(size));
                xmlSerializer.endTag("", "binRequest");
                break;
            case IMS_BIN_READY:
                xmlSerializer.attribute("", "to", toContactId);
                xmlSerializer.attribute("", "code", MessageEvent.MessageStatus.IMS_BIN_READY.name());
                xmlSerializer.attribute("", "msgId", "");
                xmlSerializer.attribute("", "reqId", "");                
                xmlSerializer.attribute("", "persistId", persistentId);
                xmlSerializer.attribute("", "recipType", "User");                
                break;                
            case IMS_BIN_UPL_PRG:
                xmlSerializer.attribute("", "to", toContactId);
                xmlSerializer.attribute("", "code", MessageEvent.MessageStatus.IMS_BIN_UPL_PRG.name());
                xmlSerializer.attribute("", "msgId", "");
                xmlSerializer.attribute("", "reqId", "");               
                xmlSerializer.attribute("", "persistId", persistentId);
                xmlSerializer.attribute("", "recipType", "User");                  
                // The child element carries both counters in decimal, for example
                // uploadedSize="512" totalSize="2048".
                xmlSerializer.startTag("", "binUplProgress");
                xmlSerializer.attribute("", "uploadedSize", String.valueOf(uploaded));
                xmlSerializer.attribute("", "totalSize", String.valueOf(size));
                xmlSerializer.endTag("", "binUplProgress");                
                break;
            // These three codes share one layout, and the code value is taken from messageStatus
            // itself.
            case IMS_BIN_ACCEPTED:
            case IMS_BIN_DECLINED:
            case IMS_BIN_COMPLETED:
                xmlSerializer.attribute("", "to", toContactId);
                xmlSerializer.attribute("", "code", messageStatus.name());
                xmlSerializer.attribute("", "msgId", "");
                xmlSerializer.attribute("", "reqId", "");                
                xmlSerializer.attribute("", "persistId", persistentId);
                xmlSerializer.attribute("", "recipType", "User");     
                break;
            case IMS_TYPING:
                // Group typing notices are addressed to recipient.getId(); all other types go to
                // toContactId. Both values come from rec.getId() in the typing constructor.
                if (recipientType == IMRecipientType.MESSAGE_GROUP) {
                    xmlSerializer.attribute("", "to", recipient.getId());
                } else {
                    xmlSerializer.attribute("", "to", toContactId);
                }
                xmlSerializer.attribute("", "code", MessageEvent.MessageStatus.IMS_TYPING.name());
                xmlSerializer.attribute("", "msgId", "");
                xmlSerializer.attribute("", "reqId", "");                
                xmlSerializer.attribute("", "persistId", "");
                // External-web and web-chat recipients get their own recipType and a room child
                // element, which is written before the typing element. Any type other than
                // MESSAGE_USER here, including SMS, is labelled "Group".
                if (recipientType == IMRecipientType.MESSAGE_EXTERNAL_WEB) {
                    addExtWebData(xmlSerializer);
                } else if (recipientType == IMRecipientType.MESSAGE_WEB_CHAT) {
                    addWebChatData(xmlSerializer);
                } else {
                    recipType = (recipientType == IMRecipientType.MESSAGE_USER) ?
                            "User" : "Group";
                    xmlSerializer.attribute("", "recipType", recipType);
                }
                xmlSerializer.startTag("", "typing");
                xmlSerializer.attribute("", "actionStart", Boolean.toString(isTyping));
                xmlSerializer.endTag("", "typing");
                break;
            // Unlike addWebChatData, this branch always writes the callGroupId element, even when
            // callGroupId is null.
            case IMS_WC_ACCEPTED:
            case IMS_WC_DECLINED:
            case IMS_WC_CANCELLED:
                xmlSerializer.attribute("", "to", toContactId);
                xmlSerializer.attribute("", "code", messageStatus.name());
                xmlSerializer.attribute("", "msgId", "");
                xmlSerializer.attribute("", "reqId", "");
                xmlSerializer.attribute("", "persistId", "");
                xmlSerializer.attribute("", "recipType", "WebChat");
                xmlSerializer.startTag("", "webchat");
                xmlSerializer.startTag("", "roomId");
                xmlSerializer.text(roomId);
                xmlSerializer.endTag("", "roomId");
                xmlSerializer.startTag("", "callGroupId");
                xmlSerializer.text(callGroupId);
                xmlSerializer.endTag("", "callGroupId");
                xmlSerializer.endTag("", "webchat");
                break;
            default:
                // The seen receipt goes back to whoever sent the message: the group id for groups,
                // otherwise fromContactId. Its code is always IMS_SEEN.
                if (notifySeen) {
                    if (recipientType == IMRecipientType.MESSAGE_GROUP) {
                        xmlSerializer.attribute("", "to", recipient.getId());
                    } else {
                        xmlSerializer.attribute("", "to", fromContactId);
                    }
                    xmlSerializer.attribute("", "code", MessageEvent.MessageStatus.IMS_SEEN.name());
                    xmlSerializer.attribute("", "msgId", "");
                    xmlSerializer.attribute("", "reqId", "");                    
                    xmlSerializer.attribute("", "persistId", persistentId);
                    if (recipientType == IMRecipientType.MESSAGE_EXTERNAL_WEB) {
                        addExtWebData(xmlSerializer);
                    } else if (recipientType == IMRecipientType.MESSAGE_WEB_CHAT) {
                        addWebChatData(xmlSerializer);
                    } else {
                        recipType = (recipientType == IMRecipientType.MESSAGE_USER) ?
                                "User" : "Group";
                        xmlSerializer.attribute("", "recipType", recipType);
                    }
                } else {
                    // A delivered receipt is written only when the sender is known; with
                    // fromContactId null this branch writes no attributes at all.
                    if (fromContactId != null) {
                        if (recipientType == IMRecipientType.MESSAGE_EXTERNAL_WEB) {
                            xmlSerializer.attribute("", "code", MessageEvent.MessageStatus.IMS_DELIVERED.name());
                            xmlSerializer.attribute("", "persistId", persistentId);

                            addExtWebData(xmlSerializer);
                        } else if (recipientType == IMRecipientType.MESSAGE_WEB_CHAT) {
                            xmlSerializer.attribute("", "code", MessageEvent.MessageStatus.IMS_DELIVERED.name());
                            xmlSerializer.attribute("", "persistId", persistentId);
                            xmlSerializer.attribute("", "recipType", "WebChat");
                            xmlSerializer.startTag("", "webchat");
                            xmlSerializer.startTag("", "roomId");
                            xmlSerializer.text(roomId);
                            xmlSerializer.endTag("", "roomId");
                            xmlSerializer.endTag("", "webchat");
                        } else {
                            // SMS adds a delivered code, persistId and recipType "Sms", then
                            // shares the from, msgId and reqId attributes with users and groups;
                            // user and group receipts write no code attribute.
                            if (recipientType == IMRecipientType.MESSAGE_SMS) {
                                xmlSerializer.attribute("", "code", MessageEvent.MessageStatus.IMS_DELIVERED.name());
                                xmlSerializer.attribute("", "persistId", persistentId);
                                xmlSerializer.attribute("", "recipType", "Sms");
                            }
                            xmlSerializer.attribute("", "from", fromContactId);
                            xmlSerializer.attribute("", "msgId", messageId);
                            xmlSerializer.attribute("", "reqId", requestId);
                        }
                    }
                }
                break;
        }
    }

    private void addWebChatData(XmlSerializer xmlSerializer) throws IOException {
        addWebChatData(xmlSerializer, null);
    }

    /**
     * Writes the recipType attribute first, so it must run while the parent start tag is still
     * open. The callGroupId element is added only when callGroupId is non-null.
     */
    private void addWebChatData(XmlSerializer xmlSerializer, String name) throws IOException {
        xmlSerializer.attribute("", "recipType", "WebChat");
        xmlSerializer.startTag("", "webchat");
        xmlSerializer.startTag("", "roomId");
        xmlSerializer.text(roomId);
        xmlSerializer.endTag("", "roomId");
        if (callGroupId != null) {
            xmlSerializer.startTag("", "callGroupId");
            xmlSerializer.text(callGroupId);
            xmlSerializer.endTag("", "callGroupId");
        }
        xmlSerializer.endTag("", "webchat");
    }

    /**
     * Passes a null name, so addExtWebData writes no name element.
     */
    private void addExtWebData(XmlSerializer xmlSerializer) throws IOException {
        addExtWebData(xmlSerializer, null);
    }

    /**
     * The name element is added only when StringUtils.isEmpty reports the name as non-empty;
     * roomId is always written.
     */
    private void addExtWebData(XmlSerializer xmlSerializer, String name) throws IOException {
        xmlSerializer.attribute("", "recipType", "ExtWeb");
        xmlSerializer.startTag("", "extWeb");
        xmlSerializer.startTag("", "roomId");
        xmlSerializer.text(roomId);
        xmlSerializer.endTag("", "roomId");
        if (!StringUtils.isEmpty(name)) {
            xmlSerializer.startTag("", "name");
            xmlSerializer.text(name);
            xmlSerializer.endTag("", "name");
        }
        xmlSerializer.endTag("", "extWeb");
    }

    public String getFromContactId() {
        return fromContactId;
    }

    public void setFromContactId(String fromContactId) {
        this.fromContactId = fromContactId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Changing the status moves writeContent to another branch; the fields that branch reads must
     * already have been set by the constructor used.
     */
    public void setMessageStatus(final MessageEvent.MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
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

    public boolean isTyping() {
        return isTyping;
    }
}
