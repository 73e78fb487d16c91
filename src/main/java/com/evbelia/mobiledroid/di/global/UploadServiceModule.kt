/*
 * Gives the upload service's injector, which ServicesModule declares with this module, one
 * UploadNotificationHelper per ServiceScope component, built from the bound Context.
 */
package com.evbelia.mobiledroid.di.global

import android.content.Context

import com.evbelia.mobiledroid.di.scopes.ServiceScope
import com.evbelia.mobiledroid.mvvm.network.receivers.UploadNotificationHelper

import dagger.Module
import dagger.Provides

@Module
class UploadServiceModule {
    @ServiceScope
    @Provides
    fun provideUploadNotificationHelper(context: Context): UploadNotificationHelper
        = UploadNotificationHelper(context)
}
