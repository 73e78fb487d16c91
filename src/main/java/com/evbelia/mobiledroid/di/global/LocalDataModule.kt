/*
 * Exposes the local data layer to Dagger: one LocalDataProvider taken from its static accessor,
 * and each DAO read from that provider. Every provider here is app-scoped, so Dagger calls each
 * method at most once per app component and hands out the cached result afterwards.
 */
package com.evbelia.mobiledroid.di.global

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao
import com.evbelia.mobiledroid.di.scopes.AppScope

import dagger.Module
import dagger.Provides

/**
 * Unlike HttpModule, this is a concrete class with instance providers, so Dagger needs an instance
 * of it. Because it has no constructor arguments, Dagger can create that instance itself.
 */
@Module
class LocalDataModule {

        @Provides
        @AppScope
        fun provideLocalDataProvider(): LocalDataProvider {
            // Dagger does not construct the provider itself; it caches whatever getInstance
            // returns for the lifetime of the app component.
            return LocalDataProvider.getInstance()
        }

        @Provides
        @AppScope
        fun provideContactMXDao(localDataProvider: LocalDataProvider): ContactMXDao {
            // Each DAO provider takes LocalDataProvider as a parameter, so Dagger resolves
            // provideLocalDataProvider first. A DAO getter is called only when that DAO is first
            // requested.
            return localDataProvider.getContactMXDao()
        }

        @Provides
        @AppScope
        fun provideCallEventDao(localDataProvider: LocalDataProvider): CallEventDao {
            return localDataProvider.getCallEventDao()
        }

        @Provides
        @AppScope
        fun provideMessageEventDao(localDataProvider: LocalDataProvider): MessageEventDao {
            return localDataProvider.getMessageEventDao()
        }

        @Provides
        @AppScope
        fun provideVoiceMailDao(localDataProvider: LocalDataProvider): VoiceMailDao {
            return localDataProvider.getVoiceMailDao()
        }

        @Provides
        @AppScope
        fun provideFaxDao(localDataProvider: LocalDataProvider): FaxDao {
            return localDataProvider.getFaxDao()
        }

        @Provides
        @AppScope
        fun provideAgentRoleDao(localDataProvider: LocalDataProvider): AgentRoleDao {
            return localDataProvider.getAgentRoleDao()
        }

        @Provides
        @AppScope
        fun provideImGroupDao(localDataProvider: LocalDataProvider): IMGroupDao {
            return localDataProvider.getImGroupDao()
        }

        @Provides
        @AppScope
        fun provideContactGroupDao(localDataProvider: LocalDataProvider): ContactGroupDao {
            return localDataProvider.getContactGroupDao()
        }

        @Provides
        @AppScope
        fun provideConferenceDao(localDataProvider: LocalDataProvider): ConferenceDao {
            return localDataProvider.getConferenceDao()
        }

        @Provides
        @AppScope
        fun provideConferenceParticipantDao(localDataProvider: LocalDataProvider): ConferenceParticipantDao {
            return localDataProvider.getConferenceParticipantDao()
        }
}
