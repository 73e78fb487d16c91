/*
 * UI-thread stage of sending a photo. It names the file from a random id, builds the message event
 * for the copied image and starts sending once the authorized state allows it.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.net.Uri
import com.evbelia.mobiledroid.model.instantmessage.Recipient

internal class SendPhotoUiTask(private val viewModel: ChatFragmentViewModel,
                               private val uri: Uri,
                               private val recipient: Recipient,
                               private val width: Int,
                               private val height: Int)
    : (ChatFragmentViewModel) -> Unit
{
    override fun invoke(target: ChatFragmentViewModel) {
        // Keeps the first four characters of the id: for example, "83920417" gives
        // "Camera_photo_8392.jpeg". substring throws if the id is shorter than four characters.
        val id = viewModel.randomUnsignedIntId().substring(0, 4)
        val filename = "Camera_photo_$id.jpeg"
        val preparedEvent = viewModel.generateMessageEvent(uri, recipient, filename, width, height)
        viewModel.subscribeOnAuthorizedStateAndSend(preparedEvent)
    }
}
