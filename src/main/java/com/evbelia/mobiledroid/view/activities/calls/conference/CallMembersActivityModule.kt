/*
 * Dagger module giving CallMembersActivity's dependencies the activity as Activity or
 * BaseActivity, scoped to the activity.
 */
package com.evbelia.mobiledroid.view.activities.calls.conference

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class CallMembersActivityModule {

    @Module
    companion object {

        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: CallMembersActivity): Activity {
            return activity
        }
    }

    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: CallMembersActivity): BaseActivity
}
