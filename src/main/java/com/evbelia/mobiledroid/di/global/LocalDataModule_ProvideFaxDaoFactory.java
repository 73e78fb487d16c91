/*
 * Supplies a FaxDao by resolving a LocalDataProvider and handing it to provideFaxDao on the stored
 * LocalDataModule. get() and the static helper split the work: the first resolves the dependency,
 * and the second makes the module call and rejects a null result.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideFaxDaoFactory implements Factory<FaxDao> {
  /**
   * Fixed at construction and reused for every DAO request.
   */
  private final LocalDataModule module;

  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideFaxDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public FaxDao get() {
    return provideFaxDao(module, localDataProvider.get());
  }

  public static LocalDataModule_ProvideFaxDaoFactory create(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    // The arguments are not validated here, so a null module fails only when get() runs.
    return new LocalDataModule_ProvideFaxDaoFactory(module, localDataProvider);
  }

  public static FaxDao provideFaxDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideFaxDao(localDataProvider));
  }
}
