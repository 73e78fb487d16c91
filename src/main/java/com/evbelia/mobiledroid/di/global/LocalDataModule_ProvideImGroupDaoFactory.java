/*
 * Supplies an IMGroupDao from provideImGroupDao on the LocalDataModule kept since construction,
 * given a LocalDataProvider resolved from the injected provider each time get() runs. The static
 * helper wraps the module call in a not-null check, so a null DAO raises NullPointerException
 * instead of reaching a caller.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideImGroupDaoFactory implements Factory<IMGroupDao> {
  private final LocalDataModule module;

  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideImGroupDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public IMGroupDao get() {
    // The module method is called again on every get(); any sharing of the DAO depends on the
    // module and the provider, not on this class.
    return provideImGroupDao(module, localDataProvider.get());
  }

  public static LocalDataModule_ProvideImGroupDaoFactory create(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    return new LocalDataModule_ProvideImGroupDaoFactory(module, localDataProvider);
  }

  public static IMGroupDao provideImGroupDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideImGroupDao(localDataProvider));
  }
}
