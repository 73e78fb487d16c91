/*
 * Dagger module exposing AboutActivity as both the platform Activity and BaseActivity within
 * activity scope.
 */
package com.evbelia.mobiledroid.view.activities.about

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class AboutActivityModule {

    @Module
    companion object {

        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: AboutActivity): Activity {
            return activity
        }
    }

    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: AboutActivity): BaseActivity
}
