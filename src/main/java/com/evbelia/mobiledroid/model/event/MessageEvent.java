/*
 * Models one chat, SMS, file-transfer or call entry as an ORMLite-persisted event. Annotated
 * fields are database columns. The transient fields hold transfer and display details: file name,
 * sizes, local URI, image size and call group. Most behavior derives from two inputs. The event
 * type inherited from the parent decides direction and whether a transfer goes over CSTA or HTTP.
 * The message status decides completion and freshness, and the nested enum maps integer codes to
 * its constants. Copies are built field by field through populateFrom, which lets the parent copy
 * its own state first.
 */
package com.evbelia.mobiledroid.model.event;

import android.net.Uri;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FiletransferMode;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.kotlin_alternatives.CommonUtilsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * Instances start empty and are filled through setters or populateFrom; ORMLite also needs the
 * no-argument constructor to build objects from rows.
 */
public class MessageEvent extends Event implements IMessageEvent, Serializable {
    public static final String SYSTEM_MESSAGE_ID = "-1";

    //utility fields
    private DateTime localCreationDate;

    //db fields
    @DatabaseField @Deprecated private String persistentId;
    @DatabaseField private String messageId;

    /**
     * With foreignAutoRefresh, ORMLite loads the whole referenced contact when the message row is
     * queried, not just its id. The explicit column name keeps the schema unchanged if the field
     * is renamed.
     */
    @DatabaseField(columnName = "to_contactmx_id", foreign = true, foreignAutoRefresh = true)
    private ContactMX toContactMX;

    @DatabaseField(columnName = "from_contactmx_id", foreign = true, foreignAutoRefresh = true)
    private ContactMX fromContactMX;

    /**
     * Plain string ids kept beside the foreign contacts; getRecipientId and
     * equalsWithoutCheckingIds read these strings, never the ContactMX objects.
     */
    @DatabaseField private String toContactId;
    @DatabaseField(columnName = "from_contact_id") private String fromContactId;

    @DatabaseField private String requestId;

    @DatabaseField private String text;
    @DatabaseField private boolean read;
    /**
     * ENUM_INTEGER makes ORMLite store the constant's ordinal, not its code field. Inserting or
     * reordering MessageStatus constants therefore changes how existing rows are read back.
     */
    @DatabaseField(columnName = "message_status", dataType = DataType.ENUM_INTEGER) private MessageStatus messageStatus;
    /**
     * Stored by ordinal as well, so the declaration order of IMRecipientType constants matters for
     * rows already saved.
     */
    @DatabaseField(dataType = DataType.ENUM_INTEGER) private IMRecipientType recipientType;
    @DatabaseField(columnName = "room_id") private String roomId;

    //utility fields, not stored in db
    private String fileName;
    /**
     * Boxed so that null can mean "not known yet", distinct from a size of zero.
     */
    private Long size;
    private Long uploadedSize;
    private Uri fileUri;
    /**
     * Stays 0 until a setter or populateFrom supplies a real dimension.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private String callGroupId;
    private String callGroupName;

    public MessageEvent() {

    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        // An empty name leaves the previous value in place rather than clearing it.
        if (StringUtils.isEmpty(fileName)) {
            return;
        }
        // Normalizes with the default locale, so " Photo.JPG " becomes "photo.jpg".
        this.fileName = fileName.trim().toLowerCase();
    }

    @Override
    public FiletransferMode getFiletransferMode() {
        // The two HTTP binary types map to HTTP and the two CSTA binary types map to CSTA.
        switch (getEventType()) {
            case INCOMING_HTTP_BINARY_EVENT:
            case OUTGOING_HTTP_BINARY_EVENT: return FiletransferMode.HTTP;

            case INCOMING_BINARY_EVENT:
            case OUTGOING_BINARY_EVENT: return FiletransferMode.CSTA;
        }
        // Plain message and call types fall through to NONE, as does any event type not listed
        // above.
        return FiletransferMode.NONE;
    }

    public String getCallGroupId() {
        return callGroupId;
    }

    public void setCallGroupId(String callGroupId) {
        this.callGroupId = callGroupId;
    }

    public String getCallGroupName() {
        return callGroupName;
    }

    public void setCallGroupName(String callGroupName) {
        this.callGroupName = callGroupName;
    }

    @Override
    public boolean isSMS() {
        // Only the recipient type is checked; the event type plays no part, and a null recipient
        // type gives false.
        return recipientType == IMRecipientType.MESSAGE_SMS;
    }

    /**
     * @return null if not CSTA binary event (doesn't pertain)
     */
    @Override
    public Boolean isBinaryDownloaded() {
        //TODO: consider http binary statuses?
        if (!isCstaBinary()) {
            return null;
        }
        // Only IMS_BIN_COMPLETED (11) counts; IMS_BIN_READY (12) or an upload progress status (13)
        // gives false.
        return messageStatus == MessageStatus.IMS_BIN_COMPLETED;
    }

