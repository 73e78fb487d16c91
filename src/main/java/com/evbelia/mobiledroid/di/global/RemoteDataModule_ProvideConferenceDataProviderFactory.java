/*
 * Supplies a ConferenceDataProvider by resolving a RemoteDataProvider and passing it to an
 * instance method of the held RemoteDataModule. Each get() call repeats both steps, and a null
 * result from the module raises a NullPointerException.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataModule_ProvideConferenceDataProviderFactory implements Factory<ConferenceDataProvider> {
  /**
   * The module object is fixed for the factory's lifetime. Only the RemoteDataProvider is resolved
   * anew on each request.
   */
  private final RemoteDataModule module;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  public RemoteDataModule_ProvideConferenceDataProviderFactory(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    this.module = module;
    this.remoteDataProvider = remoteDataProvider;
  }

  @Override
  public ConferenceDataProvider get() {
    // The RemoteDataProvider must be resolvable before the module method runs. A failure there
    // propagates unchanged.
    return provideConferenceDataProvider(module, remoteDataProvider.get());
  }

  public static RemoteDataModule_ProvideConferenceDataProviderFactory create(
      RemoteDataModule module, Provider<RemoteDataProvider> remoteDataProvider) {
    return new RemoteDataModule_ProvideConferenceDataProviderFactory(module, remoteDataProvider);
  }

  public static ConferenceDataProvider provideConferenceDataProvider(RemoteDataModule instance,
      RemoteDataProvider remoteDataProvider) {
    // checkNotNullFromProvides makes sure callers never get a null ConferenceDataProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceDataProvider(remoteDataProvider));
  }
}
