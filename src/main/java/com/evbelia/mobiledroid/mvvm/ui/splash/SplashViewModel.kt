package com.evbelia.mobiledroid.mvvm.ui.splash

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle

import io.reactivex.Single

import javax.inject.Inject

/**
 * Loads the settings, does the start-up preparations of SplashUtils off the main thread and then
 * tells through isLoggedOutLD which screen comes next.
 */
class SplashViewModel @Inject constructor(
    application: Application,
    private val userSettings: UserSettings
) : BaseViewModel(application) {

    val isLoggedOutLD = MutableLiveData<Boolean>()

    fun prepare() {
        Single.fromCallable {
            userSettings.loadSettings()
            SplashUtils.copyAssetResources(context)
            SplashUtils.splashPreparationsAndCheckIfIsLoggedOut()
        }
            .compose(ioToMainSingle())
            .subscribe({ isLoggedOutLD.value = it }, onErrorConsumer)
            .addSubscription()
    }
}
