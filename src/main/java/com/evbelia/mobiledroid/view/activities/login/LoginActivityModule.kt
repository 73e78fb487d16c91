/*
 * Exposes the injected LoginActivity to its activity-scoped graph as both BaseActivity and the
 * plain Android Activity supertype.
 */
package com.evbelia.mobiledroid.view.activities.login

import android.app.Activity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
@Deprecated("Replace with AuthActivity and it's module")
abstract class LoginActivityModule {

    /**
     * Requests for BaseActivity resolve to this LoginActivity without any extra object being
     * created.
     */
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: LoginActivity): BaseActivity

    @Module
    companion object {
        /**
         * Returns the same instance it received, so dependencies typed as Activity get the
         * LoginActivity itself.
         */
        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: LoginActivity): Activity {
            return activity
        }
    }
}
