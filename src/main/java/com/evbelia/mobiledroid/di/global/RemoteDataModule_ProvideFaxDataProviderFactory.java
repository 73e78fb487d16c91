/*
 * Supplies a FaxDataProvider by asking a held RemoteDataModule instance to build one from a
 * freshly resolved RemoteDataProvider. Each get() call does this again, and a null result raises a
 * NullPointerException.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.remote.FaxDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataModule_ProvideFaxDataProviderFactory implements Factory<FaxDataProvider> {
  /**
   * The module is held directly and reused because provideFaxDataProvider is an instance method.
   */
  private final RemoteDataModule module;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  public RemoteDataModule_ProvideFaxDataProviderFactory(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    this.module = module;
    this.remoteDataProvider = remoteDataProvider;
  }

  @Override
  public FaxDataProvider get() {
    // The RemoteDataProvider is resolved per call. No FaxDataProvider is kept between calls.
    return provideFaxDataProvider(module, remoteDataProvider.get());
  }

  public static RemoteDataModule_ProvideFaxDataProviderFactory create(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    return new RemoteDataModule_ProvideFaxDataProviderFactory(module, remoteDataProvider);
  }

  public static FaxDataProvider provideFaxDataProvider(RemoteDataModule instance,
      RemoteDataProvider remoteDataProvider) {
    // checkNotNullFromProvides throws NullPointerException when the module hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideFaxDataProvider(remoteDataProvider));
  }
}
