/*
 * Supplies an InstantMessageDataProvider by resolving a RemoteDataProvider and handing it to an
 * instance method of the held RemoteDataModule. Each get() call repeats this, so nothing is cached
 * in the factory. A null result raises a NullPointerException.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataModule_ProvideInstantMessageDataProviderFactory implements Factory<InstantMessageDataProvider> {
  /**
   * The module is shared across all get() calls. The provide method needs this specific instance,
   * not a static entry.
   */
  private final RemoteDataModule module;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  public RemoteDataModule_ProvideInstantMessageDataProviderFactory(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    this.module = module;
    this.remoteDataProvider = remoteDataProvider;
  }

  @Override
  public InstantMessageDataProvider get() {
    // A fresh RemoteDataProvider is obtained from its Provider on every call before the module
    // builds the instant-message provider.
    return provideInstantMessageDataProvider(module, remoteDataProvider.get());
  }

  public static RemoteDataModule_ProvideInstantMessageDataProviderFactory create(
      RemoteDataModule module, Provider<RemoteDataProvider> remoteDataProvider) {
    return new RemoteDataModule_ProvideInstantMessageDataProviderFactory(module, remoteDataProvider);
  }

  public static InstantMessageDataProvider provideInstantMessageDataProvider(RemoteDataModule instance,
      RemoteDataProvider remoteDataProvider) {
    // checkNotNullFromProvides converts a null return from the module into a NullPointerException,
    // so callers always receive an object.
    return Preconditions.checkNotNullFromProvides(instance.provideInstantMessageDataProvider(remoteDataProvider));
  }
}
