/*
 * Dagger module that binds the MessengerActivity instance to both BaseActivity and Activity, so
 * activity-scoped dependencies can request either type.
 */
package com.evbelia.mobiledroid.view.activities.messenger.messenger

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
abstract class MessengerActivityModule {
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: MessengerActivity): BaseActivity

    @Module
    companion object {
        /**
         * Static companion provider, needed because the module's abstract Binds method cannot sit
         * beside instance providers.
         */
        @JvmStatic
        @ActivityScope
        @Provides
        fun provideActivity(activity: MessengerActivity): Activity = activity
    }
}
