/*
 * Dagger module for the password change activity. It binds the activity to its generic base type
 * and provides it as a plain Activity, both in activity scope. It also contributes fragment-scoped
 * injectors for PasswordChangeFragment and OtcFragment from the auth package.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.password_change

import android.app.Activity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.di.scopes.FragmentScope
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragment
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragmentModule
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragment
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragmentModule
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import kotlin.jvm.JvmStatic

@Module
abstract class PasswordChangeTemporaryActivityModule {

    @Binds
    @ActivityScope
    abstract fun bindBaseActivity(activity: PasswordChangeTemporaryActivity): BaseLifecycleActivity<PasswordChangeTemporaryActivityViewModel>

    @Module
    companion object {
        @JvmStatic
        @Provides
        @ActivityScope
        fun provideActivity(activity: PasswordChangeTemporaryActivity): Activity {
            return activity
        }
    }

    /**
     * Each contributed injector installs the fragment's own module, so these auth fragments can be
     * hosted here while their bindings stay in fragment scope.
     */
    @ContributesAndroidInjector(
        modules = [
            PasswordChangeFragmentModule::class
        ]
    )
    @FragmentScope
    abstract fun passwordChangeFragment(): PasswordChangeFragment

    @ContributesAndroidInjector(
        modules = [
            OtcFragmentModule::class
        ]
    )
    @FragmentScope
    abstract fun otcFragment(): OtcFragment

}
