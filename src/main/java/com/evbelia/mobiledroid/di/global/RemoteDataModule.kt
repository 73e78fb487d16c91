/*
 * Exposes one RemoteDataProvider to the rest of the graph, along with the communication manager
 * and per-feature data providers it holds. The RemoteDataProvider comes from its getInstance call.
 * Every other function takes it as a parameter and returns one of its properties, so all of them
 * are read from that same object. Each function is scoped to AppScope, so each property is read
 * once per component. Holders of an injected value do not see later changes to that property on
 * the RemoteDataProvider.
 */
package com.evbelia.mobiledroid.di.global

import com.evbelia.mobiledroid.comm.CommunicationManager
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.FaxDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.FileDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.VoiceMailDataProvider
import com.evbelia.mobiledroid.di.scopes.AppScope

import dagger.Module
import dagger.Provides

@Module
class RemoteDataModule {

    @AppScope
    @Provides
    fun provideRemoteDataProvider(): RemoteDataProvider {
        // Construction is left to getInstance; this module only hands out what that call returns.
        return RemoteDataProvider.getInstance()
    }

    @AppScope
    @Provides
    fun provideCommunicationManager(remoteDataProvider: RemoteDataProvider): CommunicationManager {
        // Taking RemoteDataProvider as a parameter makes Dagger resolve provideRemoteDataProvider
        // first, so each getter below runs on the scoped instance.
        return remoteDataProvider.communicationManager
    }

    @AppScope
    @Provides
    fun provideAccountDataProvider(remoteDataProvider: RemoteDataProvider): AccountDataProvider {
        return remoteDataProvider.accountDataProvider
    }

    @AppScope
    @Provides
    fun providePhoneCallDataProvider(remoteDataProvider: RemoteDataProvider): PhoneCallDataProvider {
        return remoteDataProvider.phoneCallDataProvider
    }

    @AppScope
    @Provides
    fun provideContactDataProvider(remoteDataProvider: RemoteDataProvider): ContactDataProvider {
        return remoteDataProvider.contactDataProvider
    }

    @AppScope
    @Provides
    fun provideFaxDataProvider(remoteDataProvider: RemoteDataProvider): FaxDataProvider {
        return remoteDataProvider.faxDataProvider
    }

    @AppScope
    @Provides
    fun provideVoiceMailDataProvider(remoteDataProvider: RemoteDataProvider): VoiceMailDataProvider {
        return remoteDataProvider.voiceMailDataProvider
    }

    @AppScope
    @Provides
    fun provideInstantMessageDataProvider(remoteDataProvider: RemoteDataProvider): InstantMessageDataProvider {
        return remoteDataProvider.instantMessageDataProvider
    }

    @AppScope
    @Provides
    fun provideConferenceDataProvider(remoteDataProvider: RemoteDataProvider): ConferenceDataProvider {
        return remoteDataProvider.conferenceDataProvider
    }

    @AppScope
    @Provides
    fun provideFileDataProvider(remoteDataProvider: RemoteDataProvider): FileDataProvider {
        return remoteDataProvider.fileDataProvider
    }

}
