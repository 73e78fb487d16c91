/*
 * Builds the converters the Room repositories use, each once per ActivityScope component.
 * HistoryItemRelationsConverterImpl receives the ContactMXDbConverterImpl made by
 * provideContactMXDbConverter, so within one component it shares the instance any other consumer
 * of that type receives.
 */
package com.evbelia.mobiledroid.di.global

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.mvvm.database.converter.ContactMXDbConverterImpl
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemDbConverterImpl
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemRelationsConverterImpl

import dagger.Module
import dagger.Provides

@Module
class RoomConvertersModule {

    @ActivityScope
    @Provides
    fun provideHistoryItemDbConverter(): HistoryItemDbConverterImpl
            = HistoryItemDbConverterImpl()

    @ActivityScope
    @Provides
    fun provideHistoryItemRelationsConverter(
        contactMXDbConverter: ContactMXDbConverterImpl): HistoryItemRelationsConverterImpl
            = HistoryItemRelationsConverterImpl(contactMXDbConverter)

    @ActivityScope
    @Provides
    fun provideContactMXDbConverter(): ContactMXDbConverterImpl
            = ContactMXDbConverterImpl()
}
