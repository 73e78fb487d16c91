/*
 * Runs a multi-step password change: the old password is checked locally against the session user,
 * and the new one is validated either locally or through a debounced server validation stream. The
 * change request goes either through serviceMXProviderImpl or through the callback-based
 * accountDataProvider wrapped in a Single, chosen by MX compatibility flags. All results reach the
 * UI through LiveData fields. Server validation only runs after newPasswordValidationSubscribe is
 * called, because newPasswordOnChange pushes into a PublishSubject that drops values sent while
 * nothing is subscribed.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.ChangePasswordResponsePacket
import com.evbelia.mobiledroid.comm.csta.ValidatePasswordResponsePacket
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.RegistrationAsyncCallback
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PasswordChangeViewModel @Inject constructor(
    application: Application,
    private val userSettings: UserSettings,
    private val serviceMXProviderImpl: ServiceMXProviderImpl,
    private val accountDataProvider: AccountDataProvider
) : BaseViewModel(application) {
    companion object {
        /**
         * Both numbers are passed to Compatibility.isCompatibleMX: 15 selects the service-provider
         * API for change and validation, and 17 enables validation as the user types.
         */
        private const val MX_VERSION_WITH_NEW_API = 15
        private const val MX_VERSION_WITH_PASSWORD_VALIDATION = 17
    }

    /**
     * Computed once at construction, so this instance keeps the same branch choices for its whole
     * lifetime.
     */
    private val isCompatibleMXNewAPI: Boolean =
        Compatibility.isCompatibleMX(MX_VERSION_WITH_NEW_API)
    private val isCompatibleMXValidation: Boolean =
        Compatibility.isCompatibleMX(MX_VERSION_WITH_PASSWORD_VALIDATION)

    /**
     * True while a change request is in flight; it is set in doOnSubscribe and reset in doFinally.
     */
    val progress = MutableLiveData<Boolean>()
    /**
     * Starts at Begin and is moved only through next() and prev(), so a null value stays null.
     */
    val currentUIStep = MutableLiveData<UiSteps>()
    private val newPasswordSubject = PublishSubject.create<String>()
    val newPasswordValidateState = MutableLiveData<PasswordValidateState>()
    /**
     * Receives a rejected change result, while newPasswordValidateState holds the latest
     * as-you-type validation result.
     */
    val passwordChangeValidateState = SingleLiveEvent<PasswordValidateState>()
    val passwordServerError = SingleLiveEvent<String?>()
    /**
     * Null after a failed load, which makes checkCredentialsIsLoaded request the credentials
     * again.
     */
    val passwordCredentials = MutableLiveData<List<String>?>()

    /**
     * Holds only the validation subscription, so it can be cleared on its own without touching the
     * subscriptions registered through addSubscription.
     */
    val disposables: CompositeDisposable = CompositeDisposable()


    init {
        currentUIStep.value = UiSteps.Begin
        credentialsLoad()
    }

    fun uiStepForward() {
        currentUIStep.value = currentUIStep.value?.next()
    }

    fun uiStepBackWard() {
        currentUIStep.value = currentUIStep.value?.prev()
    }

    /**
     * Blank input is rejected first, so an empty stored session password can never be matched.
     */
    fun oldPasswordValidate(oldPassword: String) =
        !oldPassword.isBlank() && oldPassword == userSettings.sessionUser.password


    /**
     * For example, "abc" with "abc" gives true, "abc" with "abd" gives false, and "  " with "  "
     * gives false.
     */
    fun confirmPasswordValidate(newPassword: String, confirmPassword: String) =
        !(newPassword.isBlank()) && newPassword == confirmPassword

    private fun newPasswordValidate(oldPassword: String, newPassword: String): PasswordValidateState {
        return when {
            // The same-as-old check runs first, so old "" with new "" yields the SameNewPwd
            // message rather than TooShort.
            newPassword == oldPassword -> PasswordValidateState(
                isValid = false,
                reason = getString(R.string.change_password_validation_error_new_password_SameNewPwd)
            )
            newPassword.isBlank() -> PasswordValidateState(
                isValid = false,
                reason = getString(R.string.change_password_validation_error_new_password_TooShort)
            )
            else -> PasswordValidateState(true)
        }
    }

    fun newPasswordOnChange(oldPassword: String, newPassword: String) {
        // On the validation-capable path the result arrives later from the debounced stream;
        // otherwise it is set synchronously from the local rules.
        if (isCompatibleMXValidation) {
            newPasswordSubject.onNext(newPassword)
        } else {
            newPasswordValidateState.value = newPasswordValidate(oldPassword, newPassword)
        }
    }

    fun passwordChange(oldPassword: String, newPassword: String) {
        passwordChangeRequest(oldPassword, newPassword)
    }


    private fun passwordChangeRequest(oldPassword: String, newPassword: String) {

        // Both branches produce a Single of PasswordValidateState, so the subscription below
        // handles them the same way.
        val changePassObs = if (isCompatibleMXNewAPI) {
            serviceMXProviderImpl.passwordChangeRequest(
                oldPassword,
                newPassword
            )
                .map {
                    // The server reason code is turned into a localized message here; unknown
                    // codes pass through unchanged.
                    PasswordValidateState(
                        it.success,
                        reasonCodeToString(it.reason)
                    )
                }
        } else {
            passwordChangeByAccountDataProvider(oldPassword, newPassword)
        }

        val disposable = changePassObs
            .compose(ioToMainSingle())
            .doOnSubscribe {
                progress.value = true
            }
            .doFinally {
                progress.value = false
            }
            .subscribe(
                {
                    // On success the new password is saved before re-registration, and only then
                    // does the UI advance one step.
                    if (it.isValid) {
                        logDBG("newPassChange: Success ")
                        savePasswordToUserSettings(newPassword) //save password
                        reRegister() //re-register
                        uiStepForward()
                    } else {
                        logDBG("newPassChange: Failure ${it.reason}")
                        passwordChangeValidateState.value = it
                    }
                },
                {
                    logDBG("newPassChange: Error ${it.message}")
                    // Transport and server errors are reported by their throwable message, which
                    // may be null.
                    passwordServerError.value = it.message
                }
            )
        addSubscription(disposable)
    }

    private fun logDBG(s: String) {
        Log.d(javaClass.simpleName, s)
    }

    /**
     * distinctUntilChanged drops repeated text, doOnNext marks the state invalid at once, and
     * debounce waits for one second of quiet. switchMapSingle then drops any in-flight validation
     * when newer text arrives. For example, typing "ab" and then "abc" within a second validates
     * only "abc". Blank text is answered locally with TooShort and makes no server call.
     */
    fun newPasswordValidationSubscribe() {
        val disposable = newPasswordSubject
            .distinctUntilChanged()
            .doOnNext {
                newPasswordValidateState.value = PasswordValidateState(false)
            }
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .switchMapSingle { password ->
                if (password.isBlank()) Single.just(
                    PasswordValidateState(
                        isValid = false,
                        reason = getString(R.string.change_password_validation_error_new_password_TooShort)
                    )
                ) else {
                    val validateObs = if (isCompatibleMXNewAPI) {
                        logDBG("newPassValidation: isCompatibleMXNewAPI == true")
                        serviceMXProviderImpl.passwordValidationRequest(password)
                            .map { res ->
                                PasswordValidateState(
                                    res.success,
                                    res.getReason(),
                                    res.getPwdQuality()
                                )
                            }
                    } else {
                        logDBG("newPassValidation: isCompatibleMXNewAPI == false")
                        passwordValidateByAccountDataProvider(password)
                    }
                    // onErrorReturn turns a failed request into an invalid state and posts its
                    // message, so the outer stream survives and later keystrokes are still
                    // validated.
                    validateObs
                        .compose(ioToMainSingle())
                        .onErrorReturn { throwable ->
                            logDBG("newPassValidation: Error ${throwable.message}")
                            passwordServerError.value = throwable.message
                            PasswordValidateState(
                                isValid = false,
                                reason = throwable.message ?: ""
                            )
                        }
                }
            }
            .compose(ioToMainObs())
            .subscribe(
                {
                    logDBG("newPassValidation: Success ${it.reason}")
                    newPasswordValidateState.value = it
                },
                {
                }
            )

        // The subscription is registered in both containers; each call starts another pipeline fed
        // by the same subject.
        addSubscription(disposable)
        disposables.add(disposable)
    }

    /**
     * Only the validation pipeline is disposed, and a later newPasswordValidationSubscribe builds
     * a fresh one.
     */
    fun newPasswordValidationUnSubscribe() {
        disposables.clear()
    }


    private fun passwordValidateByAccountDataProvider(newPassword: String): Single<PasswordValidateState> {

        // Wraps the callback API in a Single: a success packet becomes a state, and a CSTA error
        // packet becomes a Throwable carrying its errorMessage.
        return Single.create { emitter ->
            accountDataProvider.validatePassword(
                newPassword,
                object : AsyncCallback<ValidatePasswordResponsePacket> {

                    override fun onSuccess(result: ValidatePasswordResponsePacket) {
                        // The mapped reason is used as a format string filled with reasonValue,
                        // and an unmapped code is used as the format string itself.
                        emitter.onSuccess(
                            PasswordValidateState(
                                isValid = result.isValid,
                                reason = String.format(
                                    reasonCodeToString(result.reason),
                                    result.reasonValue
                                )
                            )
                        )
                    }

                    override fun onFailure(result: CSTAErrorEventPacket) {
                        emitter.onError(Throwable(result.errorMessage))
                    }

                    override fun onFailure(caught: Throwable) {
                        emitter.onError(caught)
                    }
                }
            )
        }
    }

    private fun passwordChangeByAccountDataProvider(
        oldPassword: String, newPassword: String
    ): Single<PasswordValidateState> {

        // Same bridging as for validation; a null reason becomes "", which maps to the
        // unknown-error message.
        return Single.create { emitter ->
            accountDataProvider.changePassword(oldPassword, newPassword,
                object : AsyncCallback<ChangePasswordResponsePacket> {

                    override fun onSuccess(result: ChangePasswordResponsePacket) {
                        emitter.onSuccess(
                            PasswordValidateState(
                                isValid = result.isSuccess,
                                reason = reasonCodeToString(result.reason ?: "")
                            )
                        )
                    }

                    override fun onFailure(result: CSTAErrorEventPacket) {
                        emitter.onError(Throwable(result.errorMessage))
                    }

                    override fun onFailure(caught: Throwable) {
                        emitter.onError(caught)
                    }
                })

        }
    }

    /**
     * Re-registers through the RemoteDataProvider singleton's accountDataProvider rather than the
     * injected one, passing false and a RegistrationAsyncCallback built with null.
     */
    private fun reRegister() {
        if (isCompatibleMXNewAPI) {
            RemoteDataProvider.getInstance()
                .accountDataProvider
                .reRegister(
                    false,
                    RegistrationAsyncCallback(null)
                )
        } else {
            RemoteDataProvider.getInstance()
                .accountDataProvider
                .reRegister(
                    false,
                    RegistrationAsyncCallback(null)
                )
        }
    }

    private fun credentialsLoad() {
        // A failed load sets null instead of keeping the previous list, so a retry is possible.
        val disposable = serviceMXProviderImpl.passwordCredentialsRequest()
            .compose(ioToMainSingle())
            .subscribe(
                {
                    passwordCredentials.value = it
                },
                {
                    passwordCredentials.value = null
                }
            )

        addSubscription(disposable)
    }

    fun checkCredentialsIsLoaded() {
        // Both null and empty trigger a reload, so a successful load that returned an empty list
        // is requested again on every call.
        if (passwordCredentials.value.isNullOrEmpty()) {
            credentialsLoad()
        }
    }

    private fun savePasswordToUserSettings(password: String) {
        // When saving passwords is disabled, the session password becomes "", and the session is
        // saved either way.
        userSettings.sessionUser.password = if (userSettings.isSavePassword) password else ""
        userSettings.saveUserSession()
    }


    // Maps a server reason code to a localized message; unknown codes are returned as is
    internal fun reasonCodeToString(reasonCode: String): String {
        // The empty code is matched on purpose and maps to the unknown-error text rather than
        // being returned blank.
        val resId = when (reasonCode) {
            "DBError" -> R.string.change_password_validation_error_new_password_DBError
            "OldPasswordMismatch" -> R.string.change_password_validation_error_new_password_OldPasswordMismatch
            "TooShort" -> R.string.change_password_validation_error_new_password_TooShort
            "DigitsNotAllowed" -> R.string.change_password_validation_error_new_password_DigitsNotAllowed
            "RepeatingDigitsInPassword" -> R.string.change_password_validation_error_new_password_RepeatingDigitsInPassword
            "InvalidNewPassword" -> R.string.change_password_validation_error_new_password_InvalidNewPassword
            "NonDigitInDigitsOnlyPassword" -> R.string.change_password_validation_error_new_password_NonDigitInDigitsOnlyPassword
            "NoPermissionToChangePassword" -> R.string.change_password_validation_error_new_password_NoPermissionToChangePassword
            "NewPasswordIsWeak" -> R.string.change_password_validation_error_new_password_NewPasswordIsWeak
            "AlphaNotAllowed" -> R.string.change_password_validation_error_new_password_AlphaNotAllowed
            "" -> R.string.change_password_validation_error_new_password_unknown
            "SameNewPwd" -> R.string.change_password_validation_error_new_password_SameNewPwd
            "DigitsIsRequired" -> R.string.change_password_validation_error_new_password_DigitsIsRequired
            "TooLong" -> R.string.change_password_validation_error_new_password_TooLong
            "SpecialNotAllowed" -> R.string.change_password_validation_error_new_password_SpecialNotAllowed
            "AlphaIsRequired" -> R.string.change_password_validation_error_new_password_AlphaIsRequired
            "UserNotFound" -> R.string.change_password_validation_error_new_password_UserNotFound
            "PasswordMatchesExtension" -> R.string.change_password_validation_error_new_password_PasswordMatchesExtension
            "SpecialIsRequired" -> R.string.change_password_validation_error_new_password_SpecialIsRequired
            else -> null
        }
        // For example, "TooShort" returns its localized string, while "Foo" returns "Foo".
        return resId?.let { getString(it) } ?: reasonCode
    }

    override fun onCleared() {
        // Disposes the validation subscription before the base class finishes clearing.
        disposables.clear()
        super.onCleared()
    }

    /**
     * With its defaults, PasswordValidateState(false) serves as the placeholder shown while
     * validation is pending. It is a plain class, so two instances are compared by identity, not
     * by their fields.
     */
    class PasswordValidateState(
        val isValid: Boolean = false,
        val reason: String = "",
        val passwordQuality: String = ""
    ) {}
}
