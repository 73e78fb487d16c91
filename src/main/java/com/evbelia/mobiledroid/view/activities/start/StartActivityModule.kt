/*
 * Exposes the injected StartActivity to its activity-scoped graph as both BaseActivity and the
 * plain Android Activity supertype.
 */
package com.evbelia.mobiledroid.view.activities.start

import android.app.Activity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
@Deprecated("Replace with SplashActivity and it's module")
abstract class StartActivityModule {

    /**
     * Abstract binding: Dagger reuses the StartActivity instance for every BaseActivity request in
     * this scope.
     */
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: StartActivity): BaseActivity

    @Module
    companion object {
        /**
         * Scoped, static and hands back its argument, so everything typed as Activity shares the
         * one StartActivity.
         */
        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: StartActivity): Activity {
            return activity
        }
    }
}
