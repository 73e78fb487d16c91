/*
 * Abstract ORMLite-persisted record for a stored media item such as a voicemail or fax. It holds
 * sender, recipient, folder, owner, format and load status. Subclasses supply the typed name and
 * file extension. Equality and hashing depend on mediaId alone.
 */
package com.evbelia.mobiledroid.model;

import android.text.format.DateFormat;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;

public abstract class MediaTrack implements Model<Integer>, Serializable {

    @DatabaseField
    private String fromNumber;

    @DatabaseField
    private String fromName;

    @DatabaseField
    private String toNumber;

    @DatabaseField
    private String toName;

    @DatabaseField
    private boolean read;

    /**
     * ORMLite generates this row key; it is separate from mediaId, which is the identity used by
     * equals.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * The column cannot be null, and equals and hashCode depend on it being set.
     */
    @DatabaseField(columnName = "media_id", canBeNull = false)
    private String mediaId;

    @DatabaseField(columnName = "received_time")
    private Date receivedTime;

    @DatabaseField(columnName = "mark_update")
    private boolean markUpdate;

    @DatabaseField(columnName = "system_id")
    private String systemId;

    /**
     * ENUM_INTEGER stores the enum ordinal, so reordering or inserting FolderType constants
     * changes the meaning of rows already saved; the same holds for ownerType, mediaFormat and
     * mediaStatus.
     */
    @DatabaseField(columnName = "folder_type", dataType = DataType.ENUM_INTEGER)
    private FolderType folderType;

    @DatabaseField(columnName = "owner_id")
    private String ownerId;

    @DatabaseField(columnName = "owner_type", dataType = DataType.ENUM_INTEGER)
    private OwnerType ownerType;

    @DatabaseField(columnName = "media_format", dataType = DataType.ENUM_INTEGER)
    private MediaFormat mediaFormat;

    @DatabaseField
    private String resourcePath;

    /**
     * New records start IDLE until a load updates the status.
     */
    @DatabaseField(columnName = "media_status", dataType = DataType.ENUM_INTEGER)
    private Status mediaStatus = Status.IDLE;

    /**
     * Has no DatabaseField annotation, so ORMLite does not save it and it is null on rows read
     * from the database.
     */
    private MediaAttachment mediaAttachment;

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    public FolderType getFolderType() {
        return folderType;
    }

    public void setFolderType(FolderType folderType) {
        this.folderType = folderType;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public MediaAttachment getMediaAttachment() {
        return mediaAttachment;
    }

    public void setMediaAttachment(MediaAttachment mediaAttachment) {
        this.mediaAttachment = mediaAttachment;
    }

    public abstract String getTypedName();

    public abstract String getExtension();

    public Status getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(Status mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public Date getReceivedTime() {
        // A missing time is set to the current moment and stored, so later calls return that same
        // value.
        if (receivedTime == null) {
            receivedTime = new Date();
        }
        return receivedTime;
    }

    public String getFormattedReceivedTime(String format) {
        // Uses Android's DateFormat pattern syntax and formats the lazily defaulted time.
        return DateFormat.format(format, getReceivedTime()).toString();
    }

    public void setReceivedTime(Date receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getFromNumber() {
        return fromNumber;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToNumber() {
        // Null and empty values both come back as "".
        if (StringUtils.isEmpty(toNumber)) {
            return "";
        }
        return toNumber;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public boolean isMarkUpdate() {
        return markUpdate;
    }

    public void setMarkUpdate(boolean markUpdate) {
        this.markUpdate = markUpdate;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(OwnerType ownerType) {
        this.ownerType = ownerType;
    }

    public MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    public void setMediaFormat(MediaFormat mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    public enum OwnerType {
        USER, GROUP
    }

    public enum FolderType {
        INBOX, SENT, DELETED, RECORDING
    }

    public enum Status {
        IDLE, LOADING, LOAD_COMPLETE, ERROR
    }

    public enum MediaFormat {
        UNKNOWN, WAVE, TIFF, PDF
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaTrack)) {
            return false;
        }

        MediaTrack track = (MediaTrack) o;

        // Two tracks with the same mediaId are equal even when their ids or other fields differ.
        if (!mediaId.equals(track.mediaId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals, so hash-based collections treat records that share a mediaId as one.
        return mediaId.hashCode();
    }

    public String[] getRecipients() {
        // Splits the raw field on commas, for example "100,200" gives ["100", "200"]. It reads the
        // field directly, not through getToNumber, so the empty-string default there does not
        // apply.
        String[] recipients = toNumber.split(",");
        if (recipients == null) {
            return new String[]{ toNumber };
        }
        return recipients;
    }
}