    /**
     * @return null if not CSTA binary event (doesn't pertain)
     */
    @Override
    public Boolean isBinaryUploaded() {
        //TODO: consider http binary statuses?
        if (!isCstaBinary()) {
            return null;
        }
        // Reads the same single status; a CSTA transfer counts as uploaded only at
        // IMS_BIN_COMPLETED.
        return messageStatus == MessageStatus.IMS_BIN_COMPLETED;
    }

    public boolean isBinaryLeaningOnMessageStatus() {
        // Compares numeric codes, not declaration order. IMS_SEEN (7) gives false, and
        // IMS_BIN_REQUEST (8) and every higher code give true. That includes call statuses such as
        // IMS_WC_RING (17), IMS_EDITED (31) and the local statuses from 69 up. A null status
        // throws NullPointerException.
        return messageStatus.getCode() >= MessageStatus.IMS_BIN_REQUEST.getCode();
    }

    @Override
    public boolean isCstaBinary() {
        return getEventType() == EventType.INCOMING_BINARY_EVENT
                || getEventType() == EventType.OUTGOING_BINARY_EVENT;
    }

    @Override
    public boolean isHttpBinary() {
        return getEventType() == EventType.INCOMING_HTTP_BINARY_EVENT
                || getEventType() == EventType.OUTGOING_HTTP_BINARY_EVENT;
    }

    @Override
    public boolean isJustCreated() {
        // Counts an enqueued HTTP upload as just created, alongside the two explicit creation
        // statuses.
        return messageStatus == MessageStatus.IMS_JUST_CREATED
                || messageStatus == MessageStatus.SMS_JUST_CREATED
                || messageStatus == MessageStatus.IMS_HTTP_UPLOAD_ENQUEUED;
    }

    public boolean isSmsJustCreated() {
        return messageStatus == MessageStatus.SMS_JUST_CREATED;
    }

    @Override
    public String describe() {
        // Extends the parent's description with this class's fields, including the transient file
        // details that toString leaves out.
        return super.describe()
                + "persistentID: " + persistentId + "; "
                + "messageId: " + messageId + "; "
                + "messageStatus: " + messageStatus + "; "
                + "recipientType: " + (recipientType == null ? null : recipientType.name()) + "; "
                + "roomId: " + roomId + "; "
                + "toContactId: " + toContactId + "; "
                + "fromContactId: " + fromContactId + "; "
                + "fileName: " + fileName + "; "
                + "size: " + size + "; "
                + "imageWidth: " + imageWidth + "; "
                + "imageHeight: " + imageHeight + "; "
                + "fileUri: " + fileUri + ";"
                ;
    }

    @Override
    public DateTime getLocalCreationDate() {
        return localCreationDate;
    }

    @Override
    public void setLocalCreationDate(DateTime localCreationDate) {
        this.localCreationDate = localCreationDate;
    }

    @Override
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public Long getSize() {
        return size;
    }

    @Override
    public void setSize(Long size) {
        this.size = size;
    }

    @Override
    public Long getUploadedSize() {
        return uploadedSize;
    }

