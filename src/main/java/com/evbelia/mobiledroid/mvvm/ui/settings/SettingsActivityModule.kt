/*
 * Dagger module for the settings activity's object graph. It exposes the activity both as its
 * generic base type and as a plain Activity, each in activity scope. It also generates a
 * subcomponent injector for each of the three settings fragments. Each fragment injector installs
 * its own fragment module under fragment scope, so those bindings live only as long as that
 * fragment.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings

import android.app.Activity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.di.scopes.FragmentScope
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.settings.advanced.SettingsAdvancedFragment
import com.evbelia.mobiledroid.mvvm.ui.settings.advanced.SettingsAdvancedFragmentModule
import com.evbelia.mobiledroid.mvvm.ui.settings.login.SettingsLoginFragment
import com.evbelia.mobiledroid.mvvm.ui.settings.login.SettingsLoginFragmentModule
import com.evbelia.mobiledroid.mvvm.ui.settings.main.SettingsMainFragment
import com.evbelia.mobiledroid.mvvm.ui.settings.main.SettingsMainFragmentModule
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import kotlin.jvm.JvmStatic

@Module
abstract class SettingsActivityModule {

    /**
     * Code that asks for the base activity typed on SettingsViewModel receives this activity, with
     * no provider method needed.
     */
    @Binds
    @ActivityScope
    abstract fun bindBaseActivity(activity: SettingsActivity): BaseLifecycleActivity<SettingsViewModel>

    @Module
    companion object {
        // The provider sits in the companion so Dagger can call it without a module instance;
        // @JvmStatic makes it a real static method on the Java side.
        @JvmStatic
        @Provides
        @ActivityScope
        fun provideActivity(activity: SettingsActivity): Activity {
            return activity
        }
    }

    /**
     * Generates the subcomponent that injects SettingsMainFragment. The login and advanced
     * injectors below follow the same pattern with their own modules.
     */
    @ContributesAndroidInjector(
        modules = [
            SettingsMainFragmentModule::class
        ]
    )
    @FragmentScope
    abstract fun settingsMainFragment(): SettingsMainFragment

    @ContributesAndroidInjector(
        modules = [
            SettingsLoginFragmentModule::class
        ]
    )
    @FragmentScope
    abstract fun settingsLoginFragment(): SettingsLoginFragment

    @ContributesAndroidInjector(
        modules = [
            SettingsAdvancedFragmentModule::class
        ]
    )
    @FragmentScope
    abstract fun settingsAdvancedFragment(): SettingsAdvancedFragment

}
