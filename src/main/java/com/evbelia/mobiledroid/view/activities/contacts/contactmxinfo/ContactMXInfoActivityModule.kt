/*
 * Exposes the injected ContactMXInfoActivity to its activity-scoped graph both as BaseActivity and
 * as the plain Android Activity.
 */
package com.evbelia.mobiledroid.view.activities.contacts.contactmxinfo

import android.app.Activity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
abstract class ContactMXInfoActivityModule {

    /**
     * Dagger generates no factory for this abstract binding and just reuses the
     * ContactMXInfoActivity already in the graph.
     */
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: ContactMXInfoActivity): BaseActivity

    @Module
    companion object {
        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: ContactMXInfoActivity): Activity {
            return activity
        }
    }
}
