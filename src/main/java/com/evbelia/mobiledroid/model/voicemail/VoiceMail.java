package com.evbelia.mobiledroid.model.voicemail;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.model.MediaTrack;

/**
 * A voicemail or call recording of a mailbox (the user's own or an agent role's), stored by
 * ORMLite. The audio arrives in chunks as a VoiceMailAttachment and is kept at the resource path.
 */
public class VoiceMail extends MediaTrack {

    @DatabaseField
    private boolean seen;

    @DatabaseField
    private boolean trash;

    @DatabaseField(columnName = "is_private")
    private boolean isPrivate;

    @DatabaseField(columnName = "is_urgent")
    private boolean isUrgent;

    /**
     * Length in seconds.
     */
    @DatabaseField
    private int duration;

    @DatabaseField
    private String comment;

    /**
     * Stored as the enum ordinal, like the MediaTrack enums.
     */
    @DatabaseField(columnName = "media_type", dataType = DataType.ENUM_INTEGER)
    private MediaType mediaType = MediaType.VOICEMAIL;

    public VoiceMail() {
        super();
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean isTrash() {
        return trash;
    }

    public void setTrash(boolean trash) {
        this.trash = trash;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isUrgent() {
        return isUrgent;
    }

    public void setUrgent(boolean isUrgent) {
        this.isUrgent = isUrgent;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String getTypedName() {
        return mediaType == MediaType.RECORDING ? "RECORDING" : "VOICEMAIL";
    }

    @Override
    public String getExtension() {
        return ".wav";
    }

    /**
     * The server's media types; toString() gives the name sent in requests.
     */
    public enum MediaType {
        VOICEMAIL, RECORDING, OTHER
    }
}
