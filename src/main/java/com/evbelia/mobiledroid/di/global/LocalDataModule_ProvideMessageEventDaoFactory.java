/*
 * Supplies a MessageEventDao: get() resolves a LocalDataProvider from its provider and passes it,
 * with the LocalDataModule stored at construction, to the static helper. That helper calls the
 * module's instance method and applies the not-null check, so a null DAO fails with
 * NullPointerException.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideMessageEventDaoFactory implements Factory<MessageEventDao> {
  private final LocalDataModule module;

  /**
   * Kept as a Provider, so resolution waits until a MessageEventDao is requested.
   */
  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideMessageEventDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public MessageEventDao get() {
    return provideMessageEventDao(module, localDataProvider.get());
  }

  public static LocalDataModule_ProvideMessageEventDaoFactory create(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    return new LocalDataModule_ProvideMessageEventDaoFactory(module, localDataProvider);
  }

  public static MessageEventDao provideMessageEventDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageEventDao(localDataProvider));
  }
}
