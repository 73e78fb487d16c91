/*
 * Dagger module that, within activity scope, lets dependencies request
 * ActiveRolesSelectionActivity as a plain Activity or as BaseActivity.
 */
package com.evbelia.mobiledroid.view.activities.activerolesselection

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class ActiveRolesSelectionActivityModule {

    @Module
    companion object {

        @ActivityScope
        @JvmStatic
        @Provides
        fun provideActivity(activity: ActiveRolesSelectionActivity): Activity {
            return activity
        }
    }

    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: ActiveRolesSelectionActivity): BaseActivity
}
