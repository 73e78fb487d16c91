/*
 * Builds HistoryItemRelationsConverterImpl objects for a Dagger graph: the graph hands in a
 * provider for the contact converter, and every get call pulls one converter from it and passes it
 * to the constructor.
 */
package com.evbelia.mobiledroid.mvvm.database.converter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryItemRelationsConverterImpl_Factory implements Factory<HistoryItemRelationsConverterImpl> {
    private final Provider<ContactMXDbConverterImpl> contactMXDbConverterProvider;

    public HistoryItemRelationsConverterImpl_Factory(
            Provider<ContactMXDbConverterImpl> contactMXDbConverterProvider) {
        this.contactMXDbConverterProvider = contactMXDbConverterProvider;
    }

    @Override
    public HistoryItemRelationsConverterImpl get() {
        // The provider is read here rather than in the constructor, so the contact converter is
        // resolved at the moment a converter is requested, and newInstance yields a fresh object
        // each time.
        return newInstance(contactMXDbConverterProvider.get());
    }

    public static HistoryItemRelationsConverterImpl_Factory create(
            Provider<ContactMXDbConverterImpl> contactMXDbConverterProvider) {
        return new HistoryItemRelationsConverterImpl_Factory(contactMXDbConverterProvider);
    }

    public static HistoryItemRelationsConverterImpl newInstance(
            ContactMXDbConverterImpl contactMXDbConverter) {
        return new HistoryItemRelationsConverterImpl(contactMXDbConverter);
    }
}
