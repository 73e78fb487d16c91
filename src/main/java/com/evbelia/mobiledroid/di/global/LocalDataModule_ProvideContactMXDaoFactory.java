/*
 * Supplies a ContactMXDao through LocalDataModule.provideContactMXDao, invoked on the module
 * object handed to the constructor with a LocalDataProvider fetched from its provider. get()
 * delegates to the static helper, which applies Dagger's not-null check to the returned DAO.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideContactMXDaoFactory implements Factory<ContactMXDao> {
  private final LocalDataModule module;

  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideContactMXDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public ContactMXDao get() {
    // The provider is resolved before the module call, on every invocation.
    return provideContactMXDao(module, localDataProvider.get());
  }

  public static LocalDataModule_ProvideContactMXDaoFactory create(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    return new LocalDataModule_ProvideContactMXDaoFactory(module, localDataProvider);
  }

  public static ContactMXDao provideContactMXDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideContactMXDao(localDataProvider));
  }
}