    @Override
    public void setUploadedSize(Long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    @Override
    public Uri getFileUri() {
        return fileUri;
    }

    @Override
    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    @Override
    public String getToContactId() {
        return toContactId;
    }

    @Override
    public void setToContactId(String toContactId) {
        this.toContactId = toContactId;
    }

    @Override
    public String getFromContactId() {
        return fromContactId;
    }

    @Override
    public void setFromContactId(String fromContactId) {
        this.fromContactId = fromContactId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    @Override
    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public IMRecipientType getRecipientType() {
        return recipientType;
    }

    @Override
    public void setRecipientType(IMRecipientType recipientType) {
        this.recipientType = recipientType;
    }

    @Override
    public String getPersistentId() {
        // Null is reported as an empty string, so callers can compare or concatenate without a
        // null check.
        return persistentId == null ? "" : persistentId;
    }

    @Override
    public void setPersistentId(String persistentId) {
        // Writes the same value into the parent's id and into this column, keeping the two
        // identical after each call.
        setId(persistentId);
        this.persistentId = persistentId;
    }

    @Override
    public ContactMX getToContactMX() {
        return toContactMX;
    }

    @Override
    public void setToContactMX(ContactMX toContactMX) {
        this.toContactMX = toContactMX;
    }

    @Override
    public ContactMX getFromContactMX() {
        return fromContactMX;
    }

    @Override
    public void setFromContactMX(ContactMX fromContactMX) {
        this.fromContactMX = fromContactMX;
    }

    @Override
    public String getMessageId() {
        return messageId;
    }

    @Override
    public void setMessageId(String id) {
        this.messageId = id;
    }

    public String getRecipientId() {
        // Picks the other party: the sender for incoming events and the addressee for outgoing
        // ones. An event in neither group, for example with a null type, yields an empty string.
        if (isIncoming()) {
            return fromContactId;
        } else if (isOutgoing()) {
            return toContactId;
        } else {
            return "";
        }
    }

    @Override
    public boolean isIncoming() {
        // Missed calls count as incoming, so their recipient id is the caller's contact id.
        return getEventType() == EventType.INCOMING_MESSAGE_EVENT
                || getEventType() == EventType.INCOMING_BINARY_EVENT
                || getEventType() == EventType.INCOMING_HTTP_BINARY_EVENT
                || getEventType() == EventType.INCOMING_CALL_EVENT
                || getEventType() == EventType.MISSED_CALL_EVENT;
    }

    @Override
    public boolean isOutgoing() {
        return getEventType() == EventType.OUTGOING_MESSAGE_EVENT
                || getEventType() == EventType.OUTGOING_BINARY_EVENT
                || getEventType() == EventType.OUTGOING_HTTP_BINARY_EVENT
                || getEventType() == EventType.OUTGOING_CALL_EVENT;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument is rejected before getClass is called on it.
        if (other == null)
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // MessageEvent.
        if (getClass() != other.getClass())
            return false;
        MessageEvent that = (MessageEvent) other;
        // The field-level comparison is done entirely by checkSameness.
        return CommonUtilsKt.checkSameness(this, that);
    }

    public boolean equalsWithoutCheckingIds(MessageEvent that) {
        // Compares content only. Ids, messageId, roomId, read flag, contacts and all transient
        // file fields are ignored. A null argument throws NullPointerException. Enum fields are
        // compared by identity, and strings through Objects.equals so that two nulls match.
        return this.messageStatus == that.messageStatus
                && this.getEventType() == that.getEventType()
                && Objects.equals(this.toContactId, that.toContactId)
                && Objects.equals(this.fromContactId, that.fromContactId)
                && Objects.equals(this.requestId, that.requestId)
                && Objects.equals(this.text, that.text)
                && this.recipientType == that.recipientType;
    }

    /**
     * Depends only on the id, as equals does; no field declared in this class changes the hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public String toString() {
        // Unlike describe, this includes the contact objects and the read flag but not the file
        // details.
        return "MessageEvent{" +
                " messageId='" + messageId + '\'' +
                ", messageStatus='" + messageStatus + '\'' +
                ", toContactId='" + toContactId + '\'' +
                ", fromContactId='" + fromContactId + '\'' +
                ", toContactMX='" + toContactMX + '\'' +
                ", fromContactMX='" + fromContactMX + '\'' +
                ", requestId='" + requestId + '\'' +
                ", read='" + read + '\'' +
                ", recipientType='" + (recipientType == null ? null : recipientType.name()) + '\'' +
                ", persistentId='" + persistentId + '\'' +
                '}';
    }

    public List<MessageEvent> defensiveListCopy(List<MessageEvent> orig) {
        // The receiver is not read; the result depends only on orig. A null list throws
        // NullPointerException.
        List<MessageEvent> result = new ArrayList<>(orig.size());
        for (MessageEvent each: orig) {
            // Each element is copied shallowly. Contact objects, Uri and DateTime references are
            // shared with the originals, and only the list and the MessageEvent shells are new.
            result.add(new MessageEvent().populateFrom(each));
        }
        return result;
    }

    public MessageEvent populateFrom(MessageEvent another) {
        // The parent copies its own fields first, so the copy also carries the inherited event
        // type and id.
        super.populateFrom(another);
        this.roomId = another.roomId;
        this.localCreationDate = another.localCreationDate;
        this.messageId = another.messageId;
        this.messageStatus = another.messageStatus;
        this.toContactId = another.toContactId;
        this.toContactMX = another.toContactMX;
        this.fromContactId = another.fromContactId;
        this.fromContactMX = another.fromContactMX;
        this.requestId = another.requestId;
        this.text = another.text;
        this.read = another.read;
        this.recipientType = another.recipientType;
        this.persistentId = another.persistentId;
        this.fileName = another.fileName;
        this.size = another.size;
        this.uploadedSize = another.uploadedSize;
        this.fileUri = another.fileUri;
        this.imageWidth = another.imageWidth;
        this.imageHeight = another.imageHeight;
        // Returning this lets a new instance be created and filled in one expression, as
        // defensiveListCopy does.
        return this;
    }

    /**
     * Codes are neither sequential nor in declaration order. IMS_BIN_DOWN_PRG (16) precedes
     * IMS_BIN_CANCELLED (14), and IMS_WC_RING is 18 - 1 = 17. The local statuses run from 72 - 3 =
     * 69 to 86 - 3 = 83. IMS_WC_ACCEPTED and IMS_WC_DECLINED are 18 and 19. Comparisons by code,
     * as in isBinaryLeaningOnMessageStatus, follow these numbers, not the position of each
     * constant.
     */
    public enum MessageStatus {
        IMS_INVALID(-1),
        //    Event status: Message accepted by server
        IMS_ACCEPTED(0),
        //    Message delivered to recipient
        IMS_DELIVERED(1),
        //    Message saved for later delivery
        IMS_SAVED(2),
        //    No such recipient
        IMS_RECEPIENT_NOT_FOUND(3),
        //    No permission to send message to recipient
        IMS_NO_PERMISSION(4),
        //    Error from server
        IMS_ERROR(5),
        //    User is typing
        IMS_TYPING(6),
        //    User has seen message
        IMS_SEEN(7),
        //    Binary file info
        IMS_BIN_REQUEST(8),
        //    Binary file transfer requested
        IMS_BIN_ACCEPTED(9),
        //    Sender refused to upload / recipient refused to download
        IMS_BIN_DECLINED(10),
        //    File transfer complete
        IMS_BIN_COMPLETED(11),
        //    File upload complete, server is ready for download
        IMS_BIN_READY(12),
        //    Binary file upload progress percentage
        IMS_BIN_UPL_PRG(13),
        //    Binary file download progress percentage
        IMS_BIN_DOWN_PRG(16),
        //    Binary file download cancelled progress percentage
        IMS_BIN_CANCELLED(14),
        //Binary file transfer failed
        IMS_BIN_DELETED(15),

        //wc = WEBRTC CALL
        //Call cancelled
        IMS_WC_CANCELLED(20),
        //Call ringing
        IMS_WC_RING(18 - 1),

        //Local statuses
    IMS_JUST_CREATED(72 - 3),
    /**
     * Code 70; isSmsJustCreated and isJustCreated both test for it.
     */
    SMS_JUST_CREATED(73 - 3),
    //binary download was successful
    IMS_HTTP_DOWNLOADED(74 - 3),
    //binary upload was successful
    IMS_HTTP_UPLOADED(75 - 3),
    //binary download failed
    IMS_HTTP_DOWNLOAD_ERROR(76 - 3),
    //binary upload failed
    IMS_HTTP_UPLOAD_ERROR(77 - 3),
    //binary download enqueued
    IMS_HTTP_DOWNLOAD_ENQUEUED(78 - 3),
    //binary upload enqueued
    IMS_HTTP_UPLOAD_ENQUEUED(79 - 3),

    //binary classes integer status codes (not used as true messages statuses, to distregard for comparisons)
    IMS_FILE_DOWNLOAD(80 - 3),
    /**
     * Codes 78, 79 and 80 for these three constants follow the same offset of 3 used by the block
     * above.
     */
    IMS_PREVIEW_DOWNLOAD(81 - 3),
    IMS_FILE_WAITING(82 - 3),
    IMS_PREVIEW_WAITING(83 - 3),

    /**
     * Codes 81, 82 and 83; none begin with IMS_BIN_, so isCstaFiletransfer reports false for all
     * HTTP statuses.
     */
    IMS_HTTP_DOWNLOAD_CANCELED(84 - 3),

    IMS_HTTP_UPLOAD_CANCELED(85 - 3),
    IMS_HTTP_DELETED_FROM_SERVER(86 - 3), //AKA binary UNDO

    /**
     * Declared last but numbered 31, 18 and 19, so their codes sit among the earlier ranges.
     */
    IMS_EDITED(31),
    IMS_WC_ACCEPTED(20 - 2),
    IMS_WC_DECLINED(21 - 2),
    ;

    private int code;

    MessageStatus(int code) {
        // This code is what byValue matches on; persistence uses the ordinal instead, as noted on
        // the status field.
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isCstaFiletransfer() {
        // Decided by constant name. Constants from IMS_BIN_REQUEST through IMS_BIN_DELETED
        // qualify. Renaming a constant, or adding one with that prefix, changes the result without
        // touching this method.
        return name().startsWith("IMS_BIN_");
    }

    /**
     * Scans in declaration order and returns the first match. An unknown code yields IMS_INVALID,
     * never null.
     */
    public static MessageStatus byValue(int value) {
        // Each call scans values() in declaration order. For example, byValue(17) returns
        // IMS_WC_RING and byValue(50) returns IMS_INVALID.
        for (MessageStatus each: values()) {
            if (each.code == value) {
                return each;
            }
        }
        // An explicit -1 also maps here, so callers cannot tell an unknown code from IMS_INVALID
        // itself.
        return IMS_INVALID;
    }}

}
