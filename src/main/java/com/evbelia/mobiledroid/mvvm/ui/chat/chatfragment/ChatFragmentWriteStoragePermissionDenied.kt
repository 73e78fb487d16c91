/*
 * Function object that, when invoked, makes the given ChatFragment request gallery permission.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

internal class ChatFragmentWriteStoragePermissionDenied(private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() = fragment.requestGalleryPermission()
}
