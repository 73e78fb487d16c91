/*
 * Lets the user edit the owner's profile and save it from the toolbar's done action. The view
 * model's stored contact fills the form. Pressing done asks the view model to check the trimmed
 * email, which answers through two LiveData: one shows an email error, the other, when true, sends
 * all five trimmed fields. The screen closes only when the view model's update flag fires.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.edit

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import com.google.android.material.textfield.TextInputLayout
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.ProfileUpdateFields
import com.evbelia.mobiledroid.mvvm.base.BaseToolbarFragment
import com.evbelia.mobiledroid.utils.HideErrorTextWatcher
import com.evbelia.mobiledroid.utils.extensions.getStringTextTrim
import com.evbelia.mobiledroid.utils.extensions.hideInputFieldsErrors
import com.evbelia.mobiledroid.utils.validation.common.ValidationResponse
import kotlinx.android.synthetic.main.fragment_profile_edit.*

class ProfileEditFragment : BaseToolbarFragment<ProfileEditViewModel>() {

    override val viewModelClass = ProfileEditViewModel::class.java

    override val layoutId = R.layout.fragment_profile_edit

    override val toolbarId = R.id.profileToolbar

    override val screenTitleRes = R.string.toolbar_title_profile_edit

    override val showToolbarBackArrow = true

    // Main-thread handler used to defer caret moves until the focus event that triggered them has
    // been handled.
    val handler: Handler = Handler(Looper.getMainLooper())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the view model for controller messages; it stays registered until the view
        // model is cleared, not when this view is destroyed.
        viewModel.onViewCreated()
        setHideErrorsOnTextChangeWatchers()
        addCaretToTheEndWatchers(
                etFirstName,
                etLastName,
                etCellPhone,
                etHomePhone,
                etEmail)
    }

    private val contactMXObserver = Observer<ContactMX> { contactMX ->
        populateData(contactMX)
    }

    private val contactMXUpdatedOberver = Observer<Boolean> {
        // The Boolean is ignored, so any emission pops the back stack; with no view present
        // nothing happens.
        view?.let { Navigation.findNavController(it).popBackStack() }
    }

    override fun observeLiveData(viewModel: ProfileEditViewModel) {
        viewModel.isValid().observe(this, validationObserver)
        viewModel.isEmailValid().observe(this, emailObserver)
        viewModel.getMyContactMXLD().observe(this, contactMXObserver)
        viewModel.getContactMXUpdated().observe(this, contactMXUpdatedOberver)
    }

    // Clears stale phone and email errors before overwriting the fields; a null contact leaves the
    // form unchanged.
    private fun populateData(contactMX: ContactMX?) {
        contactMX?.let {
            tilCellPhone.error = null
            tilHomePhone.error = null
            tilEmail.error = null
            etFirstName.setText(it.firstName)
            etLastName.setText(it.lastName)
            etCellPhone.setText(it.cellPhone)
            etHomePhone.setText(it.homePhone)
            etEmail.setText(it.email)
        }
    }

    // Fires right after the email response is set; false leaves the form open so the user can
    // correct the shown error.
    private val validationObserver = Observer<Boolean> { isValid ->
        if (isValid) {
            sendUpdateRequest()
        }
    }

    private val emailObserver = Observer<ValidationResponse> { validationResponse ->
        showValidationError(tilEmail, validationResponse)
    }

    private fun showValidationError(textInput: TextInputLayout, validationResponse: ValidationResponse) {
        // Only sets an error and never clears one, which is why validateFields passes tilEmail to
        // hideInputFieldsErrors before each check.
        if (!validationResponse.isValid) {
            showErrorInField(textInput, validationResponse.errorMessage)
        }
    }

    private fun showErrorInField(textInput: TextInputLayout, error: String?) {
        textInput.error = error
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_profile_edit, menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.actionDone) {
            validateFields()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    private fun validateFields() {
        hideInputFieldsErrors(tilEmail)
        validateUserData()
    }

    private fun validateUserData() {
        // Only the email is validated; names and phone numbers go out as typed, trimmed.
        viewModel.validateUserData(
                etEmail.getStringTextTrim())
    }

    private fun sendUpdateRequest() {
        // Argument order follows the constructor: first name, last name, cell phone, home phone,
        // email.
        val profileUpdateFields = ProfileUpdateFields(etFirstName.getStringTextTrim(),
                etLastName.getStringTextTrim(),
                etCellPhone.getStringTextTrim(),
                etHomePhone.getStringTextTrim(),
                etEmail.getStringTextTrim())
        viewModel.updateProfileInfo(profileUpdateFields)
    }

    private fun setHideErrorsOnTextChangeWatchers() {
        etCellPhone.addTextChangedListener(HideErrorTextWatcher(tilCellPhone))
        etHomePhone.addTextWatcher(HideErrorTextWatcher(tilHomePhone))
        etEmail.addTextWatcher(HideErrorTextWatcher(tilEmail))
    }

    // Moves the caret to the end of the text whenever a field's focus changes
    private fun addCaretToTheEndWatchers(vararg views: EditText) {
        views.forEach {
            // Replaces any earlier focus listener, since a view holds only one, and runs on both
            // gaining and losing focus.
            it.setOnFocusChangeListener { v: View, _: Boolean ->
                if (v is EditText) {
                    // Posted to run on a later main-loop pass; for text of length 5 the caret goes
                    // to index 5.
                    handler.post { v.setSelection(v.length()) }
                }
            }
        }
    }
}
