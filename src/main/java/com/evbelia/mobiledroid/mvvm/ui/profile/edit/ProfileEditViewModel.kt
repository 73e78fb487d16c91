/*
 * Backs the profile edit screen. On creation it reads the owner contact from the local database on
 * a background thread. It validates the email on request and sends updates through the account
 * data provider. Success is learned not from the request callback but from a CONTACT_MX_CHANGED
 * controller message whose contact id matches the loaded owner, which becomes true on the update
 * flag. It listens to controllerObservable from onViewCreated until onCleared.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.edit

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.ProfileUpdateFields
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.utils.validation.ValidatorFactory
import com.evbelia.mobiledroid.utils.validation.common.ValidationResponse
import com.evbelia.mobiledroid.utils.validation.common.Validator
import java.util.Observable
import java.util.Observer
import javax.inject.Inject
import org.jetbrains.anko.doAsync

class ProfileEditViewModel @Inject constructor(application: Application,
                                               private val controllerObservable: ControllerObservable,
                                               private val accountDataProvider: AccountDataProvider) :
        BaseViewModel(application), Observer {

    private val emailValidator: Validator by lazy { ValidatorFactory.emailValidator(application) }

    private val isValid = MutableLiveData<Boolean>()
    private val isEmailValid = MutableLiveData<ValidationResponse>()
    private val myContactMXLD = MutableLiveData<ContactMX>()
    private val contactMXUpdated = MutableLiveData<Boolean>()

    init {
        setLoadingLiveData(contactMXUpdated)
        // Starts the load during construction; LiveData keeps the posted contact, so the fragment
        // still receives it if it subscribes later.
        getMyContactMX()
    }

    fun isValid() = isValid

    fun isEmailValid() = isEmailValid

    fun getMyContactMXLD() = myContactMXLD

    fun getContactMXUpdated() = contactMXUpdated

    fun onViewCreated() {
        controllerObservable.addObserver(this)
    }

    override fun onCleared() {
        super.onCleared()
        controllerObservable.deleteObserver(this)
    }

    /**
     * Runs on whatever thread notifies the observable, hence postValue downstream. A change is
     * ignored if the owner hasn't loaded yet, if the parameter isn't a ContactMX, or if its id
     * differs from the owner's.
     */
    override fun update(o: Observable?, arg: Any?) {
        val message = arg as? ControllerObservable.Message
        message?.let {
            when (it) {
                ControllerObservable.Message.CONTACT_MX_CHANGED -> {
                    val contactMX = it.parameter as? ContactMX
                    // Leave the edit screen once the owner's own contact has been updated
                    contactMX?.let { changed ->
                        getMyContactMXLD().value?.let { myContactMX ->
                            if (myContactMX.id == changed.id) {
                                backToProfileScreen()
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun backToProfileScreen() {
        contactMXUpdated.postValue(true)
    }

    private fun getMyContactMX() {
        doAsync {
            // Runs off the main thread, so the result goes out with postValue; a null owner is
            // posted as null.
            val contactMX = LocalDataProvider.getInstance().contactMXDao.owner
            getMyContactMXLD().postValue(contactMX)
        }
    }

    fun updateProfileInfo(fields: ProfileUpdateFields) {
        accountDataProvider.updateProfile(fields, ProfileUpdateAsyncCallback())
    }

    private fun validateEmail(email: String): Boolean {
        return validate(emailValidator, email, isEmailValid)
    }

    fun validateUserData(email: String) {
        // Must run on the main thread because validate uses setValue; the email response is set
        // before isValid, so observers see the error first.
        isValid.value = validateEmail(email)
    }

    private fun validate(validator: Validator, data: String, emailValidationResponse: MutableLiveData<ValidationResponse>): Boolean {
        emailValidationResponse.value = validator.validate(data)
        // A null response counts as invalid.
        return emailValidationResponse.value?.isValid ?: false
    }
}
