/*
 * Dagger wiring for AuthActivity. It binds the activity to its BaseLifecycleActivity type and
 * generates a fragment-scoped injector for each of the sign-in, prefilled, password-change and
 * one-time-code fragments, each with its own module. It also exposes the activity as a plain
 * Activity in activity scope.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth

import android.app.Activity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.di.scopes.FragmentScope
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragment
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragmentModule
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragment
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragmentModule
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledFragment
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledModule
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragment
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragmentModule
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import kotlin.jvm.JvmStatic

@Module
abstract class AuthActivityModule {
    @Binds
    @ActivityScope
    abstract fun bindBaseActivity(activity: AuthActivity) : BaseLifecycleActivity<AuthViewModel>

    /**
     * Dagger generates a subcomponent whose bindings come from the listed module and which injects
     * this fragment when it attaches.
     */
    @ContributesAndroidInjector (modules = [SignInFragmentModule::class])
    @FragmentScope
    abstract fun signInFragment(): SignInFragment

    @ContributesAndroidInjector(modules = [PrefilledModule::class])
    @FragmentScope
    abstract fun prefilledFragment(): PrefilledFragment

    @ContributesAndroidInjector(modules = [PasswordChangeFragmentModule::class])
    @FragmentScope
    abstract fun passwordChangeFragment(): PasswordChangeFragment

    @ContributesAndroidInjector(modules = [OtcFragmentModule::class])
    @FragmentScope
    abstract fun otcFragment(): OtcFragment

    @Module
    companion object {
        @Provides
        @ActivityScope
        @JvmStatic
        fun provideActivity(activity: AuthActivity): Activity = activity
    }
}
