/*
 * In the CallGroupSettingsActivity graph, requests for BaseActivity or Activity both receive the
 * injected activity itself, scoped to ActivityScope. @Binds covers the first, and a static
 * @Provides method in the companion object covers the second.
 */
package com.evbelia.mobiledroid.view.activities.settings.callgroupsettings

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
abstract class CallGroupSettingsActivityModule {
    @Binds
    @ActivityScope
    abstract fun bindBaseActivity(activity: CallGroupSettingsActivity): BaseActivity

    @Module
    companion object {
        @JvmStatic
        @Provides
        @ActivityScope
        fun provideActivity(activity: CallGroupSettingsActivity): Activity = activity
    }
}
