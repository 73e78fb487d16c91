/*
 * Supplies a ConferenceParticipantDao by asking a stored LocalDataModule to build it from the
 * LocalDataProvider that an injected provider yields. The chain runs from get() to the static
 * helper to the module method, with a not-null check on the way back, so a null DAO surfaces as a
 * NullPointerException.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideConferenceParticipantDaoFactory implements Factory<ConferenceParticipantDao> {
  private final LocalDataModule module;

  /**
   * Looked up lazily: the LocalDataProvider is not resolved until get() runs.
   */
  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideConferenceParticipantDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public ConferenceParticipantDao get() {
    return provideConferenceParticipantDao(module, localDataProvider.get());
  }

  /**
   * Equivalent to calling the constructor directly.
   */
  public static LocalDataModule_ProvideConferenceParticipantDaoFactory create(
      LocalDataModule module, Provider<LocalDataProvider> localDataProvider) {
    return new LocalDataModule_ProvideConferenceParticipantDaoFactory(module, localDataProvider);
  }

  public static ConferenceParticipantDao provideConferenceParticipantDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceParticipantDao(localDataProvider));
  }
}
