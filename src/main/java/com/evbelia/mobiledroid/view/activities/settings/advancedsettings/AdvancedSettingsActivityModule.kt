/*
 * Maps AdvancedSettingsActivity to the BaseActivity and Activity types within ActivityScope. The
 * binding is abstract, while the Activity provider sits in a companion object marked JvmStatic so
 * Dagger can call it statically.
 */
package com.evbelia.mobiledroid.view.activities.settings.advancedsettings

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
abstract class AdvancedSettingsActivityModule {
    @Binds
    @ActivityScope
    abstract fun bindBaseActivity(activity: AdvancedSettingsActivity): BaseActivity

    @Module
    companion object {
        @JvmStatic
        @Provides
        @ActivityScope
        fun provideActivity(activity: AdvancedSettingsActivity): Activity = activity
    }
}
