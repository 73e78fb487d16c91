/*
 * Supplies a CallEventDao: get() resolves a LocalDataProvider from its provider and asks the
 * LocalDataModule instance held since construction to derive the DAO from it. The static helper
 * makes that call and throws NullPointerException if the module returns null, so a missing DAO
 * fails at injection time.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideCallEventDaoFactory implements Factory<CallEventDao> {
  private final LocalDataModule module;

  /**
   * Resolved on each get(); this class stores no LocalDataProvider itself.
   */
  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideCallEventDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public CallEventDao get() {
    return provideCallEventDao(module, localDataProvider.get());
  }

  public static LocalDataModule_ProvideCallEventDaoFactory create(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    return new LocalDataModule_ProvideCallEventDaoFactory(module, localDataProvider);
  }

  /**
   * Can be called directly when a module and a resolved LocalDataProvider are already in hand.
   */
  public static CallEventDao provideCallEventDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideCallEventDao(localDataProvider));
  }
}
