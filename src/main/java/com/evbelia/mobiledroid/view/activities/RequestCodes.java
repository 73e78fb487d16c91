/*
 * Request codes for picking an image from gallery or camera.
 */
package com.evbelia.mobiledroid.view.activities;

public interface RequestCodes {
    public static final int PICK_IMAGE_FROM_GALLERY = 10001;
    public static final int PICK_IMAGE_FROM_CAMERA = 10002;
}
