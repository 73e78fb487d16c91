package com.evbelia.mobiledroid.model.voicemail;

import com.evbelia.mobiledroid.model.MediaTrack;

import java.io.File;

/**
 * A mailbox greeting slot. The media id is the slot number on the server ("1" to "4"); a greeting
 * recorded on the phone is kept as a local wave file until it is uploaded.
 */
public class Greeting extends MediaTrack {

    private String name;

    private boolean active;

    private File recordedFile;

    public Greeting() {
        super();
        setOwnerType(OwnerType.USER);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public File getRecordedFile() {
        return recordedFile;
    }

    public void setRecordedFile(File recordedFile) {
        this.recordedFile = recordedFile;
    }

    @Override
    public String getTypedName() {
        return "GREETING";
    }

    @Override
    public String getExtension() {
        return ".wav";
    }
}
