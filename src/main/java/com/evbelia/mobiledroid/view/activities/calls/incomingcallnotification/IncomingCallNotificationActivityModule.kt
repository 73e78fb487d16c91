/*
 * Dagger module for IncomingCallNotificationActivity, exposing that activity as Activity and as
 * BaseActivity to objects in its scope.
 */
package com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class IncomingCallNotificationActivityModule {

    @Module
    companion object {

        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: IncomingCallNotificationActivity): Activity {
            return activity
        }
    }

    /**
     * Aliases the concrete activity to BaseActivity with no body; the Activity type comes from the
     * static provider above.
     */
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: IncomingCallNotificationActivity): BaseActivity
}
