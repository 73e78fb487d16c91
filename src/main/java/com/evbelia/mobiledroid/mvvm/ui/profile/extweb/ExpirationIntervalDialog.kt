/*
 * Lets the user pick an ExtWebExpiration in a bottom-anchored dialog and hands the pick back as a
 * fragment result. The starting value travels in the arguments and is read in onViewCreated to
 * pre-check its button. Either a changed selection or a tap on the already checked button sends
 * the result and dismisses the dialog.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.extweb

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.fragment.app.setFragmentResult
import com.google.android.material.radiobutton.MaterialRadioButton
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.RequestCode
import com.evbelia.mobiledroid.mvvm.base.BaseDialogFragment
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.setClickListeners

class ExpirationIntervalDialog() : BaseDialogFragment(), View.OnClickListener {

	/**
	 * Private, so callers go through newInstance; the public no-argument constructor stays so the
	 * system can re-create the dialog from its arguments.
	 */
	private constructor(initialExpiration: ExtWebExpiration) : this() {
		arguments = Bundle().apply { putSerializable(EXPIRATION_INTERVAL_EXTRA, initialExpiration) }
	}

	override val layoutId: Int = R.layout.dialog_expiration_interval
	override val gravity: Int = Gravity.BOTTOM
	override val dialogWidth = LinearLayout.LayoutParams.MATCH_PARENT
	override val dialogHeight = LinearLayout.LayoutParams.WRAP_CONTENT

	/**
	 * Keeps initialExpiration in step with the new choice, so onClick compares against the latest
	 * selection.
	 */
	private val onCheckedChangeListener = RadioGroup.OnCheckedChangeListener { _, radioButtonId ->
		initialExpiration = ExtWebExpiration.byRadioId(radioButtonId)
		returnResult(initialExpiration)
	}

	private fun returnResult(selectedExpiration: ExtWebExpiration) {
		val result = Bundle().apply {
			putSerializable(EXPIRATION_INTERVAL_EXTRA, selectedExpiration)
		}
		// A listener must register under this same enum name to receive the bundle.
		setFragmentResult(RequestCode.REQUEST_DIALOG_EXT_WEB_EXPIRATION.name, result)
		dismiss()
	}

	/**
	 * Read in onViewCreated from the arguments that the one-argument constructor sets, so a dialog
	 * that the system re-creates has it too.
	 */
	private lateinit var initialExpiration: ExtWebExpiration

	companion object {
		const val EXPIRATION_INTERVAL_EXTRA = "EXPIRATION_INTERVAL_EXTRA"

		fun newInstance(initialExpiration: ExtWebExpiration): ExpirationIntervalDialog {
			return ExpirationIntervalDialog(initialExpiration)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		dialog?.window?.attributes?.windowAnimations = R.style.TakePictureDialog
		setClickListeners(
			requireView().findViewById(R.id.rbExpiration24h),
			requireView().findViewById(R.id.rbExpiration48h),
			requireView().findViewById(R.id.rbExpirationWeek),
			requireView().findViewById(R.id.rbExpirationMonth),
			requireView().findViewById(R.id.rbExpirationNever)
		)
		// Needs arguments that carry the extra; without them, requireArguments or the cast throws.
		initialExpiration = requireArguments().getSerializable(EXPIRATION_INTERVAL_EXTRA) as ExtWebExpiration
		logd("!!@! onViewCreated initialExpiration: $initialExpiration")
		view.findViewById<MaterialRadioButton>(initialExpiration.radioId).isChecked = true
		val radioGroup = requireView().findViewById<RadioGroup>(R.id.radioGroup)
		// Set after the initial button is checked; if set earlier, that check would fire the
		// listener, return a result and dismiss at once.
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
	}

	// Re-selecting the already checked option fires no checked change, so confirm it here
	override fun onClick(view: View) {
		when (view.id) {
			initialExpiration.radioId -> returnResult(initialExpiration)
		}
	}

}
