/*
 * Dagger module for the splash screen's activity scope. It binds SplashActivity as its
 * BaseLifecycleActivity<SplashViewModel> and provides it as a plain Activity.
 */
package com.evbelia.mobiledroid.mvvm.ui.splash

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
abstract class SplashActivityModule {
    @Binds
    @ActivityScope
    abstract fun bindBaseActivity(activity: SplashActivity): BaseLifecycleActivity<SplashViewModel>

    @Module
    companion object {
        // JvmStatic gives Dagger a static provider method on the companion.
        @JvmStatic
        @Provides
        @ActivityScope
        fun provideActivity(activity: SplashActivity): Activity = activity
    }
}
