/*
 * Supplies ContactMXRepositoryImpl objects to a Dagger graph. It keeps one provider for the DAO
 * and one for the contact converter, and on every get call it takes one value from each and passes
 * both to the repository constructor. The static create and newInstance methods let code build the
 * factory, or the repository itself, without going through get.
 */
package com.evbelia.mobiledroid.mvvm.database.repository;

import com.evbelia.mobiledroid.mvvm.database.converter.ContactMXDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.ContactMXDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactMXRepositoryImpl_Factory implements Factory<ContactMXRepositoryImpl> {
    private final Provider<ContactMXDao> daoProvider;

    private final Provider<ContactMXDbConverterImpl> converterProvider;

    public ContactMXRepositoryImpl_Factory(Provider<ContactMXDao> daoProvider,
            Provider<ContactMXDbConverterImpl> converterProvider) {
        this.daoProvider = daoProvider;
        this.converterProvider = converterProvider;
    }

    @Override
    public ContactMXRepositoryImpl get() {
        // The DAO is fetched first and the converter second, matching the constructor's parameter
        // order.
        return newInstance(daoProvider.get(), converterProvider.get());
    }

    public static ContactMXRepositoryImpl_Factory create(Provider<ContactMXDao> daoProvider,
            Provider<ContactMXDbConverterImpl> converterProvider) {
        return new ContactMXRepositoryImpl_Factory(daoProvider, converterProvider);
    }

    public static ContactMXRepositoryImpl newInstance(ContactMXDao dao,
            ContactMXDbConverterImpl converter) {
        return new ContactMXRepositoryImpl(dao, converter);
    }
}
