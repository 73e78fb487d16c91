/*
 * Dagger wiring for CallActivity, binding the running activity to Activity and BaseActivity inside
 * activity scope.
 */
package com.evbelia.mobiledroid.view.activities.calls.call

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class CallActivityModule {

    @Module
    companion object {

        /**
         * Hands back the injected activity unchanged, typed as the platform Activity.
         */
        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: CallActivity): Activity {
            return activity
        }
    }

    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: CallActivity): BaseActivity
}
