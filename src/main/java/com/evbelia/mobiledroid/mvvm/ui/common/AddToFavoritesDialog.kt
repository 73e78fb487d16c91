/*
 * Shows a centred, wrap-sized dialog for one contact that offers to add it to or remove it from
 * favourites, and reports a tap back to the fragment that opened it. newInstance keeps the contact
 * both in a field and in the arguments bundle. onViewCreated takes the contact from the field, or
 * from the bundle when the fragment was rebuilt without it, and fills in the name, label and star.
 * A tap on the label or the star sends RESULT_OK with that contact to the target fragment, and the
 * dialog then dismisses itself.
 */
package com.evbelia.mobiledroid.mvvm.ui.common

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.mvvm.base.BaseDialogFragment
import com.evbelia.mobiledroid.utils.extensions.setClickListeners

class AddToFavoritesDialog: BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * One key serves both the arguments bundle and the result intent, so the receiver reads
         * the contact back under this same name.
         */
        val ADD_TO_FAVORITES_EXTRA = AddToFavoritesDialog::class.java.simpleName

        /**
         * contactMX is held in a field and also copied into the arguments bundle, so it must be set
         * here before the view is created.
         */
        fun newInstance(targetFragment: Fragment, requestCode: Int, contactMX: ContactMX): AddToFavoritesDialog {
            val myFragment = AddToFavoritesDialog()
            myFragment.setTargetFragment(targetFragment, requestCode)
            myFragment.contactMX = contactMX
            // Intent.extras yields a Bundle that holds only this entry, and it becomes the
            // arguments so the contact outlives recreation of the fragment.
            myFragment.arguments = Intent().putExtra(ADD_TO_FAVORITES_EXTRA, contactMX).extras
            return myFragment
        }
    }

    override val layoutId: Int
        get() = R.layout.dialog_add_to_favorites
    override val gravity: Int
        get() = Gravity.CENTER
    override val dialogWidth: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT
    override val dialogHeight: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    private lateinit var contactMX: ContactMX

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clearing the window background leaves only what the layout itself draws visible around
        // the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.window?.attributes?.windowAnimations = R.style.PopupDialogAnimation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(requireView().findViewById(R.id.tvAddToFavorites),
            requireView().findViewById(R.id.ivStar))

        // After recreation the field is unset because only the arguments are restored, so the
        // contact is read back from them.
        if (!::contactMX.isInitialized) {
            contactMX = arguments?.get(ADD_TO_FAVORITES_EXTRA) as ContactMX
        }
        setupViews(contactMX)
    }

    private fun setupViews(contactMX: ContactMX) {
        requireView().findViewById<TextView>(R.id.tvContactName).text = contactMX.displayName
        // isBuddy picks both the label and the icon: true gives the remove text with a filled
        // star, false gives the add text with an empty star.
        val name = if (contactMX.isBuddy) R.string.remove_from_favorites else R.string.add_to_favorites
        requireView().findViewById<TextView>(R.id.tvAddToFavorites).setText(name)
        val image = if (contactMX.isBuddy) R.drawable.ic_star_filled_24dp else R.drawable.ic_star_empty_24dp
        requireView().findViewById<ImageView>(R.id.ivStar).setColorFilter(ContextCompat.getColor(requireActivity(),
            R.color.buddy_star_color), PorterDuff.Mode.SRC_IN);
        requireView().findViewById<ImageView>(R.id.ivStar).setImageResource(image)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both views send the same result, which carries nothing but the contact itself to
            // tell add from remove.
            R.id.ivStar, R.id.tvAddToFavorites -> notifyOk(contactMX)
        }
        dismiss()
    }

    private fun notifyOk(contactMX: ContactMX) {
        // With no target fragment nothing is sent, but onClick still dismisses the dialog.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra(ADD_TO_FAVORITES_EXTRA,
            contactMX))
    }
}
