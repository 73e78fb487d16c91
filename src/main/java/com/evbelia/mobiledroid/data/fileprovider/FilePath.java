/*
 * Holds three folder-name string constants in an interface, where fields are implicitly public,
 * static and final.
 */
package com.evbelia.mobiledroid.data.fileprovider;

public interface FilePath {
    String IMAGE_FOLDER = "images";
    String CONTACT_FOLDER = "contacts";
    String AUDIO_FOLDER = "audio";
}
