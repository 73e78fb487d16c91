/*
 * Supplies HistoryRepositoryImpl objects to a Dagger graph. It holds three providers: the history
 * DAO, the item converter and the relations converter. On each get call it reads all three and
 * passes them to the repository constructor. The static create builds the factory from providers,
 * while newInstance takes ready values.
 */
package com.evbelia.mobiledroid.mvvm.database.repository;

import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemRelationsConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.HistoryItemDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryRepositoryImpl_Factory implements Factory<HistoryRepositoryImpl> {
    private final Provider<HistoryItemDao> daoProvider;

    private final Provider<HistoryItemDbConverterImpl> converterProvider;

    private final Provider<HistoryItemRelationsConverterImpl> relationsConverterProvider;

    public HistoryRepositoryImpl_Factory(Provider<HistoryItemDao> daoProvider,
            Provider<HistoryItemDbConverterImpl> converterProvider,
            Provider<HistoryItemRelationsConverterImpl> relationsConverterProvider) {
        this.daoProvider = daoProvider;
        this.converterProvider = converterProvider;
        this.relationsConverterProvider = relationsConverterProvider;
    }

    @Override
    public HistoryRepositoryImpl get() {
        // The providers are read in constructor order: DAO, item converter, relations converter.
        // Because newInstance calls new, every call returns a distinct repository even if the
        // providers return shared objects.
        return newInstance(daoProvider.get(), converterProvider.get(), relationsConverterProvider.get());
    }

    public static HistoryRepositoryImpl_Factory create(Provider<HistoryItemDao> daoProvider,
            Provider<HistoryItemDbConverterImpl> converterProvider,
            Provider<HistoryItemRelationsConverterImpl> relationsConverterProvider) {
        return new HistoryRepositoryImpl_Factory(daoProvider, converterProvider, relationsConverterProvider);
    }

    /**
     * Static, so a caller that already holds the three dependencies can build the repository
     * without any providers.
     */
    public static HistoryRepositoryImpl newInstance(HistoryItemDao dao,
            HistoryItemDbConverterImpl converter, HistoryItemRelationsConverterImpl relationsConverter) {
        return new HistoryRepositoryImpl(dao, converter, relationsConverter);
    }
}
