/*
 * Bottom-anchored, full-width dialog that offers two message types, MX and SMS, reports the one
 * tapped and then closes. A caller wires it up either with a target fragment and request code,
 * where the choice arrives in that fragment's onActivityResult as an intent extra, or with a
 * weakly held legacy callback. deliveryResult tries both routes, so whichever one was configured
 * is notified.
 */
package com.evbelia.mobiledroid.view.activities.messenger.messenger.choose_message_type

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

import kotlinx.android.synthetic.main.dialog_choose_message_type.*

import java.lang.ref.WeakReference

class ChooseMessageTypeDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * The extra key is the class's simple name, so a receiver reading the result intent must
         * use this constant.
         */
        val CHOOSE_MESSAGE_TYPE_EXTRA: String = ChooseMessageTypeDialog::class.java.simpleName

        fun newInstance(callback: ChooseMessageTypeLegacyCallback): ChooseMessageTypeDialog {
            return ChooseMessageTypeDialog().apply { weakCallback = WeakReference(callback) }
        }

        fun newInstance(targetFragment: Fragment, requestCode: Int): ChooseMessageTypeDialog {
            return ChooseMessageTypeDialog().apply { setTargetFragment(targetFragment, requestCode) }
        }
    }

    /**
     * Held weakly so the dialog does not keep the caller alive. It is a plain field, so a dialog
     * recreated by the framework starts with it null and reports only through the target fragment.
     */
    private var weakCallback: WeakReference<ChooseMessageTypeLegacyCallback>? = null

    override val layoutId: Int = R.layout.dialog_choose_message_type

    override val gravity: Int = Gravity.BOTTOM

    override val dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT

    override val dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.apply { windowAnimations = R.style.TakePictureDialog }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(ivMessageMX, ivMessageSMS, tvMessageMX, tvMessageSMS)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivMessageMX, R.id.tvMessageMX -> deliveryResult(MessageType.MX)
            R.id.ivMessageSMS, R.id.tvMessageSMS -> deliveryResult(MessageType.SMS)
        }
        // Dismisses after every click, whichever id matched.
        dismiss()
    }

    private fun deliveryResult(type: MessageType) {
        // The enum goes into the intent as a Serializable extra, keyed by
        // CHOOSE_MESSAGE_TYPE_EXTRA.
        targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, Intent().putExtra(CHOOSE_MESSAGE_TYPE_EXTRA, type))
        weakCallback?.get()?.onTypeChosen(type)
    }
}
