/*
 * Options the take-picture dialog returns to its caller.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.takepicture

enum class TakePictureType {
    CAMERA,
    GALLERY,
    REMOVE
}
