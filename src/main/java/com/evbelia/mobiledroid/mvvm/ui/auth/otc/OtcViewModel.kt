/*
 * Runs the one-time-code step of multi-factor login: it holds the code parameters, counts down
 * once per second until a resend is allowed, and submits or resends the code through serviceMX.
 * setOTCParams must be called first, because it stores the values and starts both the timer and a
 * bus subscription that sets otcLoginEvent on each LoginMFABusEvent. verifyOTC and resendOTC both
 * set otcBusy for the length of their request and post failures to otcError. A successful resend
 * resets otcSentTime, which the timer reads on its next tick. The timer and request subscriptions
 * live in compositeDisposable, which is disposed in onCleared.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.otc

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.bus.LoginMFABusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFAOTCResendResponse
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.Seconds

class OtcViewModel @Inject constructor(
    application: Application,
    private val userSettings: UserSettings,
    private val serviceMX: ServiceMXProviderImpl,
    private val accountDataProvider: AccountDataProvider,
    private val rxBus: RxBus
) : BaseViewModel(application) {

    /**
     * Posted to otcError when a resend response reports otcResendResult as false.
     */
    class ToManyAttemptsException : Throwable("To many attempts for this session !")

    private var authSessionToken: String = ""
    private var otcLength: Int = 0
    private var otcDeliveryChannel: String = ""
    private var otcSentTime: DateTime = DateTime.now()
    private var otcResendDelay: Int = 0

    val otcLoginEvent = SingleLiveEvent<Boolean>()
    val otcResult = MutableLiveData<String>()
    val otcError = SingleLiveEvent<Throwable>()
    /**
     * Seconds left before a resend is allowed. With a delay of 30, it reads 18 twelve seconds
     * after sending. Nothing clamps it, so it goes negative once the delay has passed.
     */
    val otcResendCounter = MutableLiveData(0)
    val otcBusy = MutableLiveData(false)

    private val compositeDisposable = CompositeDisposable()
    private val loginMFAConsumer: Consumer<LoginMFABusEvent> = Consumer {
        otcLoginEvent.value = true
    }

    fun setOTCParams(
        authSessionToken: String,
        otcLength: Int,
        otcDeliveryChannel: String,
        otcResendDelay: Int,
        otcSentTime: DateTime,
    ) {
        this.authSessionToken = authSessionToken
        this.otcLength = otcLength
        this.otcDeliveryChannel = otcDeliveryChannel
        this.otcResendDelay = otcResendDelay
        this.otcSentTime = otcSentTime

        // Each call starts another timer and another bus subscription alongside any earlier ones.
        val timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
            .compose(ioToMainObs())
            .subscribe {
                refreshCounter(it)
            }
        compositeDisposable.add(timerSubscription)

        val loginMFABusDisposable: Disposable = rxBus
            .filter(LoginMFABusEvent::class.java)
            .compose(ioToMain())
            .subscribe(loginMFAConsumer)

        addSubscription(loginMFABusDisposable)
    }

    /**
     * The tick value is ignored. The count is recomputed from the clock each second, so it follows
     * any change to otcSentTime.
     */
    private fun refreshCounter(it: Long?) {
        otcResendCounter.value = Seconds.secondsBetween(
            DateTime.now(),
            otcSentTime.plusSeconds(otcResendDelay)
        ).seconds
    }

    fun verifyOTC(otc: String, trustThisDevice: Boolean) {
        // The trust choice is saved before the request runs, so it stays stored even if
        // verification fails.
        userSettings.isTrustThisDevice = trustThisDevice
        serviceMX.mfaLoginOTCMode(otc, trustThisDevice)
            .compose(ioToMainSingle())
            .doOnSubscribe { otcBusy.value = true }
            .doFinally { otcBusy.value = false }
            .subscribe(
                { response ->
                    otcResult.value = response.mfaAuthResult
                    // On success, the trusted device id and key are copied into the session user
                    // and persisted by saveSettings.
                    userSettings.sessionUser.trustedDeviceId = response.trustedDeviceId
                    userSettings.sessionUser.trustedDeviceKey = response.trustedDeviceKey
                    userSettings.saveSettings()
                },
                { e -> otcError.value = e }
            )
            .also { compositeDisposable.add(it) }
    }

    fun resendOTC() {
        serviceMX.mfaOTCResend()
            .compose(ioToMainSingle())
            .doOnSubscribe { otcBusy.value = true }
            .doFinally { otcBusy.value = false }
            .subscribe(
                { response: MFAOTCResendResponse? ->
                    if (response!!.otcResendResult) {
                        // The next timer tick restarts the countdown from the full resend delay.
                        otcSentTime = DateTime.now()
                    } else {
                        otcError.value = ToManyAttemptsException()
                    }
                },
                { e -> otcError.value = e }
            )
            .also { compositeDisposable.add(it) }
    }

    override fun onCleared() {
        super.onCleared()
        // After this, in-flight results no longer reach the LiveData fields.
        compositeDisposable.dispose()
    }
}
