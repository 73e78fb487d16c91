/*
 * Gives the picture, binary, message-type, favorites, group and web-link requests distinct codes
 * from 0 to 11; invoking an entry, as REQUEST_CREATE_GROUP(), returns its code, here 9.
 */
package com.evbelia.mobiledroid.mvvm

enum class RequestCode(private val requestCode: Int) {
    REQUEST_DIALOG_TAKE_PICTURE(0),
    REQUEST_TAKE_PICTURE_WITH_CAMERA(1),
    REQUEST_PICK_PICTURE_FROM_GALLERY(2),

    REQUEST_DIALOG_CHOOSE_MESSAGE_TYPE(3),
    REQUEST_DIALOG_ADD_TO_FAVORITES(4),

    REQUEST_DIALOG_CHOOSE_BINARY(5),
    REQUEST_CHOOSE_BINARY_CAMERA(6),
    REQUEST_CHOOSE_BINARY_GALLERY(7),
    REQUEST_CHOOSE_BINARY_DOCUMENT(8),

    REQUEST_CREATE_GROUP(9),

    REQUEST_DIALOG_EXT_WEB_EXPIRATION(10),
    REQUEST_EXT_WEB_LINK(11);

    operator fun invoke() = requestCode
}
