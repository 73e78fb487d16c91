/*
 * Dagger module that exposes WebChatNotificationActivity as BaseActivity with @Binds and as
 * Activity with @Provides, both held in ActivityScope.
 */
package com.evbelia.mobiledroid.notification

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.view.activities.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class WebChatNotificationActivityModule {

    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: WebChatNotificationActivity): BaseActivity

    companion object {
        @ActivityScope
        @Provides
        fun provideActivity(activity: WebChatNotificationActivity): Activity = activity
    }

}
