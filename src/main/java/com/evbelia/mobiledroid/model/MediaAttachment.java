package com.evbelia.mobiledroid.model;

import java.io.Serializable;

/**
 * One chunk of a media file (voicemail, greeting, fax, chat file) as it travels over CSTA: the
 * chunk position within the whole file and the chunk data as base64 text. Chunk numbers start at
 * 1; both counters stay 0 until set.
 */
public class MediaAttachment implements Serializable {

    private int chunkNumber;

    private int totalChunks;

    private String mediaContent;

    private String documentName;

    private String from;

    public MediaAttachment() {
    }

    public int getChunkNumber() {
        return chunkNumber;
    }

    public void setChunkNumber(int chunkNumber) {
        this.chunkNumber = chunkNumber;
    }

    public int getTotalChunks() {
        return totalChunks;
    }

    public void setTotalChunks(int totalChunks) {
        this.totalChunks = totalChunks;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * @return true when this chunk is the final one of the file
     */
    public boolean isLastChunk() {
        return chunkNumber >= totalChunks;
    }
}
