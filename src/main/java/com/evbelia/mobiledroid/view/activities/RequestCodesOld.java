/*
 * Holds two fixed request codes for picking an image, one for the gallery and one for the camera.
 */
package com.evbelia.mobiledroid.view.activities;

@Deprecated
public interface RequestCodesOld {
    int PICK_IMAGE_FROM_GALLERY = 10001;
    int PICK_IMAGE_FROM_CAMERA = 10002;
}
