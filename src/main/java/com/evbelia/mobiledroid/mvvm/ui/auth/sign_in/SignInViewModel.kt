/*
 * Drives the sign-in screen. It validates the three input fields and checks connectivity, then
 * starts registration through the account provider, passing itself as the callback wrapped in
 * SignInRegAsyncCallback. Results come back through the SignInCallback methods, which turn each
 * outcome into LiveData or single events that the screen observes. Authorization errors are routed
 * by error code, and code 51 continues with a second request through loginMFA. Separately, address
 * edits feed a debounced stream that asks whether password reset is available for that address.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider
import com.evbelia.mobiledroid.model.exception.AuthorizationException
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl
import com.evbelia.mobiledroid.utils.StringUtils
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import com.evbelia.mobiledroid.utils.logger.Logger
import com.evbelia.mobiledroid.utils.validation.ValidatorFactory
import com.evbelia.mobiledroid.utils.validation.common.ValidationResponse
import com.evbelia.mobiledroid.utils.validation.common.Validator
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SignInViewModel @Inject constructor(
    application: Application,
    private val accountDataProvider: AccountDataProvider,
    private val serviceMXProviderImpl: ServiceMXProviderImpl,
    private val userSettings: UserSettings
) : BaseViewModel(application), SignInCallback {

    /**
     * One shared validator checks all three fields, and it only requires that each is not empty.
     */
    private val notEmptyValidator = ValidatorFactory.notEmptyValidator()

    /**
     * Result of the last validateUserData call; true only when login, password and address all
     * passed.
     */
    val validationPassed: MutableLiveData<Boolean> = MutableLiveData()

    val authorizationSuccess: SingleLiveEvent<Unit> = SingleLiveEvent()
    val passwordExpired: SingleLiveEvent<Unit> = SingleLiveEvent()
    /**
     * Posted with the AuthorizationException when error code 50 arrives.
     */
    val otcRequired: SingleLiveEvent<AuthorizationException> = SingleLiveEvent()
    val tdaRequired: SingleLiveEvent<AuthorizationException> = SingleLiveEvent()

    /**
     * Each field keeps its last ValidationResponse here; validate writes it and reads it back to
     * get its result.
     */
    private val isLoginValid: MutableLiveData<ValidationResponse> = MutableLiveData()
    val loginResponseError: SingleLiveEvent<String> = SingleLiveEvent()

    val passwordResponseError: SingleLiveEvent<String> = SingleLiveEvent()
    private val isPasswordValid: MutableLiveData<ValidationResponse> = MutableLiveData()

    private val isAddressValid: MutableLiveData<ValidationResponse> = MutableLiveData()
    private val addressResponseError: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Set to true when a login or MFA request starts, and to false by both onError methods and
     * onIncorrectCredentials; onSuccess leaves it unchanged.
     */
    val loginProgress: MutableLiveData<Boolean> = MutableLiveData()

    val passwordResetEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val passwordResetSent = SingleLiveEvent<Boolean>()

    /**
     * Declared above the init block so that it already exists when requestPasswordResetEnabled
     * subscribes to it. A PublishSubject does not replay, so addresses sent before that
     * subscription would be lost.
     */
    private val addressChangeSubject: PublishSubject<String> = PublishSubject.create()

    init {
        requestPasswordResetEnabled()
    }

    /**
     * Sends the reset request for this address and login. The Boolean result is emitted once
     * through passwordResetSent, and errors go to onErrorConsumer.
     */
    fun passwordResetRequest(login: String, address: String) {
        addSubscription(
            serviceMXProviderImpl.passwordResetRequest(address, login)
                .compose(ioToMainSingle())
                .subscribe({ passwordResetSent.value = it }, onErrorConsumer)
        )
    }

    @Suppress("CheckResult")
    private fun requestPasswordResetEnabled() {
        // Each address disables reset at once, then waits until 1000 ms pass with no newer
        // address. switchMapSingle drops the result of any query still pending when a newer
        // address arrives, so typing "a" and then "ab" within a second queries only "ab". A failed
        // query yields false instead of ending the stream.
        var disposable = addressChangeSubject
            .doOnNext { passwordResetEnabled.postValue(false) }
            .debounce(1000, TimeUnit.MILLISECONDS)
            .switchMapSingle { address ->
                Logger.d("addressChangeSubject", address)
                serviceMXProviderImpl.passwordResetEnabledRequest(address)
                    .compose(ioToMainSingle())
                    .onErrorReturnItem(false)
            }
            .compose(ioToMainObs())
            .subscribe(
                {
                    Logger.d("addressChangeSubject", "$it")
                    passwordResetEnabled.value = it
                },
                { Logger.d("addressChangeSubject", "error") }
            )
        addSubscription(disposable)
    }

    /**
     * Only feeds the stream set up in requestPasswordResetEnabled; the answer arrives later in
     * passwordResetEnabled.
     */
    fun passwordResetEnabledRequest(address: String) {
        addressChangeSubject.onNext(address)
    }

    fun logout() {
        accountDataProvider.logout(null)
    }

    fun login(login: String, password: String, address: String) {
        // Without a connection no request is made and loginProgress is not touched.
        if (!AppContext.hasInternetConnection()) {
            errorLiveData.postValue(getApplication<Application>().getString(R.string.cannot_connect_to_mx_server))
            return
        }
        loginProgress.postValue(true)
        // The wrapper holds this view model only weakly, so results that arrive after it has been
        // collected are logged and dropped.
        accountDataProvider.register(address, login, password, SignInRegAsyncCallback(this))
    }

    private fun loginMFA() {
        // Combines the stored session token and trusted device key into the code sent with the
        // TDA-mode MFA login.
        val trustedDeviceCode = StringUtils.formTrustedDeviceCode(
            userSettings.sessionUser.authSessionToken,
            userSettings.sessionUser.trustedDeviceKey
        )
        loginProgress.postValue(true)
        addSubscription(
            serviceMXProviderImpl.mfaLoginTDAMode(trustedDeviceCode)
                .compose(ioToMainSingle())
                .subscribe(
                    { authorizationSuccess.postValue(Unit) },
                    onErrorConsumer
                )
        )
    }

    fun validateUserData(login: String, password: String, address: String) {
        // Infix and does not short-circuit, so all three validators run and every field's LiveData
        // is updated even after the first failure.
        validationPassed.value = validateLogin(login) and
                validatePassword(password) and
                validateAddress(address)
    }

    private fun validate(
        validator: Validator,
        data: String,
        validationLiveData: MutableLiveData<ValidationResponse>
    ): Boolean {
        // Setting value must happen on the main thread. Reading it back returns the response just
        // set, and a null response counts as invalid.
        validationLiveData.value = validator.validate(data)
        return validationLiveData.value?.isValid ?: false
    }

    private fun validateLogin(login: String): Boolean =
        validate(notEmptyValidator, login, isLoginValid)

    private fun validatePassword(password: String): Boolean =
        validate(notEmptyValidator, password, isPasswordValid)

    private fun validateAddress(address: String): Boolean =
        validate(notEmptyValidator, address, isAddressValid)

    /**
     * SignInRegAsyncCallback calls this for server error packets and for exceptions that are not
     * an AuthorizationException or have no message.
     */
    override fun onError(errorMessage: String) {
        logd("onError(errorMessage: String): $errorMessage")
        loginProgress.postValue(false)
        errorLiveData.postValue(errorMessage)
    }

    private fun onPasswordExpired() {
        passwordExpired.postValue(Unit)
    }

    private fun onOTCRequired(exception: AuthorizationException) {
        otcRequired.postValue(exception)
    }

    private fun onTDARequired(exception: AuthorizationException) {
        loginMFA()
    }

    /**
     * Progress is cleared first, and for code 51 loginMFA then posts true again. Codes -2 and -1
     * go to passwordExpired, 2 to 4 go to the field errors, 50 goes to otcRequired, and anything
     * else becomes a generic message.
     */
    override fun onError(exception: AuthorizationException) {
        logd("onError(exception: AuthorizationException): ${exception.message}, errorCode: ${exception.errorCode}")
        loginProgress.postValue(false)

        when (exception.errorCode) {

            -2, -1 -> onPasswordExpired()
            2, 3, 4 -> onIncorrectCredentials()

            50 -> onOTCRequired(exception)
            51 -> onTDARequired(exception)

            else -> errorLiveData.postValue("Authorization error: ${exception.message}")
        }
    }

    /**
     * Posts the same string to both field error events so that login and password are both marked.
     */
    private fun onIncorrectCredentials() {
        loginProgress.postValue(false)
        val sIncorrectCredentials =
            (getApplication() as AppContext).applicationContext
                .getString(R.string.sign_in_incorrect_credentials)
        loginResponseError.postValue(sIncorrectCredentials)
        passwordResponseError.postValue(sIncorrectCredentials)
    }

    /**
     * Only announces success; loginProgress keeps its current value.
     */
    override fun onSuccess() {
        logd("onSuccess()")
        authorizationSuccess.postValue(Unit)
    }

    private fun logd(text: String, prefix: String = "SIGN IN VIEWMODEL ") {
        Logger.debug(javaClass, prefix + text)
    }
}
