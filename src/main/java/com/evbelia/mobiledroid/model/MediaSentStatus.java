package com.evbelia.mobiledroid.model;

/**
 * Outcome of sending a media item (voicemail), built from the server's sent event.
 */
public class MediaSentStatus {

    private String mediaId;

    private boolean hasError;

    private String errorMessage;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
