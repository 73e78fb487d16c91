/*
 * Lets the user pick a link expiration and an optional password, asks the view model for a
 * shareable link, then copies it to the clipboard and hands it back to whoever opened this screen.
 * Tapping tvOk calls requestLink, the view model answers through linkLD, and linkLDObserver
 * delivers the link. A null groupId argument sends it as a fragment result and navigates back;
 * otherwise it becomes the activity result and the host callback finishes the activity. The
 * expiration comes from ExpirationIntervalDialog through a fragment result listener, and it
 * survives recreation through the saved instance state.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.extweb

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.RequestCode
import com.evbelia.mobiledroid.mvvm.base.BaseToolbarFragment
import com.evbelia.mobiledroid.mvvm.base.exceptions.NotImplementedInterfaceException
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import kotlinx.android.synthetic.main.fragment_ext_web_link_expiration.*

class ExtWebLinkFragment : BaseToolbarFragment<ExtWebLinkViewModel>(), View.OnClickListener {
	override val viewModelClass: Class<ExtWebLinkViewModel> = ExtWebLinkViewModel::class.java

	override val toolbarId: Int = R.id.llToolbarWrapper
	override val screenTitleRes: Int = R.string.empty_string

	override val showToolbarBackArrow: Boolean = true
	override val layoutId: Int = R.layout.fragment_ext_web_link_expiration
	override var backNavigationIcon: Int = R.drawable.ic_back_arrow_simplified

	val args: ExtWebLinkFragmentArgs by navArgs()

	// Stays H24 until the dialog returns another value or saved state restores one; its minutes
	// become the requested duration.
	private var expiration: ExtWebExpiration = ExtWebExpiration.H24

	// Saved and restored with the instance state and applied to tvOk in setupUI.
	private var isEnabled: Boolean = true

	// Set in onAttach and cleared in onDetach; used only on the group-link path to finish the
	// activity.
	var callback: ExtWebLinkFragmentCallback? = null

	companion object {
		/**
		 * Public because receivers read the link under this key, both from the fragment-result
		 * bundle and from the activity result intent.
		 */
		const val LINK_TRANSPORT_EXTRA: String = "LINK_TRANSPORT_EXTRA"
		private const val LINK_SAVE_RESTORE_EXTRA: String = "LINK_SAVE_RESTORE_EXTRA"
		private const val BUTTON_DISABLE_SAVE_RESTORE_EXTRA: String = "BUTTON_DISABLE_SAVE_RESTORE_EXTRA"
	}

	private fun copyToClipBoard(text: String) {
		val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		clipboard.setPrimaryClip(ClipData.newPlainText("ExtWeb link", text))
	}

	override fun observeLiveData(viewModel: ExtWebLinkViewModel) {
		viewModel.linkLD.observe(this, linkLDObserver)
		viewModel.buttonAvailabilityLD.observe(this, buttonAvailabilityLDObserver)
	}

	// A null or blank link only shows an error. Any other link is copied first and then delivered:
	// a null groupId sends a REQUEST_EXT_WEB_LINK fragment result and goes back, while a non-null
	// groupId sets RESULT_OK with the link extra and finishes the activity.
	private val linkLDObserver = Observer<String?> { link: String? ->
		when {
			link.isNullOrBlank() -> {
				showSnackBarError("Link is empty")
			}
			else -> {
				copyToClipBoard(link)

				val bundle: Bundle = bundleOf(LINK_TRANSPORT_EXTRA to link)
				logd(this, "linkLDObserver args.groupId: ${args.groupId}, link: $link")
				if (args.groupId == null) {
					setFragmentResult(RequestCode.REQUEST_EXT_WEB_LINK.name, bundle)
					back()
				} else {
					// The activity's current intent, with the link added, is used as the result
					// data.
					requireActivity().run {
						setResult(Activity.RESULT_OK, intent.apply {
							putExtra(LINK_TRANSPORT_EXTRA, link)
						})
					}
					callback?.finishActivity()
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Restored before setupUI so that tvOk and the dialog's initial selection see the restored
		// values.
		savedInstanceState?.let {
			expiration = it.getSerializable(LINK_SAVE_RESTORE_EXTRA) as ExtWebExpiration
			isEnabled = it.getBoolean(BUTTON_DISABLE_SAVE_RESTORE_EXTRA)
		}
		setupUI()
		logd(this, "args: $args, groupId: ${args.groupId}")
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putBoolean(BUTTON_DISABLE_SAVE_RESTORE_EXTRA, isEnabled)
		outState.putSerializable(LINK_SAVE_RESTORE_EXTRA, expiration)
	}

	private fun setupUI() {
		setClickListeners(etExpiration, tvCancel, tvOk)

		// A null key listener keeps the keyboard from editing the field, so its text only comes
		// from the dialog. Focus opens the chooser as well as clicks.
		etExpiration.setKeyListener(null)
		etExpiration.onFocusChangeListener = focusChangeListener

		tvOk.isEnabled = isEnabled

		// A missing or NONE result leaves the previous expiration in place and shows a message.
		setFragmentResultListener(RequestCode.REQUEST_DIALOG_EXT_WEB_EXPIRATION.name) { requestKey: String, bundle: Bundle ->
			if (requestKey == RequestCode.REQUEST_DIALOG_EXT_WEB_EXPIRATION.name) {
				val result = bundle.getSerializable("EXPIRATION_INTERVAL_EXTRA") as? ExtWebExpiration
				if (result == null || result == ExtWebExpiration.NONE) {
					showSnackBar("Expiration is incorrect. Try again")
				} else {
					expiration = result
					logd(this, "!!@! requestKey: $requestKey, result: $result")

					etExpiration.setText(result.titleRes)
				}
			}
		}
	}

	// The view model posts false before a request and true on success or error, so tvOk stops
	// taking clicks and looks disabled while a request is running.
	private val buttonAvailabilityLDObserver = Observer<Boolean?> { availability: Boolean? ->
		tvOk.isClickable = availability!!
		val resId = if (availability) R.drawable.shape_button_rounded_green else R.drawable.shape_button_rounded_green_disabled
		tvOk.setBackgroundResource(resId)
	}

	val focusChangeListener = View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
		if (hasFocus) {
			showExpirationIntervalChooser()
		}
	}

	private fun showExpirationIntervalChooser() {
		ExpirationIntervalDialog
				.newInstance(expiration)
				.show(parentFragmentManager, ExpirationIntervalDialog::class.java.simpleName)
	}

	// An empty password is sent as null and any other as its plain text, which the view model
	// hashes. The start date is always 0 and the duration is the expiration's minutes.
	private fun requestLink() {
		if (expiration == ExtWebExpiration.NONE) {
			showSnackBar("Error: Invalid expiration")
			loge(this, "Error: Invalid expiration")
		}

		val password: Editable? = etPassword.text
		val hashPassword = when {
			password.isNullOrEmpty() -> null
			else -> password.toString()
		}

		viewModel.requestLink(args.groupId, hashPassword, 0, expiration.minutes)
	}

	private fun back() {
		backPressedCallback?.backPressed()
	}

	override fun onClick(view: View) {
		when (view.id) {
			R.id.tvCancel -> back()
			R.id.etExpiration -> showExpirationIntervalChooser()
			R.id.tvOk -> requestLink()
		}
	}

	// The context is checked before the parent fragment, and the first one implementing the
	// callback wins. If neither implements it, NotImplementedInterfaceException is thrown.
	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host context or the parent fragment has to implement the callback
		callback = (sequence<Any?> {
			yield(context)
			yield(parentFragment)
		}.firstOrNull { it is ExtWebLinkFragmentCallback } ?: throw NotImplementedInterfaceException(ExtWebLinkFragmentCallback::class.java)) as? ExtWebLinkFragmentCallback
	}

	// The callback is cleared before super so the fragment keeps no reference to the old host
	// after detaching.
	override fun onDetach() {
		callback = null
		super.onDetach()
	}

}
