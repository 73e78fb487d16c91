/*
 * Exposes the injected ActiveCallActivity to its activity-scoped graph under two supertypes:
 * BaseActivity and the plain Android Activity.
 */
package com.evbelia.mobiledroid.view.activities.activecall

import android.app.Activity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
abstract class ActiveCallActivityModule {

    /**
     * A no-code alias: any request for BaseActivity resolves to the same ActiveCallActivity
     * instance.
     */
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: ActiveCallActivity): BaseActivity

    @Module
    companion object {
        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: ActiveCallActivity): Activity {
            return activity
        }
    }
}
