/*
 * Three file transfer modes: CSTA, HTTP, or NONE.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer

enum class FiletransferMode {
    CSTA,
    HTTP,
    NONE
}
