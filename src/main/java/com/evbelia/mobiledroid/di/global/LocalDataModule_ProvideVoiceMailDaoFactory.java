/*
 * Supplies a VoiceMailDao by calling provideVoiceMailDao on the LocalDataModule given to the
 * constructor, using a LocalDataProvider resolved from the injected provider on each get(). The
 * static helper makes the call and throws NullPointerException if the module returns null.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideVoiceMailDaoFactory implements Factory<VoiceMailDao> {
  private final LocalDataModule module;

  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideVoiceMailDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public VoiceMailDao get() {
    // Each call resolves the provider again and asks the module again; no result is held.
    return provideVoiceMailDao(module, localDataProvider.get());
  }

  public static LocalDataModule_ProvideVoiceMailDaoFactory create(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    return new LocalDataModule_ProvideVoiceMailDaoFactory(module, localDataProvider);
  }

  public static VoiceMailDao provideVoiceMailDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideVoiceMailDao(localDataProvider));
  }
}
