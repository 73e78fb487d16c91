/*
 * A dialog at the bottom of the screen offering camera, gallery or document, which reports the
 * choice to the fragment that opened it. `newInstance` sets the target fragment and request code,
 * and the result path depends on both. A click on one of the three views sends a RESULT_OK intent
 * to the target's `onActivityResult`, with a `ChooseBinaryType` under `CHOOSE_BINARY_EXTRA`, and
 * then closes the dialog.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseDialogFragment
import com.evbelia.mobiledroid.utils.extensions.setClickListeners

class ChooseBinaryDialog : BaseDialogFragment(), View.OnClickListener {

    override val layoutId: Int = R.layout.dialog_choose_binary
    override val gravity: Int = Gravity.BOTTOM
    override val dialogWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
    override val dialogHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window is only reachable once the dialog exists, so the animation style is
        // applied here.
        dialog?.window?.attributes?.windowAnimations = R.style.TakePictureDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(
            requireView().findViewById(R.id.tvCamera),
            requireView().findViewById(R.id.tvGallery),
            requireView().findViewById(R.id.tvDocument)
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvGallery -> deliveryResult(ChooseBinaryType.GALLERY)
            R.id.tvCamera -> deliveryResult(ChooseBinaryType.CAMERA)
            R.id.tvDocument -> deliveryResult(ChooseBinaryType.DOCUMENT)
        }
        // The dialog closes after any click, even for an id not matched above.
        dismiss()
    }

    private fun deliveryResult(resultType: ChooseBinaryType) {
        // With no target fragment, the choice is dropped without any error.
        targetFragment?.onActivityResult(
            targetRequestCode,
            RESULT_OK,
            Intent().putExtra(CHOOSE_BINARY_EXTRA, resultType)
        )
    }

    companion object {
        /**
         * The extra key is the class's simple name, so readers must use this constant to fetch the
         * enum.
         */
        val CHOOSE_BINARY_EXTRA: String = ChooseBinaryDialog::class.java.simpleName

        fun newInstance(targetFragment: Fragment, requestCode: Int) : ChooseBinaryDialog {
            val dialog = ChooseBinaryDialog()
            dialog.setTargetFragment(targetFragment, requestCode)
            return dialog
        }
    }

}
