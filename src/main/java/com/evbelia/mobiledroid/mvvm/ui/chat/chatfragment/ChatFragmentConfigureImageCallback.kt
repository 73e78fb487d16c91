/*
 * Takes a bitmap and its destination file and rotates the bitmap to normal orientation using the
 * stored image path. It then writes the result to the file and, only if saving succeeds, sends the
 * file's path as a photo through the fragment's view model.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.graphics.Bitmap
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt
import java.io.File

internal class ChatFragmentConfigureImageCallback(private val imageUtils: ImageUtilsKt,
                                                  private val imagePath: String,
                                                  private val fragment: ChatFragment) : (Bitmap, File) -> Unit {

    override fun invoke(bitmap: Bitmap, file: File) {
        val modifiedBitmap = imageUtils.modifyImageToNormalOrientation(bitmap, imagePath)
        // A failed save sends nothing and shows nothing to the user.
        if (imageUtils.saveBitmap(file, modifiedBitmap)) {
            fragment.viewModel.sendPhoto(file.path)
        }
    }
}
