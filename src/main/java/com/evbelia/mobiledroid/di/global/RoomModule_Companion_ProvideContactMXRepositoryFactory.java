/*
 * Assembles a ContactMXRepositoryImpl from two dependencies, a ContactMXDao and a
 * ContactMXDbConverterImpl, by passing both to provideContactMXRepository on RoomModule.Companion.
 * Nothing is cached here, so each get() asks both providers again before calling the Companion
 * method.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.ContactMXDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.ContactMXDao;
import com.evbelia.mobiledroid.mvvm.database.repository.ContactMXRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_Companion_ProvideContactMXRepositoryFactory implements Factory<ContactMXRepositoryImpl> {
  private final Provider<ContactMXDao> daoProvider;

  private final Provider<ContactMXDbConverterImpl> converterProvider;

  public RoomModule_Companion_ProvideContactMXRepositoryFactory(Provider<ContactMXDao> daoProvider,
      Provider<ContactMXDbConverterImpl> converterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public ContactMXRepositoryImpl get() {
    // Java evaluates arguments left to right, so the DAO is fetched before the converter. A
    // failure in the DAO provider stops the call before the converter is requested.
    return provideContactMXRepository(daoProvider.get(), converterProvider.get());
  }

  public static RoomModule_Companion_ProvideContactMXRepositoryFactory create(
      Provider<ContactMXDao> daoProvider, Provider<ContactMXDbConverterImpl> converterProvider) {
    return new RoomModule_Companion_ProvideContactMXRepositoryFactory(daoProvider, converterProvider);
  }

  public static ContactMXRepositoryImpl provideContactMXRepository(ContactMXDao dao,
      ContactMXDbConverterImpl converter) {
    // A null repository from the Companion method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.provideContactMXRepository(dao, converter));
  }
}
