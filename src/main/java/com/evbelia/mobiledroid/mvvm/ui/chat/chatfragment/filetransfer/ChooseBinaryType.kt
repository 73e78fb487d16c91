/*
 * Choices offered by `ChooseBinaryDialog`, passed back as an intent extra.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer

enum class ChooseBinaryType {
    CAMERA,
    GALLERY,
    DOCUMENT
}
