/*
 * Supplies the Room database and the history and contact repositories built on it.
 * provideRoomDatabase gets ZuDatabase from getInstance, using a Context that must be bound
 * elsewhere in the graph. Each DAO is then taken from that database, and each repository combines
 * a DAO with converters from the included RoomConvertersModule. HistoryRepository is bound to
 * HistoryRepositoryImpl, while the contact repository has no interface binding.
 */
package com.evbelia.mobiledroid.di.global

import android.content.Context

import com.evbelia.mobiledroid.di.scopes.AppScope
import com.evbelia.mobiledroid.mvvm.database.ZuDatabase
import com.evbelia.mobiledroid.mvvm.database.converter.ContactMXDbConverterImpl
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemDbConverterImpl
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemRelationsConverterImpl
import com.evbelia.mobiledroid.mvvm.database.dao.ContactMXDao
import com.evbelia.mobiledroid.mvvm.database.dao.HistoryItemDao
import com.evbelia.mobiledroid.mvvm.database.repository.ContactMXRepositoryImpl
import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepository
import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepositoryImpl

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module(includes = [
    RoomConvertersModule::class
])
abstract class RoomModule {

    @AppScope
    @Binds
    abstract fun bindHistoryRepository(
        repositoryImpl: HistoryRepositoryImpl
    ): HistoryRepository

    @Module
    companion object {
        @Provides
        @JvmStatic
        @AppScope
        fun provideRoomDatabase(context: Context): ZuDatabase
                = ZuDatabase.getInstance(context)

        @Provides
        @JvmStatic
        @AppScope
        fun provideHistoryRepository(
            dao: HistoryItemDao,
            converter: HistoryItemDbConverterImpl,
            relationsConverter: HistoryItemRelationsConverterImpl
        ): HistoryRepositoryImpl = HistoryRepositoryImpl(dao, converter, relationsConverter)

        @Provides
        @JvmStatic
        @AppScope
        fun provideContactMXRepository(
            dao: ContactMXDao,
            converter: ContactMXDbConverterImpl
        ) = ContactMXRepositoryImpl(dao, converter)

        /**
         * Both DAO functions take the scoped ZuDatabase, so the two DAOs come from the component's
         * single database instance.
         */
        @Provides
        @JvmStatic
        @AppScope
        fun provideHistoryItemDao(
            database: ZuDatabase
        ): HistoryItemDao = database.historyItemDao()

        @Provides
        @JvmStatic
        @AppScope
        fun provideContactMXDao(
            database: ZuDatabase
        ): ContactMXDao = database.contactMXDao()
    }
}
