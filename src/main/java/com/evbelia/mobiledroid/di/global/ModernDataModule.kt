/*
 * Wires the provider layer: each provider interface is bound to its Impl class, and the companion
 * builds each Impl from a database repository and a network module, plus UserSettings for the
 * history and media files providers. Including RoomModule and HttpModule brings in the bindings
 * those constructors need, so a component that installs this module gets the repositories as well.
 * A request for HistoryProvider goes through bindHistoryProvider to provideHistoryProvider, which
 * receives HistoryRepositoryImpl from RoomModule.
 */
package com.evbelia.mobiledroid.di.global

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.di.scopes.AppScope
import com.evbelia.mobiledroid.mvvm.database.repository.ContactMXRepositoryImpl
import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepositoryImpl
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModule
import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModule
import com.evbelia.mobiledroid.mvvm.network.modules.HistoryNetworkModule
import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModule
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider
import com.evbelia.mobiledroid.mvvm.providers.ContactProviderImpl
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProviderImpl
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProvider
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProviderImpl
import com.evbelia.mobiledroid.utils.UserSettings

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module(includes = [
    RoomModule::class,
    HttpModule::class
])
abstract class ModernDataModule {

    @ActivityScope
    @Binds
    abstract fun bindHistoryProvider(providerImpl: HistoryProviderImpl): HistoryProvider

    @ActivityScope
    @Binds
    abstract fun bindContactProvider(providerImpl: ContactProviderImpl): ContactProvider

    @AppScope
    @Binds
    abstract fun bindExtWebProvider(providerImpl: ExtWebProviderImpl): ExtWebProvider

    @AppScope
    @Binds
    abstract fun bindMediaFilesProvider(providerImpl: MediaFilesProviderImpl): MediaFilesProvider

    @Module
    companion object {
        @Provides
        @JvmStatic
        @ActivityScope
        fun provideHistoryProvider(
            repository: HistoryRepositoryImpl,
            networkModule: HistoryNetworkModule,
            userSettings: UserSettings
        ): HistoryProviderImpl {
            return HistoryProviderImpl(repository, networkModule, userSettings)
        }

        @Provides
        @JvmStatic
        @ActivityScope
        fun provideContactProvider(
            repository: ContactMXRepositoryImpl,
            networkModule: ContactMXNetworkModule
        ): ContactProviderImpl {
            return ContactProviderImpl(repository, networkModule)
        }

        @Provides
        @JvmStatic
        @ActivityScope
        fun provideExtWebProvider(
            networkModule: ExtWebModule
        ): ExtWebProviderImpl {
            return ExtWebProviderImpl(networkModule)
        }

        @Provides
        @JvmStatic
        @ActivityScope
        fun provideMediaFilesProvider(
            networkModule: MediaFilesModule,
            userSettings: UserSettings
        ): MediaFilesProviderImpl {
            return MediaFilesProviderImpl(networkModule, userSettings)
        }
    }
}
