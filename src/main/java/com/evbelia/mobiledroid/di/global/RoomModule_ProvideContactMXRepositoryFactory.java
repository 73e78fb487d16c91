/*
 * Builds a ContactMXRepositoryImpl from a ContactMXDao and a ContactMXDbConverterImpl, passing
 * both to the static RoomModule.provideContactMXRepository. It mirrors the Companion repository
 * factory but calls RoomModule directly. Neither factory keeps the repository, so each get()
 * yields what the module returns for the current dependencies.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.ContactMXDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.ContactMXDao;
import com.evbelia.mobiledroid.mvvm.database.repository.ContactMXRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideContactMXRepositoryFactory implements Factory<ContactMXRepositoryImpl> {
  private final Provider<ContactMXDao> daoProvider;

  private final Provider<ContactMXDbConverterImpl> converterProvider;

  public RoomModule_ProvideContactMXRepositoryFactory(Provider<ContactMXDao> daoProvider,
      Provider<ContactMXDbConverterImpl> converterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public ContactMXRepositoryImpl get() {
    // The DAO is requested before the converter, so an exception from the DAO provider means the
    // converter is never fetched.
    return provideContactMXRepository(daoProvider.get(), converterProvider.get());
  }

  public static RoomModule_ProvideContactMXRepositoryFactory create(
      Provider<ContactMXDao> daoProvider, Provider<ContactMXDbConverterImpl> converterProvider) {
    return new RoomModule_ProvideContactMXRepositoryFactory(daoProvider, converterProvider);
  }

  public static ContactMXRepositoryImpl provideContactMXRepository(ContactMXDao dao,
      ContactMXDbConverterImpl converter) {
    // A null repository is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.provideContactMXRepository(dao, converter));
  }
}
