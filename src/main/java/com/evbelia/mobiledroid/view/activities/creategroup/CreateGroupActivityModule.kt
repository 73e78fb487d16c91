/*
 * Dagger module for the create group screen that offers CreateGroupActivity as
 * DaggerAppCompatActivity and as a plain Activity.
 */
package com.evbelia.mobiledroid.view.activities.creategroup

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.support.DaggerAppCompatActivity

import kotlin.jvm.JvmStatic

@Module
abstract class CreateGroupActivityModule {
    /**
     * Here the alias type is DaggerAppCompatActivity rather than BaseActivity, so a request for
     * BaseActivity is not served by this module.
     */
    @Binds
    @ActivityScope
    abstract fun bindBaseActivity(activity: CreateGroupActivity): DaggerAppCompatActivity

    @Module
    companion object {
        @JvmStatic
        @Provides
        @ActivityScope
        fun provideActivity(activity: CreateGroupActivity): Activity = activity
    }
}
