/*
 * Drives a multi-step password change screen, moving through Begin, OldPassword, NewPassword,
 * ConfirmPassword and Complete as the view model's current-step LiveData changes. onViewCreated
 * subscribes the observers to the view model with the view lifecycle owner, then wires clicks,
 * keyboard actions and text watchers. Each step change runs one uiStep function that rebuilds
 * field visibility, enabled state, focus and the main button label. Button presses and keyboard
 * Next go to passwordChangeButtonClick, which validates through the view model and either advances
 * the step or shows an alert. The host activity or parent fragment must implement
 * PasswordChangeFragmentCallback, or attaching fails.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment
import com.evbelia.mobiledroid.mvvm.base.exceptions.NotImplementedInterfaceException
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeViewModel.PasswordValidateState
import com.evbelia.mobiledroid.utils.SimpleTextWatcher
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import com.evbelia.mobiledroid.utils.extensions.show

import org.jetbrains.anko.setTextColorResource

class PasswordChangeFragment : BaseLifecycleFragment<PasswordChangeViewModel>(), View.OnClickListener {

    override val viewModelClass = PasswordChangeViewModel::class.java
    override val layoutId = R.layout.fragment_password_change
    private var callback: PasswordChangeFragmentCallback? = null
    /**
     * True when the host activity is AuthActivity. It picks the Begin heading, hides the back
     * arrow at Begin, and picks the Complete alert text; in onClick it picks popping the nav stack
     * over finishing the activity.
     */
    private val expiredMode: Boolean by lazy { requireActivity() is AuthActivity }

    /**
     * Resolved on first use; it is null if the fragment has no context then, and every caller uses
     * a safe call, so keyboard show and hide silently do nothing in that case.
     */
    private val inpMgr: InputMethodManager? by lazy {
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    // input handle
    private val newPasswordTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        // Runs on every edit of the new password and sends the current old password with it, so
        // the view model can judge the new value against the old one; its result comes back
        // through newPasswordValidateState.
        override fun afterTextChanged(s: Editable) {
            val etOldPassword = requireView().findViewById<EditText>(R.id.etOldPassword)
            val oldPass = getTxtString(etOldPassword)
            viewModel.newPasswordOnChange(oldPass, s.toString())
        }
    }
    private val oldPasswordTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        // Enables the main button exactly when the old password field holds at least one
        // character, on whatever step the edit happens.
        override fun afterTextChanged(s: Editable) {
            passwordChangeButtonAppearance(s.isNotEmpty())
        }
    }

    // livedata Observer
    private val progressObserver = Observer<Boolean> {
        logd("progressObserver: $it")
        progressAppearance(it)
    }

    /**
     * A null message from the view model still produces an alert, with a fixed fallback text.
     */
    private val passwordServerErrorObserver = Observer<String?> {
        val text = it ?: "Password change has failed with unknown reason"
        showAlert(text, positiveRes = R.string.dismiss)
    }

    private val newPasswordValidateStateObserver = Observer<PasswordValidateState> {
        newPasswordOnValidateAppearance(it)
    }

    private val passwordChangeValidateStateObserver = Observer<PasswordValidateState?> {
        passwordChangeErrorCase(it)
    }

    /**
     * Builds one TextView per requirement string only while the container is empty, so later
     * emissions of the list do not add duplicate rows; a null list adds nothing.
     */
    private val passwordCredentialsObserver = Observer<List<String>?> {
        val layout = requireView().findViewById<LinearLayout>(R.id.llPasswordRequirementsContainer)
        if (layout.childCount == 0) {
            it?.forEach { text ->
                val textView = TextView(activity)

                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // setMargins takes pixels, so the top gap is 2 px, not 2 dp.
                params.setMargins(0, 2, 0, 0)
                textView.layoutParams = params

                // Only the first character is upper-cased, e.g. "at least 8 characters" becomes
                // "At least 8 characters"; an empty string is kept as is, because indexing text[0]
                // would throw on it.
                val updatedText = if (text.isNotEmpty()) {
                    text[0].uppercaseChar().toString() + text.substring(1)
                } else {
                    text
                }
                textView.text = updatedText
                textView.setTextColorResource(R.color.font_property_color)
                textView.textSize = 12f
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<LinearLayout>(R.id.llPasswordRequirementsContainer).addView(textView)
            }
        }
    }

    /**
     * A null step is ignored. Every step change first drops the new-password validation
     * subscription, and only uiStepNewPassword subscribes again, so validation results arrive only
     * while that step is shown.
     */
    private val uiCurrentStepObserver = Observer<UiSteps?> {
        val value = it ?: return@Observer
        viewModel.newPasswordValidationUnSubscribe()
        // The step number is the enum ordinal. If UiSteps holds just the five steps handled below,
        // the total is 5 - 2 = 3, so OldPassword (ordinal 1) reads "Step 1/3" and ConfirmPassword
        // (ordinal 3) reads "Step 3/3".
        val text = String.format("Step %d/%d", value.ordinal, (UiSteps.values().size) - 2)
        requireView().findViewById<TextView>(R.id.tvStepCounter).text = text
        when (value) {
            UiSteps.Begin -> uiStepBegin()
            UiSteps.OldPassword -> uiStepOldPassword()
            UiSteps.NewPassword -> uiStepNewPassword()
            UiSteps.ConfirmPassword -> uiStepConfirmPassword()
            UiSteps.Complete -> uiStepComplete()
        }
    }

    private fun addTextWatchers() {
        requireView().findViewById<EditText>(R.id.etNewPassword).addTextWatcher(newPasswordTextWatcher)
        requireView().findViewById<EditText>(R.id.etOldPassword).addTextWatcher(oldPasswordTextWatcher)
    }

    /**
     * Shows all three fields, but only the old password is editable and none has a visibility
     * toggle. The button stays disabled and the counter hidden until the user moves on.
     */
    private fun uiStepBegin() {
        logoVisibility(true)
        requireView().findViewById<TextView>(R.id.tvPasswordExpired).setText(
            if (expiredMode) R.string.change_password_expired
            else R.string.change_password_settings
        )
        requireView().findViewById<View>(R.id.ivButtonBack).isVisible = !expiredMode
        requireView().findViewById<View>(R.id.tvStepCounter).isVisible = false

        passwordChangeButtonAppearance(false)
        requireView().findViewById<TextView>(R.id.tvChangePasswordButtonLabel).setText(R.string.change_password_button_change_password)

        requireView().findViewById<View>(R.id.tilOldPassword).isVisible = true
        requireView().findViewById<TextInputLayout>(R.id.tilOldPassword).endIconMode = TextInputLayout.END_ICON_NONE
        requireView().findViewById<TextInputEditText>(R.id.etOldPassword).isEnabled = true

        requireView().findViewById<View>(R.id.tilNewPassword).isVisible = true
        requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).endIconMode = TextInputLayout.END_ICON_NONE
        requireView().findViewById<TextInputEditText>(R.id.etNewPassword).isEnabled = false

        requireView().findViewById<View>(R.id.tilConfirmNewPassword).isVisible = true
        requireView().findViewById<TextInputLayout>(R.id.tilConfirmNewPassword).endIconMode = TextInputLayout.END_ICON_NONE
        requireView().findViewById<TextInputEditText>(R.id.etConfirmNewPassword).isEnabled = false

        inclPasswordRequirementsVisible(false)

        // Focus is cleared so that the next tap on the old password field counts as a new focus
        // gain and fires the listener set below.
        focusClearAndHideKeyboard(requireView().findViewById<View>(R.id.etOldPassword))

        // Gaining focus at Begin is the only way forward from Begin shown here: it asks the view
        // model to move to OldPassword, whose observer then redraws the screen.
        requireView().findViewById<TextInputEditText>(R.id.etOldPassword).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && viewModel.currentUIStep.value == UiSteps.Begin)
                viewModel.uiStepForward()
        }
    }

    private fun uiStepOldPassword() {
        // Slides the old password field in from the end edge; the focus request at the end waits
        // 300 ms, the same as this transition's default length.
        beginDelayedTransition(requireView().findViewById<View>(R.id.tilOldPassword), requireView().findViewById(R.id.clRoot), Slide(Gravity.END))
        logoVisibility(false); backButtonVisibility(true)

        val oldPass = requireView().findViewById<TextInputEditText>(R.id.etOldPassword).text
        // Re-derives the button state from text already typed, since coming back from a later step
        // does not fire the text watcher.
        passwordChangeButtonAppearance(!oldPass.isNullOrEmpty())
        requireView().findViewById<TextView>(R.id.tvChangePasswordButtonLabel).setText(
            String.format("%s - %s", getString(R.string.next), getString(R.string.change_password_hint_new_password))
        )
        inclPasswordRequirementsVisible(false)

        requireView().findViewById<View>(R.id.tilNewPassword).isVisible = false
        requireView().findViewById<View>(R.id.tilConfirmNewPassword).isVisible = false
        requireView().findViewById<View>(R.id.tilOldPassword).isVisible = true
        requireView().findViewById<TextInputLayout>(R.id.tilOldPassword).endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        requireView().findViewById<TextInputEditText>(R.id.etOldPassword).isEnabled = true

        focusRequestAndShowInput(requireView().findViewById<View>(R.id.etOldPassword))
    }

    /**
     * Subscribes to validation before anything else, because the step observer has just
     * unsubscribed it. Also asks the view model to make sure the requirement list is loaded, which
     * fills the requirements panel through passwordCredentialsObserver.
     */
    private fun uiStepNewPassword() {
        viewModel.newPasswordValidationSubscribe()
        viewModel.checkCredentialsIsLoaded()
        beginDelayedTransition(requireView().findViewById<View>(R.id.inclPasswordCredentials), requireView().findViewById(R.id.clRoot), Slide(Gravity.END))
        logoVisibility(false); backButtonVisibility(true)

        requireView().findViewById<TextView>(R.id.tvChangePasswordButtonLabel).setText(
            String.format("%s - %s", getString(R.string.next), getString(R.string.change_password_hint_confirm_new_password))
        )
        inclPasswordRequirementsVisible(true)

        requireView().findViewById<View>(R.id.tilNewPassword).isVisible = true
        requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        requireView().findViewById<TextInputEditText>(R.id.etNewPassword).isEnabled = true

        requireView().findViewById<View>(R.id.tilOldPassword).isVisible = false
        requireView().findViewById<View>(R.id.tilConfirmNewPassword).isVisible = false

        focusRequestAndShowInput(requireView().findViewById<View>(R.id.etNewPassword))

        // The text watcher fires only on edits, so the current field text is validated here at
        // once. A new password kept from an earlier visit then gets its button state and strength
        // label without retyping.
        val oldPassText = getTxtString(requireView().findViewById<EditText>(R.id.etOldPassword))
        viewModel.newPasswordOnChange(oldPassText, getTxtString(requireView().findViewById<EditText>(R.id.etNewPassword)))
    }

    private fun uiStepConfirmPassword() {
        beginDelayedTransition(requireView().findViewById<View>(R.id.tilConfirmNewPassword), requireView().findViewById(R.id.clRoot), Slide(Gravity.END))
        logoVisibility(false); backButtonVisibility(true)

        // The button is always enabled on this step; the match between new and confirm values is
        // checked only on press, in passwordChangeButtonClick.
        passwordChangeButtonAppearance(true)
        requireView().findViewById<TextView>(R.id.tvChangePasswordButtonLabel).setText(
            String.format("%s - %s", getString(R.string.next), getString(R.string.change_password_button_change_password))
        )
        inclPasswordRequirementsVisible(false)

        requireView().findViewById<View>(R.id.tilOldPassword).isVisible = false
        requireView().findViewById<TextInputEditText>(R.id.etOldPassword).isEnabled = false

        requireView().findViewById<View>(R.id.tilNewPassword).isVisible = true
        requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        requireView().findViewById<TextInputEditText>(R.id.etNewPassword).isEnabled = true

        // The new password stays visible and editable here. Focusing it while still on
        // ConfirmPassword sends the flow back to NewPassword. The listener stays attached after
        // leaving the step, but the step check keeps it inert elsewhere.
        requireView().findViewById<TextInputEditText>(R.id.etNewPassword).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && viewModel.currentUIStep.value == UiSteps.ConfirmPassword) viewModel.uiStepBackWard()
        }

        requireView().findViewById<View>(R.id.tilConfirmNewPassword).isVisible = true
        requireView().findViewById<TextInputLayout>(R.id.tilConfirmNewPassword).endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        requireView().findViewById<TextInputEditText>(R.id.etConfirmNewPassword).isEnabled = true

        focusRequestAndShowInput(requireView().findViewById<View>(R.id.etConfirmNewPassword))
    }

    /**
     * Both alert branches have a single positive action that reports success through the callback;
     * after onDetach the callback is null and the action does nothing.
     */
    private fun uiStepComplete() {
        requireView().findViewById<TextView>(R.id.tvStepCounter).text = null
        if (expiredMode) {
            val msg = String.format("%s\n%s",
                getString(R.string.change_password_request_success),
                getString(R.string.change_password_login_now)
            )
            showAlert(msg, null, false, R.string.login_login, { callback?.authorizationSucceed() })
        }
        else showAlert(R.string.change_password_request_success, null, false, R.string.ok, { callback?.authorizationSucceed() })
    }

    /**
     * Observing with viewLifecycleOwner ties each subscription to the current view, so observers
     * stop before requireView() could fail on a destroyed view.
     */
    private fun observeLiveData() {
        viewModel.progress.observe(viewLifecycleOwner, progressObserver)
        viewModel.newPasswordValidateState.observe(viewLifecycleOwner, newPasswordValidateStateObserver)
        viewModel.passwordChangeValidateState.observe(viewLifecycleOwner, passwordChangeValidateStateObserver)
        viewModel.passwordServerError.observe(viewLifecycleOwner, passwordServerErrorObserver)
        viewModel.currentUIStep.observe(viewLifecycleOwner, uiCurrentStepObserver)
        viewModel.passwordCredentials.observe(viewLifecycleOwner, passwordCredentialsObserver)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity context is checked before the parent fragment, so an activity that
        // implements the interface wins. If neither implements it, attaching throws
        // NotImplementedInterfaceException.
        callback = sequenceOf(context, parentFragment).firstOrNull { it is PasswordChangeFragmentCallback }
            ?.let { it as? PasswordChangeFragmentCallback }
            ?: throw NotImplementedInterfaceException(PasswordChangeFragmentCallback::class.java)

        // This callback is tied to the fragment's lifecycle. At Begin it removes itself and
        // re-dispatches back so the next handler, or the default one, runs. On later steps it
        // steps back only while progress is not true, and a null progress counts as not true.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (viewModel.currentUIStep.value == UiSteps.Begin) {
                remove(); requireActivity().onBackPressed()
            } else if (viewModel.progress.value != true) viewModel.uiStepBackWard()
        }
    }

    /**
     * Clearing the reference means callbacks fired after detach, such as alert button actions,
     * become no-ops through the safe calls.
     */
    override fun onDetach() { super.onDetach(); callback = null }

    /**
     * Left empty; this class subscribes in its private observeLiveData(), called from
     * onViewCreated once the view exists.
     */
    override fun observeLiveData(viewModel: PasswordChangeViewModel) {  }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the UI is wired, so the current step's observer has run
        // the matching uiStep function before listeners and watchers are added.
        observeLiveData()
        setupUI()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.flChangePassword -> passwordChangeButtonClick()
            // Past Begin the arrow steps back through the view model. At Begin it leaves the
            // screen, popping the nav back stack in expired mode and otherwise asking the callback
            // to finish the activity.
            R.id.ivButtonBack -> {
                if (viewModel.currentUIStep.value == UiSteps.Begin) {
                    if (expiredMode) findNavController().popBackStack() else callback?.finishActivity()
                } else viewModel.uiStepBackWard()
            }
        }
    }

    private fun setupUI() {
        setClickListeners(
            requireView().findViewById<View>(R.id.flChangePassword),
            requireView().findViewById<View>(R.id.ivButtonBack),
            requireView().findViewById<View>(R.id.etOldPassword),
            requireView().findViewById<View>(R.id.etNewPassword)
        )
        setOnKeyEventListener(
            requireView().findViewById<EditText>(R.id.etNewPassword),
            requireView().findViewById<EditText>(R.id.etOldPassword),
            requireView().findViewById<EditText>(R.id.etConfirmNewPassword)
        )
        addTextWatchers()
    }

    /**
     * Keyboard Next on any of the three fields acts like pressing the main button and consumes the
     * event. Any other IME action returns false so the default handling still runs.
     */
    private fun setOnKeyEventListener(vararg views: EditText) {
        views.forEach { view: EditText ->
            view.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    passwordChangeButtonClick(); return@setOnEditorActionListener true
                };  false
            }
        }
    }

    /**
     * Enabled state, background shape and label color always change together, so the button never
     * looks enabled while ignoring clicks. drawableId is reused for the label's color resource.
     */
    private fun passwordChangeButtonAppearance(isValidationPassed: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.flChangePassword).isEnabled = isValidationPassed
        var drawableId: Int = if (isValidationPassed) {
            R.drawable.shape_button_enabled
        } else {
            R.drawable.shape_button_disabled
        }
        requireView().findViewById<FrameLayout>(R.id.flChangePassword).background =
            ContextCompat.getDrawable(requireContext(), drawableId)

        drawableId = if (isValidationPassed) R.color.text_normal
        else R.color.text_disabled

        requireView().findViewById<TextView>(R.id.tvChangePasswordButtonLabel).setTextColorResource(drawableId)
    }

    /**
     * Each step checks its input differently. On OldPassword the view model judges the entered
     * value, and a failure shows an alert. On NewPassword the latest validation state decides, and
     * a null state does nothing. On ConfirmPassword a match between new and confirm values sends
     * old and new to the view model's passwordChange, and a mismatch shows an alert. Begin and
     * Complete ignore the press.
     */
    private fun passwordChangeButtonClick() = when (viewModel.currentUIStep.value) {
        UiSteps.OldPassword -> {
            val etOldPassword = requireView().findViewById<EditText>(R.id.etOldPassword)
            val isValid = viewModel.oldPasswordValidate(getTxtString(etOldPassword))
            if (isValid) viewModel.uiStepForward() else {
                showAlert(R.string.change_password_old_password_incorrect, positiveRes = R.string.dismiss)
            }
        }
        UiSteps.NewPassword -> {
            viewModel.newPasswordValidateState.value?.run {
                if (isValid) viewModel.uiStepForward()
            }
        }
        UiSteps.ConfirmPassword -> {
            val etNewPassword = getTxtString(requireView().findViewById<EditText>(R.id.etNewPassword))
            val etConfirmNewPassword = getTxtString(requireView().findViewById<EditText>(R.id.etConfirmNewPassword))
            val isValid = viewModel.confirmPasswordValidate(etNewPassword, etConfirmNewPassword)
            if (isValid) viewModel.passwordChange(
                getTxtString(requireView().findViewById<EditText>(R.id.etOldPassword)),
                getTxtString(requireView().findViewById<EditText>(R.id.etNewPassword))
            ) else {
                showAlert(R.string.change_password_confirm_does_not_match, positiveRes = R.string.dismiss)
            }
        }
        else -> {}
    }

    /**
     * Turns a validation state into the strength label and field error. A valid state clears the
     * error and shows the good label. An invalid state with both text and reason present shows
     * either the weak or the bad label. An empty field or empty reason clears both.
     */
    private fun newPasswordOnValidateAppearance(validateState: PasswordValidateState) {
        passwordChangeButtonAppearance(validateState.isValid)

        if(validateState.isValid) {
            requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).error = null
            requireView().findViewById<TextView>(R.id.tvPasswordPoints).setTextColorResource(R.color.password_good)
            requireView().findViewById<TextView>(R.id.tvPasswordPoints).text = getString(R.string.password_good)

        } else {
            val etNewPassword = requireView().findViewById<EditText>(R.id.etNewPassword)
            if (getTxtString(etNewPassword).isNotEmpty() && validateState.reason.isNotEmpty()) {

                // The match on "weak" ignores case and looks at both fields. A quality of "Weak"
                // or a reason containing "too weak" takes the weak branch, while a reason with no
                // "weak" anywhere takes the bad branch.
                if(!validateState.passwordQuality.contains("weak", true) &&
                        !validateState.reason.contains("weak", true)) {

                    requireView().findViewById<TextView>(R.id.tvPasswordPoints).text = getString(R.string.password_bad)
                    requireView().findViewById<TextView>(R.id.tvPasswordPoints).setTextColorResource(R.color.password_bad)

                    requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).setBoxStrokeColor(
                        ContextCompat.getColor(requireContext(), R.color.password_weak))
                    requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).setErrorTextColor(
                        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.password_bad)))
                    // A single space is a non-null error, which puts TextInputLayout into its
                    // error look with the colors set above, while showing no readable message; the
                    // strength text lives in tvPasswordPoints instead.
                    requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).error = " "

                } else {

                    requireView().findViewById<TextView>(R.id.tvPasswordPoints).text = getString(R.string.password_weak)
                    requireView().findViewById<TextView>(R.id.tvPasswordPoints).setTextColorResource(R.color.password_weak)

                    requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).setErrorTextColor(
                        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.password_weak)))
                    requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).error = " "
                }

            } else {
                requireView().findViewById<TextView>(R.id.tvPasswordPoints).text = null
                requireView().findViewById<TextInputLayout>(R.id.tilNewPassword).error = null
            }
        }
    }

    private fun backButtonVisibility(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the arrow's and counter's space in the layout, so the
        // header does not shift between steps.
        val visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.ivButtonBack).visibility = visibility
        requireView().findViewById<TextView>(R.id.tvStepCounter).visibility = visibility
    }

    private fun logoVisibility(isVisible: Boolean) {
        // GONE removes the logo group's space, letting the fields move up once the flow leaves
        // Begin.
        requireView().findViewById<View>(R.id.grpLogo).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun inclPasswordRequirementsVisible(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.inclPasswordCredentials).isVisible = isVisible
    }

    /**
     * Swaps the button label for the progress bar and locks all input while a request runs. When
     * progress ends, inputSetEnabled(true) enables all five views no matter which of them the
     * current step had disabled.
     */
    private fun progressAppearance(inProgress: Boolean) {
        if (inProgress) {
            requireView().findViewById<View>(R.id.tvChangePasswordButtonLabel).hide()
            requireView().findViewById<View>(R.id.pbProgress).show()
            inputSetEnabled(!inProgress)
        } else {
            requireView().findViewById<View>(R.id.pbProgress).hide()
            requireView().findViewById<View>(R.id.tvChangePasswordButtonLabel).show()
            inputSetEnabled(!inProgress)
        }
    }

    private fun inputSetEnabled(isEnabled: Boolean) {
        requireView().findViewById<ImageView>(R.id.ivButtonBack).isEnabled = isEnabled
        requireView().findViewById<FrameLayout>(R.id.flChangePassword).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.etOldPassword).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.etNewPassword).isEnabled = isEnabled
        requireView().findViewById<TextInputEditText>(R.id.etConfirmNewPassword).isEnabled = isEnabled
    }

    /**
     * A null state shows nothing; otherwise the alert joins the generic failure text and the
     * state's reason on two lines.
     */
    private fun passwordChangeErrorCase(it: PasswordValidateState?) = it?.run {
        val msg = String.format("%s\n%s",
            getString(R.string.change_password_request_failed),
            reason
        )
        showAlert(msg, positiveRes = R.string.dismiss)
    }

    private fun focusClearAndHideKeyboard(inputView: View) {
        inputView.clearFocus()
        // Uses the fragment root's window token, so the soft keyboard hides no matter which view
        // held focus.
        inpMgr?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * The 300 ms delay lets the view finish becoming visible and enabled, including the 300 ms
     * slide, before it takes focus; SHOW_IMPLICIT lets the system decline to open the keyboard.
     */
    private fun focusRequestAndShowInput(inputView: View) = inputView.postDelayed({
        inputView.requestFocus()
        inpMgr?.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT)
    }, 300)

    private fun getTxtString(txtString: EditText): String = txtString.text.toString()

    /**
     * addTarget limits the transition to the one view that changed, so other visibility changes
     * inside viewGroup in the same frame are not animated by it.
     */
    private fun beginDelayedTransition(view: View, viewGroup: ViewGroup, transition: Transition, duration: Long = 300) {
        transition.apply { setDuration(duration); addTarget(view) }
            .also { TransitionManager.beginDelayedTransition(viewGroup, it) }
    }
}
