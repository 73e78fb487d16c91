/*
 * Dagger module for the crash report screen that maps CrashReportActivity to BaseActivity and to
 * Activity within ActivityScope.
 */
package com.evbelia.mobiledroid.view.activities.crashreport

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
abstract class CrashReportActivityModule {
    /**
     * Binds only aliases the type: no body runs, and a request for BaseActivity returns the
     * CrashReportActivity already in the graph.
     */
    @Binds
    @ActivityScope
    abstract fun bindBaseActivity(activity: CrashReportActivity): BaseActivity

    @Module
    companion object {
        @JvmStatic
        @Provides
        @ActivityScope
        fun provideActivity(activity: CrashReportActivity): Activity = activity
    }
}
