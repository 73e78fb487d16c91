/*
 * Supplies app-wide objects to AppComponent and pulls in the remote, local, view-model and modern
 * data modules. Most bindings expose existing singletons or static accessors and are marked
 * AppScope, so each is resolved once per component and then shared. FileTransferManager is
 * assembled from other graph bindings, and DatesShelter is left unscoped.
 */
package com.evbelia.mobiledroid.di.global

import android.content.Context

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider
import com.evbelia.mobiledroid.di.scopes.AppScope
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager
import com.evbelia.mobiledroid.utils.UserSettings

import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module(
    includes = [
        RemoteDataModule::class,
        LocalDataModule::class,
        ViewModelModule::class,
        ModernDataModule::class
    ]
)
abstract class AppModule {

    /**
     * Providers live in a companion object marked Module and JvmStatic, so Dagger can call them as
     * static methods while the abstract outer class stays free for abstract declarations.
     */
    @Module
    companion object {
        @AppScope
        @Provides
        @JvmStatic
        fun provideApplicationContext(): Context {
            // Any binding that asks for Context gets this one, including FileTransferManager
            // below.
            return AppContext.getAppContext()
        }

        @AppScope
        @Provides
        @JvmStatic
        fun providePhoneLineManager(): PhoneLineManager {
            return PhoneLineManager.getInstance()
        }

        @AppScope
        @Provides
        @JvmStatic
        fun provideUserSettings(): UserSettings {
            return UserSettings.getInstance()
        }

        @AppScope
        @Provides
        @JvmStatic
        fun provideDistributor(): Distributor {
            // Distributor and RxBus are Kotlin objects, so these bindings just expose the single
            // existing instance to injection.
            return Distributor
        }

        @AppScope
        @Provides
        @JvmStatic
        fun provideRxBus(): RxBus {
            return RxBus
        }

        @AppScope
        @Provides
        @JvmStatic
        fun provideObservable(): ControllerObservable {
            return AppContext.getObservable()
        }

        @AppScope
        @Provides
        @JvmStatic
        fun provideFileTransferManager(
            context: Context,
            historyProvider: HistoryProvider,
            instantMessageDataProvider: InstantMessageDataProvider,
            distributor: Distributor
        ): FileTransferManager {
            // Dagger resolves all four arguments from the graph, so HistoryProvider and
            // InstantMessageDataProvider must be bound somewhere in AppComponent; because this
            // binding is AppScope, the manager is built only once.
            return FileTransferManager(
                context,
                historyProvider,
                instantMessageDataProvider,
                distributor
            )
        }

        /**
         * Unlike the app-wide bindings above, this one is unscoped, so each chat view model gets
         * its own DatesShelter.
         */
        @Provides
        @JvmStatic
        fun provideDatesShelter(): DatesShelter {
            return DatesShelter()
        }

    }

}
