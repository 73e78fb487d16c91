/*
 * Runs the sign-in screen: the login, password and server address fields feed SignInViewModel
 * through text watchers and button clicks, and the view model's LiveData streams drive the login
 * button's state, the progress spinner, field errors and navigation. A global layout listener on
 * the root layout works out whether the soft keyboard is open and, on each change, hides or shows
 * the logo and back button and moves the form. Before leaving the screen for the main flow,
 * password change, OTC or TDA, the typed values are written to UserSettings. Success is reported
 * through a SignInFragmentCallback found in onAttach, so the host must implement it.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.textfield.TextInputLayout
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.model.exception.AuthorizationException
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment
import com.evbelia.mobiledroid.mvvm.base.exceptions.NotImplementedInterfaceException
import com.evbelia.mobiledroid.utils.KeyboardState
import com.evbelia.mobiledroid.utils.SimpleTextWatcher
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.hideInputFieldsErrors
import com.evbelia.mobiledroid.utils.extensions.hideKeyboard
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.extensions.stringText
import com.evbelia.mobiledroid.utils.extensions.stringTextTrim
import com.evbelia.mobiledroid.utils.kotlin_alternatives.dpToPx
import com.evbelia.mobiledroid.utils.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_sign_in.*
import org.joda.time.DateTime

class SignInFragment : BaseLifecycleFragment<SignInViewModel>(),
    View.OnClickListener {

    override val viewModelClass = SignInViewModel::class.java
    override val layoutId: Int = R.layout.fragment_sign_in

    @Inject
    lateinit var userSettings: UserSettings

    /**
     * Set in onAttach from the activity or parent fragment and cleared in onDestroy, so
     * navigateToMain does nothing after destruction.
     */
    private var callback: SignInFragmentCallback? = null
    /**
     * Disposed in onDestroy.
     */
    private val disposable = CompositeDisposable()
    private val args: SignInFragmentArgs by navArgs()

    /**
     * Starts CLOSED, so a first layout pass with the keyboard hidden changes nothing and only an
     * opening keyboard triggers the re-layout.
     */
    private var lastKeyboardState: KeyboardState = KeyboardState.CLOSED;

    private val keyboardLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            // The listener stays on the tree until onDestroyView; should it fire while the
            // fragment has no view, requireView() would throw, so it returns early.
            if (view == null) return@OnGlobalLayoutListener
            // The keyboard counts as open when the visible frame is more than 500 px shorter than the root view
            val rect = Rect()
            requireView().getWindowVisibleDisplayFrame(rect)
            // Example: a root height of 2000 px with a visible frame from 0 to 1200 gives 800,
            // which is above 500, so the keyboard counts as open.
            val roof = requireView().rootView.height - (rect.bottom - rect.top)
            val isOpen = roof > 500
            val keyboardState = if (isOpen) KeyboardState.OPEN else KeyboardState.CLOSED

            // Acting only on a change of state keeps the logo and padding changes, which cause
            // further layout passes, from being applied again on every pass.
            if (keyboardState != lastKeyboardState) {
                lastKeyboardState = keyboardState
                // Event changed
                setLogoVisibility(isOpen)
                setBackButtonVisibility(isOpen)
            }
        }

    /**
     * Each stream is observed with the fragment as owner.
     */
    override fun observeLiveData(viewModel: SignInViewModel) {
        viewModel.validationPassed.observe(this, validationPassedObserver)
        viewModel.loginProgress.observe(this, loginProgressObserver)
        viewModel.authorizationSuccess.observe(this, authorizationSuccessObserver)
        viewModel.passwordExpired.observe(this, passwordExpiredObserver)
        viewModel.otcRequired.observe(this, otcRequiredObserver)
        viewModel.tdaRequired.observe(this, tdaRequiredObserver)
        viewModel.loginResponseError.observe(this, loginResponseErrorObserver)
        viewModel.passwordResponseError.observe(this, passwordResponseErrorObserver)
        viewModel.passwordResetEnabled.observe(this, passwordResetEnabledObserver)
        viewModel.passwordResetSent.observe(this, passwordResetSentObserver)
    }

    private val validationPassedObserver = Observer<Boolean> { isPassed -> changeButtonState(isPassed) }
    private val authorizationSuccessObserver = Observer<Unit> {
        logd("authorizationSuccessObserver credentials saved:${userSettings.sessionUser.userName}/ ${etLogin.stringTextTrim}")
        logd("authorizationSuccessObserver:${userSettings.sessionUser.userName}")
        logd("authorizationSuccessObserver:${etLogin.stringTextTrim}")
        // The comparison must come before saveUserSettings, which overwrites the stored user name
        // with the typed login; switching to a different user clears the local database.
        if (etLogin.stringTextTrim != userSettings.sessionUser.userName) {
            LocalDataProvider.getInstance().clearDatabase()
        }
        saveUserSettings()
        navigateToMain()
    }

    private val loginProgressObserver = Observer<Boolean> {
        logd("loginProgressObserver: $it")
        // While a login runs, every input is disabled and the button label is swapped for the
        // spinner; false reverses both.
        if (it) {
            showButtonProgress()
            inputSetEnabled(false)
        } else {
            hideButtonProgress()
            inputSetEnabled(true)
        }
    }

    private val passwordExpiredObserver = Observer<Unit> {
        logd("passwordExpiredObserver")
        saveUserSettings()
        navigatePasswordChange()
    }

    private val otcRequiredObserver = Observer<AuthorizationException> {
        logd("otcRequiredObserver")
        saveUserSettings()
        // The exception carries the OTC parameters that the OTC screen needs.
        navigateToOTC(it.otcLength, it.otcDeliveryChannel, it.otcResendDelay, it.isTrustedDeviceModeOn)
    }

    private val tdaRequiredObserver = Observer<AuthorizationException> {
        logd("otcRequiredObserver")
        saveUserSettings()
    }

    private val passwordResetEnabledObserver = Observer<Boolean> {
        Logger.debug(javaClass, "PRL feature is on: $it")
        passwordResetChangeButtonState()
    }

    private val passwordResetSentObserver = Observer<Boolean> {
        Logger.debug(javaClass, "PRL sent is success: $it")
        if (it) {
            logd("prlSent")
            passwordResetSentSuccessAlert()
        }
    }

    /**
     * hideButtonProgress re-enables the button, so changeButtonState(false) has to follow it to
     * leave the button disabled until the user edits a field.
     */
    private val loginResponseErrorObserver = Observer<String> {
        hideButtonProgress()
        badLoginCase(it)
        changeButtonState(false)
    }

    private val passwordResponseErrorObserver = Observer<String> {
        hideButtonProgress()
        badPasswordCase(it)
        changeButtonState(false)
    }

    /**
     * The enabled flag and the background drawable are switched together so the button's look
     * matches whether it accepts clicks.
     */
    private inline fun changeButtonState(isEnabled: Boolean) {
        flLoginButton.isEnabled = isEnabled
        val buttonDrawableRes = if (isEnabled) {
            R.drawable.shape_button_enabled
        } else {
            R.drawable.shape_button_disabled
        }
        flLoginButton.background = ContextCompat.getDrawable(requireActivity(), buttonDrawableRes)
    }

    private inline fun inputSetEnabled(isEnabled: Boolean) {
        etLogin.isEnabled = isEnabled
        etAddress.isEnabled = isEnabled
        etPassword.isEnabled = isEnabled
        cbSavePassword.isEnabled = isEnabled
        tvPasswordResetButton.isEnabled = isEnabled
    }

    private inline fun passwordResetSentSuccessAlert() {
        FullScreenIconDialog()
            .show(parentFragmentManager, "sent_dialog")
    }

    private inline fun passwordResetChangeButtonState() {
        // Reset is only clickable when both login and address are non-blank; it is visible only
        // when the view model reports the feature on, and a null value counts as off.
        tvPasswordResetButton.isEnabled = !etLogin.text.isNullOrBlank() &&
                !etAddress.text.isNullOrBlank()
        tvPasswordResetButton.visibility = if (viewModel.passwordResetEnabled.value == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

    private fun passwordResetButtonClick() {
        val messageTemplate = getString(R.string.login_reset_password_alert)
        // The template gets the untrimmed login text, while the request itself sends the trimmed
        // value.
        val message = String.format(messageTemplate, etLogin.text.toString())
        // Only the positive button sends the reset request; cancel does nothing.
        showAlert(
            message = message,
            title = getString(R.string.login_reset_password_qm),
            cancelable = true,
            positiveFun = { passwordResetRequest() },
            negativeRes = R.string.cancel,
            negativeFun = {}
        )
    }

    private fun passwordResetRequest() {
        viewModel.passwordResetRequest(
            etLogin.stringTextTrim,
            etAddress.stringTextTrim
        )
    }

    private inline fun badLoginCase(errorMessage: String) {
        tilLogin.error = errorMessage
    }

    private inline fun badPasswordCase(errorMessage: String) {
        tilPassword.error = errorMessage
    }

    @Suppress("unused")
    private inline fun badAddressCase(errorMessage: String) {
        tilAddress.error = errorMessage
    }

    private inline fun showButtonProgress() {
        tvLoginButtonLabel.hide()
        pbProgress.show()
        flLoginButton.isEnabled = false
    }

    private inline fun hideButtonProgress() {
        pbProgress.hide()
        tvLoginButtonLabel.show()
        flLoginButton.isEnabled = true
    }

    /**
     * Watchers are added before fillEditTexts, so the setText calls there already run validation
     * and the reset button check on the stored values.
     */
    private fun setupUI() {
        setClickListeners(flLoginButton,
            tvPasswordResetButton,
            ivButtonBack,
        )
        attachTreeObserverListener()
        addTextWatchers()
        setEditTextFocusChangeListener();
        setupCheckBoxAndListener()
        fillEditTexts()
        setupDebugFeatures()
        handleForceLogout()
    }

    private fun setEditTextFocusChangeListener() {
        tilLogin.setOnFocusTextInputLayoutEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
        tilAddress.setOnFocusTextInputLayoutEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
    }

    private fun handleForceLogout() {
        // A forced-logout flag in the navigation arguments shows a one-time warning on arrival.
        if (args.getFORCELOGOUT()) {
            showAlert(
                message = R.string.sign_in_warning_force_logout,
                cancelable = true,
                positiveFun = {}
            )
        }
    }

    private inline fun setupDebugFeatures() {
    }

    @Suppress("unused")
    private inline fun rePaintLogo() {
        val drawable = VectorDrawableCompat.create(resources, R.drawable.ic_logo_and_name, null)
        if (drawable != null) {
            DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(drawable, ContextCompat.getColor(requireActivity(), R.color.debug_color))
            ivLogo.setImageDrawable(drawable)
        }
    }

    private val addressChangeTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            validateFields()
            // Each address edit revalidates and asks the view model whether password reset is
            // available for that raw address text.
            viewModel.passwordResetEnabledRequest(s.toString())
        }
    }

    private inline fun fillEditTexts() {
        // The lambda runs when all three prefilled arguments are present and only shows a
        // snackbar; the stored login, address and, if saving is on, password are filled in when
        // safeLet yields null.
        safeLet(args.prefilledLogin, args.prefilledPassword, args.prefilledHost) { login, password, host ->
            logd("Looks like someone tries to fill fields with his own credentials")
            showSnackBar("Looks like someone tries to fill fields with his own credentials")
        } ?: run {
            etLogin.setText(userSettings.sessionUser.userName)
            etAddress.setText(userSettings.serverAddress)
            if (userSettings.isSavePassword) {
                etPassword.setText(userSettings.sessionUser.password)
                tilPassword.setOnFocusTextInputLayoutEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT)
            }
        }
    }

    private inline fun setupCheckBoxAndListener() {
        cbSavePassword.isChecked = userSettings.isSavePassword
        // The checkbox writes straight to userSettings on every toggle, before any settings save.
        cbSavePassword.setOnCheckedChangeListener { _, isChecked -> userSettings.isSavePassword = isChecked }
    }

    private inline fun addTextWatchers() {
        etLogin.addTextWatcher(validateEachChangeTextWatcher)
        etPassword.addTextWatcher(validateEachChangeTextWatcher)
        etAddress.addTextWatcher(addressChangeTextWatcher)
    }

    private val validateEachChangeTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // This watcher is shared by login and password. An empty password field goes back to
            // the password-toggle icon.
            if (etPassword.text.isNullOrEmpty()) {
                // This call replaces any earlier focus listener on the password field, so the
                // latest mode wins.
                tilPassword.setOnFocusTextInputLayoutEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE)
            }
            validateFields()
        }
    }

    private inline fun validateFields() {
        // Errors from a previous login attempt are cleared on every edit before the new values are
        // checked.
        hideInputFieldsErrors(
            tilLogin,
            tilPassword,
            tilAddress
        )
        validateUserData()
        passwordResetChangeButtonState()
    }

    private inline fun validateUserData() {
        viewModel.validateUserData(
            login = etLogin.stringTextTrim,
            password = etPassword.stringText,
            address = etAddress.stringTextTrim
        )
    }

    private fun onPrefilledCloudClick() = Unit

    /**
     * Uses the view's root layout, so it is a no-op when there is no view.
     */
    private inline fun attachTreeObserverListener() {
        view
            ?.findViewById<ConstraintLayout>(R.id.clRoot)
            ?.viewTreeObserver
            ?.addOnGlobalLayoutListener(keyboardLayoutListener)
    }

    private fun detachTreeObserverListener() {
        view
            ?.findViewById<ConstraintLayout>(R.id.clRoot)
            ?.viewTreeObserver
            ?.removeOnGlobalLayoutListener(keyboardLayoutListener)
    }

    private fun navigatePasswordChange() {
        // Forwards this screen's own navigation arguments to the password change screen.
        findNavController().navigate(
            R.id.to_password_change,
            args.toBundle()
        )
    }

    /**
     * The sent time is the current moment as a string, taken when navigation happens.
     */
    private inline fun navigateToOTC(otcLength: Int, otcDeliveryChannel: String, otcResendDelay: Int, isTrustedDeviceModeOn: Boolean) {
        findNavController().navigate(
            R.id.to_otc,
            bundleOf(
                "otcLength" to otcLength,
                "otcDeliveryChannel" to otcDeliveryChannel,
                "otcResendDelay" to otcResendDelay,
                "otcSentTime" to DateTime.now().toString(),
                "isTrustedDeviceModeOn" to isTrustedDeviceModeOn
            )
        )
    }

    private inline fun navigateToMain() {
        callback?.authorizationSucceed()
    }

    @Suppress("unused")
    private inline fun navigateToPrefilled() {
        val b = args.toBundle()
        b.putString("prefilledLogin", etLogin.stringTextTrim)
        b.putString("prefilledPassword", etPassword.stringText)
        b.putString("prefilledHost", etAddress.stringTextTrim)
        findNavController().navigate(
            R.id.to_prefilled,
            b
        )
    }

    override fun onDestroyView() {
        detachTreeObserverListener()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the callback here keeps the fragment from reaching the host after destruction.
        callback = null
        disposable.dispose()
        detachTreeObserverListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity context is checked before the parent fragment, so the activity wins when
        // both implement the callback; if neither does, attaching throws.
        callback = arrayOf(context, parentFragment)
            .find { it is SignInFragmentCallback }
            ?.let { return@let it as SignInFragmentCallback }
            ?: throw NotImplementedInterfaceException(SignInFragmentCallback::class.java)
    }

    private fun setLogoVisibility(isKeyboardOpen: Boolean) {
        // The listener is removed while constraints, padding and logo visibility change, and added
        // back at the end.
        detachTreeObserverListener()
        val isLogoVisible = ivLogo.visibility == View.VISIBLE

        changeVerticalBias(isKeyboardOpen)
        changeRootTopPadding(isKeyboardOpen)

        if (isKeyboardOpen) {
            if (isLogoVisible) {
                ivLogo.visibility = View.GONE
            }
        } else {
            if (!isLogoVisible) {
                ivLogo.visibility = View.VISIBLE
            }
        }
        attachTreeObserverListener()
    }

    private fun setBackButtonVisibility(isKeyboardOpen: Boolean) {
        ivButtonBack.visibility = if (isKeyboardOpen) View.VISIBLE else View.GONE
    }

    private fun changeRootTopPadding(isKeyboardOpen: Boolean) {
        // Open keyboard: 32 dp of top padding converted to pixels; closed: no padding.
        var topPaddingPixels = requireActivity().dpToPx(32)
        if (!isKeyboardOpen) {
            topPaddingPixels = 0
        }
        view
            ?.findViewById<ConstraintLayout>(R.id.clRoot)
            ?.setPadding(0, topPaddingPixels, 0, 0)
    }

    private fun changeVerticalBias(isKeyboardOpen: Boolean) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(clRoot)
        // A bias of 0 pins the form holder to the top while typing; 0.5 centres it again.
        constraintSet.setVerticalBias(R.id.llAuthHolder, if (isKeyboardOpen) 0f else 0.5f)
        constraintSet.applyTo(clRoot)
    }

    /**
     * Writes the session and settings, then reloads them so the in-memory copy matches what was
     * saved.
     */
    private inline fun saveUserSettings() {
        userSettings.sessionUser.userName = etLogin.stringTextTrim
        userSettings.sessionUser.password = etPassword.stringText
        userSettings.serverAddress = etAddress.stringTextTrim
        userSettings.isSavePassword = cbSavePassword.isChecked
        userSettings.saveUserSession()
        userSettings.saveSettings()
        userSettings.loadSettings()
    }

    private inline fun loginButtonClick() {
        viewModel.login(
            etLogin.stringTextTrim,
            etPassword.stringText,
            etAddress.stringTextTrim
        )
    }

    private fun logd(text: String, prefix: String = "SIGN IN ") = Logger.debug(javaClass, prefix + text)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An existing connection is logged out before the screen is set up, so signing in starts
        // without a live session.
        if (RemoteDataProvider.getInstance().communicationManager.hasCstaConnection()) {
            RemoteDataProvider.getInstance().accountDataProvider.logout(null)
        }
        setupUI()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.flLoginButton -> loginButtonClick()
            R.id.llAuthHolder -> onPrefilledCloudClick()
            R.id.tvPasswordResetButton -> passwordResetButtonClick()
            // Hiding the keyboard makes the layout listener see a closed state and restore the
            // logo and centred form.
            R.id.ivButtonBack -> hideKeyboard()
        }
    }

    /**
     * The end icon is shown only while the field has focus; the current focus is applied at once,
     * then again on each focus change.
     */
    private fun TextInputLayout.setOnFocusTextInputLayoutEndIconMode(endIconModeFocusOn : Int) {
        fun setEndIconOnFocus(editTextLayout: TextInputLayout, endIconModeFocusOn: Int, hasFocus: Boolean) {
            if (hasFocus) {
                editTextLayout.setEndIconMode(endIconModeFocusOn)
            } else {
                editTextLayout.setEndIconMode(TextInputLayout.END_ICON_NONE)
            }
        }

        setEndIconOnFocus(this, endIconModeFocusOn, editText?.isFocused ?: false)

        // setOnFocusChangeListener keeps one listener, so calling this again for the same field
        // replaces the earlier mode.
        editText?.setOnFocusChangeListener { _, hasFocus ->
            setEndIconOnFocus(this, endIconModeFocusOn, hasFocus)
        }
    }
}
