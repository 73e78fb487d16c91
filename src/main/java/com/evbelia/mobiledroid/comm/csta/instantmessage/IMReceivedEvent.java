/*
 * Turns a received CSTA instant-message XML element into a list of MessageEvent objects. When no
 * acknowledgement is required and Compatibility.isCompatibleMX(6) holds, the element is treated as
 * a paged batch: chunkSize, fromIndex and totalCount are read and each nested "message" element is
 * parsed. Otherwise the element itself is one message. For each message, readXmlMessage fills the
 * shared per-message fields, and toMessageEvent copies them into a new event, classifies it and
 * then calls clearData. By the time the constructor returns, getters such as getTimestamp and
 * isSeen therefore read cleared fields, while roomId still holds the last message's value.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.XmlUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IMReceivedEvent extends CstaEventPacket {
    /**
     * isHttpBinary compares packetType with this value.
     */
    private static final String PTC_FILE = "PTC_FILE";
    private String fromContactId;
    private String toContactId;
    private String fromContactName;
    private String toContactName;
    private String groupId;
    private String persistentId;
    private String callGroupId;
    private String callGroupName;
    private String recipientType;
    private String messageId;
    private String requestId;
    private String seen;
    private String timestamp;
    private String delivered;
    private String packetType;
    private String text;
    private String binaryName;
    private String messageStatus;
    private long binarySize;
    /**
     * Zero means no resolution was parsed: toMessageEvent copies only non-zero values, and
     * clearData puts both back to zero between messages.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int fromIndex;
    private int chunkSize;
    private int totalCount;
    private boolean acknowledgeRequired;
    /**
     * Holds one event per parsed message, in document order.
     */
    private List<MessageEvent> items;
    private String roomId;

    public IMReceivedEvent(Element element, boolean ack) {
        super(element);

        acknowledgeRequired = ack;

        Logger.debug(getClass(), "csta IMReceivedEvent");

        items = new ArrayList<>();
        // In the batch branch, a missing or non-numeric paging attribute makes parseInt throw,
        // because DOM getAttribute returns an empty string for an absent attribute.
        if (!ack && Compatibility.isCompatibleMX(6)) {
            chunkSize = Integer.parseInt(element.getAttribute("chunkSize"));
            fromIndex = Integer.parseInt(element.getAttribute("fromIndex"));
            totalCount = Integer.parseInt(element.getAttribute("totalCount"));
            if (element.hasChildNodes()) {
                // getElementsByTagName matches descendants at any depth, not only direct children.
                NodeList nodeList = element.getElementsByTagName("message");
                int length = nodeList.getLength();
                for (int i = 0; i < length; i++) {
                    // These two calls must stay paired: toMessageEvent consumes the fields
                    // readXmlMessage just set and then clears them.
                    readXmlMessage((Element) nodeList.item(i));
                    items.add(toMessageEvent());
                }
            }
        } else {
            readXmlMessage(element);
            items.add(toMessageEvent());
        }
    }

    public String getRecipientType() {
        return recipientType;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isAcknowledgeRequired() {
        return acknowledgeRequired;
    }

    public List<MessageEvent> getItems() {
        return items;
    }

    public boolean isSeen() {
        // Only the exact lowercase "true" counts, so "TRUE" gives false.
        return !StringUtils.isEmpty(seen) && seen.equals("true");
    }

    public String getTimestamp() {
        return timestamp;
    }


    /**
     * Returns -1 for any text Long.parseLong rejects: "42" gives 42, while "4x" or null gives -1.
     */
    private static long stringToLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private MessageEvent toMessageEvent() {
        MessageEvent event = new MessageEvent();
        // When persistId is absent, msgId also serves as the persistent id.
        if (StringUtils.isEmpty(persistentId))
            persistentId = messageId;

        event.setFromContactId(fromContactId);
        event.setToContactId(toContactId);
        event.setFromContactName(fromContactName);
        event.setToContactName(toContactName);
        event.setMessageId(messageId);
        event.setPersistentId(persistentId);
        event.setRequestId(requestId);
        event.setGroupId(groupId);
        if (imageWidth != 0)
            event.setImageWidth(imageWidth);
        if (imageHeight != 0)
            event.setImageHeight(imageHeight);
        // The match is case-sensitive; any value outside these five leaves the event's recipient
        // type unset.
        switch (recipientType) {
            case "User":
                event.setRecipientType(IMRecipientType.MESSAGE_USER);
                break;
            case "Group":
                event.setRecipientType(IMRecipientType.MESSAGE_GROUP);
                break;
            case "WebChat":
                event.setRecipientType(IMRecipientType.MESSAGE_WEB_CHAT);
                break;
            case "Sms":
                event.setRecipientType(IMRecipientType.MESSAGE_SMS);
                break;
            case "ExtWeb":
                event.setRecipientType(IMRecipientType.MESSAGE_EXTERNAL_WEB);
                break;
        }

        // An explicit contentState wins, and names unknown to MessageStatus become IMS_INVALID.
        // Otherwise "seen" is checked after "delivered", so a message with both flags true ends as
        // IMS_SEEN.
        if (!StringUtils.isEmpty(messageStatus)) {
            try {
                event.setMessageStatus(MessageEvent.MessageStatus.valueOf(messageStatus));
            } catch (IllegalArgumentException e) {
                event.setMessageStatus(MessageEvent.MessageStatus.IMS_INVALID);
            }
        } else {
            if (!StringUtils.isEmpty(delivered) && Boolean.valueOf(delivered))
                event.setMessageStatus(MessageEvent.MessageStatus.IMS_DELIVERED);
            if (!StringUtils.isEmpty(seen) && Boolean.valueOf(seen))
                event.setMessageStatus(MessageEvent.MessageStatus.IMS_SEEN);
        }

        // The server timestamp is used only at MX level 5 compatibility; otherwise, or when it is
        // empty, the creation date is the current time.
        if (!StringUtils.isEmpty(timestamp) && Compatibility.isCompatibleMX(5))
            event.setCreationDate(DateTimeUtils.tryParseUnixTime(timestamp));
        else
            event.setCreationDate(new Date());

        event.setText(text);

        // Direction is judged against the session user. A sender match is tested first, so a
        // message to oneself is outgoing. A message where the user is neither sender nor
        // recipient, such as a group message, is treated as incoming.
        String sessionUserId = UserSettings.getInstance().getSessionUser().getId();
        if (event.getFromContactId().equals(sessionUserId)) {
            if (isHttpBinary())
                event.setEventType(EventType.OUTGOING_HTTP_BINARY_EVENT);
            else if (isBinary())
                event.setEventType(EventType.OUTGOING_BINARY_EVENT);
            else
                event.setEventType(EventType.OUTGOING_MESSAGE_EVENT);
        } else if (event.getToContactId().equals(sessionUserId)) {
            if (isHttpBinary())
                event.setEventType(EventType.INCOMING_HTTP_BINARY_EVENT);
            else if (isBinary())
                event.setEventType(EventType.INCOMING_BINARY_EVENT);
            else
                event.setEventType(EventType.INCOMING_MESSAGE_EVENT);
        } else {
            if (isHttpBinary())
                event.setEventType(EventType.INCOMING_HTTP_BINARY_EVENT);
            else if (isBinary())
                event.setEventType(EventType.INCOMING_BINARY_EVENT);
            else
                event.setEventType(EventType.INCOMING_MESSAGE_EVENT);
        }
        event.setRoomId(roomId);
        event.setCallGroupId(callGroupId);
        event.setCallGroupName(callGroupName);

        // File name and size are copied only for file-carrying packets.
        if (isBinary() || isHttpBinary()) {
            event.setFileName(binaryName);
            event.setSize(binarySize);
        }

        // Without this reset, the next message in a batch would inherit fields its XML does not
        // set, such as imageWidth.
        clearData();
        return event;
    }

    public boolean isSystem() {
        if (!StringUtils.isEmpty(packetType)) {
            return packetType.equals("PTC_SYS");
        }
        return false;
    }

    public boolean isSystemPacketType() {
        // Reads the outer element directly rather than the parsed field, so the answer stays valid
        // after clearData has nulled packetType.
        String packetType = getElement().getAttribute("packetType");
        return packetType != null && packetType.equals("PTC_SYS");
    }

    public boolean isBinary() {
        if (!StringUtils.isEmpty(packetType))
            return packetType.equals("PTC_BINARY");
        return false;
    }

    private void readXmlMessage(Element element) {
        fromContactId = element.getAttribute("from");
        packetType = element.getAttribute("packetType");
        toContactId = element.getAttribute("toRecipId");
        fromContactName = element.getAttribute("name");
        toContactName = element.getAttribute("toRecipName");
        recipientType = element.getAttribute("recipType");
        messageId = element.getAttribute("msgId");
        persistentId = element.getAttribute("persistId");
        groupId = element.getAttribute("groupId");
        requestId = element.getAttribute("reqId");
        delivered = element.getAttribute("delivered");
        seen = element.getAttribute("seen");
        // Starts from the whole element's text, descendants included, and is replaced by the
        // "text" child when one exists.
        text = element.getTextContent();
        timestamp = element.getAttribute("timestamp");

        Element textElement = XmlUtils.getSingleElement(element, "text");
        if (textElement != null) {
            text = textElement.getTextContent();
            // The text child's timestamp is only a fallback when the message element has none.
            if (StringUtils.isEmpty(timestamp))
                timestamp = textElement.getAttribute("timestamp");
        }

        // For HTTP file packets, the message text is the file name.
        if (isHttpBinary()) {
            binaryName = text;
            parseHttpContentSize(element);
            parseResolution(element);
        } else {
            Element binaryElement = XmlUtils.getSingleElement(element, "binary");
            if (binaryElement != null) {
                // The binary child's timestamp always replaces any earlier one. contentSize must
                // be present and numeric, because no NumberFormatException is caught here, unlike
                // in parseHttpContentSize.
                timestamp = binaryElement.getAttribute("timestamp");
                messageStatus = binaryElement.getAttribute("contentState");
                binarySize = Long.parseLong(binaryElement.getAttribute("contentSize"));
                binaryName = XmlUtils.getSingleElementText(binaryElement, "text");
            }
        }

        // These three fields are reset here because clearData leaves them alone.
        roomId = null;
        callGroupId = null;
        callGroupName = null;
        Element extWebElement = XmlUtils.getSingleElement(element, "extWeb");
        if (extWebElement != null) {
            roomId = XmlUtils.getSingleElementText(extWebElement, "roomId");
        }

        // Webchat is read after extWeb, so its roomId wins when both are present, and the room id
        // also replaces the sender id.
        Element webchatElement = XmlUtils.getSingleElement(element, "webchat");
        if (webchatElement != null) {
            roomId = XmlUtils.getSingleElementText(webchatElement, "roomId");
            fromContactId = XmlUtils.getSingleElementText(webchatElement, "roomId");
            fromContactName = XmlUtils.getSingleElementText(webchatElement, "name");
            callGroupId = XmlUtils.getSingleElementText(webchatElement, "callGroupId");
            callGroupName = XmlUtils.getSingleElementText(webchatElement, "callGroupName");
        }
    }

    private void parseHttpContentSize(Element element) {
        Element fileElement = XmlUtils.getSingleElement(element, "file");
        if (fileElement != null) {
            try {
                // On unparseable input, binarySize keeps its prior value, which is 0 after
                // clearData.
                binarySize = Long.parseLong(fileElement.getAttribute("contentSize"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseResolution(Element element) {
        Element meteDataElement = XmlUtils.getSingleElement(element, "metadata");
        if (meteDataElement != null) {
            Element resolutionElement = XmlUtils.getSingleElement(meteDataElement, "resolution");
            if (resolutionElement != null) {
                // If x parses but y does not, only the width is set, so toMessageEvent copies the
                // width and not the height.
                try {
                    imageWidth = Integer.parseInt(resolutionElement.getAttribute("x"));
                    imageHeight = Integer.parseInt(resolutionElement.getAttribute("y"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public String getFromContactName() {
        return fromContactName;
    }

    public boolean isHttpBinary() {
        if (!StringUtils.isEmpty(packetType))
            return packetType.equals(PTC_FILE);

        return false;
    }

    /**
     * roomId, callGroupId and callGroupName are not reset here; readXmlMessage resets them at the
     * start of each message.
     */
    private void clearData() {
        packetType = null;
        fromContactId = null;
        toContactId = null;
        fromContactName = null;
        toContactName = null;
        recipientType = null;
        messageId = null;
        groupId = null;
        persistentId = null;
        requestId = null;
        timestamp = null;
        delivered = null;
        seen = null;
        text = null;
        binaryName = null;
        messageStatus = null;
        binarySize = 0;
        imageWidth = 0;
        imageHeight = 0;
    }
}
