/*
 * Dagger module letting DialPadActivity be injected wherever the activity scope asks for Activity
 * or BaseActivity.
 */
package com.evbelia.mobiledroid.view.activities.calls.dialpad

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class DialPadActivityModule {

    @Module
    companion object {

        /**
         * Scoped provider that returns the given activity unchanged, so no new instance is built.
         */
        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: DialPadActivity): Activity {
            return activity
        }
    }

    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: DialPadActivity): BaseActivity
}
