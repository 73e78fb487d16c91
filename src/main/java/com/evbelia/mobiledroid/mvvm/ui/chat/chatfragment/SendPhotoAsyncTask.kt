/*
 * Background stage of sending a camera photo. It creates a content Uri for the image path, copies
 * the file into it, clears its pending flag, deletes the original file and reads the image size.
 * It then hands off to SendPhotoUiTask on the UI thread. Errors are posted to the view model's
 * errorLiveData: the message ends in "." when the copy fails and in "_" when no Uri could be
 * created.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.utils.FileUtils
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.kotlin_alternatives.FileUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt
import java.io.IOException
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class SendPhotoAsyncTask(private val imagePath: String,
                                  private val errorMessage: String,
                                  private val model: ChatFragmentViewModel,
                                  private val recipient: Recipient)
    : (AnkoAsyncContext<ChatFragmentViewModel>) -> Unit
{
    override fun invoke(doAsync: AnkoAsyncContext<ChatFragmentViewModel>) {
        val uri = FileUtilsKt.createImagesFile(imagePath)
        uri?.run {
            doAsync.logd("sendPhoto uri: $this")

            try {
                FileUtilsKt.copyFilePathToContentUri(imagePath, uri)
            } catch (e: IOException) {
                e.printStackTrace()
                doAsync.weakRef.get()?.errorLiveData?.postValue("$errorMessage.")
                // Returning here leaves the original file in place and sends nothing.
                return
            }

            // A failed pending-flag update is only logged and shown; sending still goes ahead.
            if (!FileUtilsKt.updateFilePendingOff(uri))
                model.logAndSnack("Failed to update files pending status")

            // The original file is removed only after a successful copy. The size is then read
            // from the Uri, not from the removed path.
            FileUtils.remove(imagePath)
            val imageWH = ImageUtilsKt.getImageWidthAndHeight(uri)
            doAsync.uiThread(SendPhotoUiTask(model, uri, recipient, imageWH.first, imageWH.second))
            return
        }

        doAsync.weakRef.get()?.errorLiveData?.postValue("${errorMessage}_")
    }
}
