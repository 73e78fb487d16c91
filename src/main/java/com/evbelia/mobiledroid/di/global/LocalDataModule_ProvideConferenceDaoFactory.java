/*
 * Supplies a ConferenceDao from LocalDataModule.provideConferenceDao, an instance method, so this
 * class keeps the module it was constructed with alongside a provider of LocalDataProvider. Each
 * get() resolves the provider and calls through the static helper, which rejects a null DAO with a
 * NullPointerException.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideConferenceDaoFactory implements Factory<ConferenceDao> {
  private final LocalDataModule module;

  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideConferenceDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public ConferenceDao get() {
    // A new provider lookup and module call happen every time, because nothing is memoized here.
    return provideConferenceDao(module, localDataProvider.get());
  }

  public static LocalDataModule_ProvideConferenceDaoFactory create(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    return new LocalDataModule_ProvideConferenceDaoFactory(module, localDataProvider);
  }

  public static ConferenceDao provideConferenceDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceDao(localDataProvider));
  }
}
