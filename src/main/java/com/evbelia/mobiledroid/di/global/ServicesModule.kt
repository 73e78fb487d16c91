package com.evbelia.mobiledroid.di.global

import com.evbelia.mobiledroid.data.services.FileDownloadService
import com.evbelia.mobiledroid.data.services.FileSenderService
import com.evbelia.mobiledroid.di.scopes.ServiceScope
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService
import com.evbelia.mobiledroid.mvvm.network.services.UploadService

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ServicesModule {
    /**
     * Generates an injector subcomponent for DownloadService. Bindings from DownloadServiceModule
     * are visible only inside it, under ServiceScope.
     */
    @ContributesAndroidInjector(modules = [DownloadServiceModule::class])
    @ServiceScope
    abstract fun downloadService(): DownloadService

    /**
     * Same arrangement for UploadService, with the bindings from UploadServiceModule.
     */
    @ContributesAndroidInjector(modules = [UploadServiceModule::class])
    @ServiceScope
    abstract fun uploadService(): UploadService

    /**
     * BaseService injects every service in onCreate: the file transfer services of the chat need
     * an injector too, though they take no bindings.
     */
    @ContributesAndroidInjector
    @ServiceScope
    abstract fun fileSenderService(): FileSenderService

    @ContributesAndroidInjector
    @ServiceScope
    abstract fun fileDownloadService(): FileDownloadService
}
