/*
 * Shows a bottom-anchored dialog with camera, gallery and remove choices and reports the tapped
 * choice back to the fragment that opened it. newInstance stores the target fragment, the request
 * code and a flag in the arguments. onViewCreated hides the remove row when that flag is set and
 * routes taps to onClick. onClick calls the target's onActivityResult with RESULT_OK and the
 * chosen TakePictureType, then dismisses the dialog.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.takepicture

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseDialogFragment
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.setClickListeners

class TakePictureDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Extra key under which the chosen TakePictureType travels in the result Intent; the
         * receiver must read it with this same key.
         */
        val TAKE_PICTURE_EXTRA = TakePictureDialog::class.java.simpleName

        fun newInstance(
            targetFragment: Fragment,
            requestCode: Int,
            hideRemoveButton: Boolean = false
        ): TakePictureDialog {
            val fragment = TakePictureDialog()
            fragment.setTargetFragment(targetFragment, requestCode)
            // Kept in arguments rather than a field so the flag is still there when the system
            // recreates the fragment.
            fragment.arguments = Bundle().apply { putBoolean("hideRemoveButton", hideRemoveButton) }
            return fragment
        }
    }

    /**
     * Missing arguments read as false, so the remove row stays visible by default.
     */
    private val hideRemoveButton get() = arguments?.getBoolean("hideRemoveButton") == true

    override val layoutId = R.layout.dialog_take_picture

    override val gravity = Gravity.BOTTOM

    override val dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT

    override val dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val params = dialog?.window?.attributes
        params?.windowAnimations = R.style.TakePictureDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (hideRemoveButton) {
            view.findViewById<View>(R.id.tvRemove).hide()
        }

        setClickListeners(view.findViewById(R.id.tvCamera),
            view.findViewById(R.id.tvGallery),
            view.findViewById(R.id.tvRemove)
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvCamera -> deliveryResult(TakePictureType.CAMERA)
            R.id.tvGallery -> deliveryResult(TakePictureType.GALLERY)
            R.id.tvRemove -> deliveryResult(TakePictureType.REMOVE)
        }

        // Runs after any tap, so the dialog closes even for an id that matches no branch.
        dismiss()
    }

    private fun deliveryResult(type: TakePictureType) {
        // With no target fragment nothing is delivered, but onClick still dismisses the dialog.
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            Intent().putExtra(TAKE_PICTURE_EXTRA, type)
        )
    }
}
