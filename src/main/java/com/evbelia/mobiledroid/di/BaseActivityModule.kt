/*
 * Generic module that binds an activity type T to DaggerAppCompatActivity, held once per
 * ActivityScope.
 */
package com.evbelia.mobiledroid.di

import com.evbelia.mobiledroid.di.scopes.ActivityScope

import dagger.Binds
import dagger.Module
import dagger.android.support.DaggerAppCompatActivity

@Module
@Deprecated("seams cannot be realized this way")
abstract class BaseActivityModule<T: DaggerAppCompatActivity> {
    @Binds @ActivityScope
    abstract fun bindBaseActivity(activity: T): DaggerAppCompatActivity
}
