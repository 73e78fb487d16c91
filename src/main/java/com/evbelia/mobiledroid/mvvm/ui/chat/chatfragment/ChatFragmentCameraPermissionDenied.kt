/*
 * Function object that, when invoked, makes the given ChatFragment request camera permission.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

internal class ChatFragmentCameraPermissionDenied(private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() = fragment.requestCameraPermission()
}
