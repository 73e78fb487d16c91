/*
 * Dagger module that binds the NotificationActivity instance to BaseActivity and Activity, so
 * either type can be injected within the activity scope.
 */
package com.evbelia.mobiledroid.view.activities.notification

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
abstract class NotificationActivityModule {
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: NotificationActivity): BaseActivity

    @Module
    companion object {
        /**
         * The static companion provider sits beside the abstract Binds method, which cannot share
         * a module instance.
         */
        @JvmStatic
        @ActivityScope
        @Provides
        fun provideActivity(activity: NotificationActivity): Activity = activity
    }
}
