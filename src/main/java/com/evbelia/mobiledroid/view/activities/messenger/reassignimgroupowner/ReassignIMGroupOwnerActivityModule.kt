/*
 * Dagger module that makes the ReassignIMGroupOwnerActivity instance available as both
 * BaseActivity and Activity within its activity scope.
 */
package com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
abstract class ReassignIMGroupOwnerActivityModule {
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: ReassignIMGroupOwnerActivity): BaseActivity

    @Module
    companion object {
        /**
         * JvmStatic turns this companion provider into a static method that the generated code
         * calls without an instance.
         */
        @JvmStatic
        @ActivityScope
        @Provides
        fun provideActivity(activity: ReassignIMGroupOwnerActivity): Activity = activity
    }
}
