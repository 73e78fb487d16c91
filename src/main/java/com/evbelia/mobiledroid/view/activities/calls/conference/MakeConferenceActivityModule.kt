/*
 * Activity-scoped Dagger module mapping MakeConferenceActivity onto the platform Activity and onto
 * BaseActivity for injection.
 */
package com.evbelia.mobiledroid.view.activities.calls.conference

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class MakeConferenceActivityModule {

    @Module
    companion object {

        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: MakeConferenceActivity): Activity {
            return activity
        }
    }

    /**
     * Both bindings resolve to the same injected activity, so code using BaseActivity and Activity
     * shares one object.
     */
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: MakeConferenceActivity): BaseActivity
}
