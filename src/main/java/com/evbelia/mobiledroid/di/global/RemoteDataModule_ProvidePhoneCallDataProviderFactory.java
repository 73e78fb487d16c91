/*
 * Supplies a PhoneCallDataProvider by asking the held RemoteDataModule to build one from a
 * RemoteDataProvider. The RemoteDataProvider is resolved on each get() call, and the result is
 * null-checked and rebuilt every time.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataModule_ProvidePhoneCallDataProviderFactory implements Factory<PhoneCallDataProvider> {
  /**
   * This module is set once at construction and reused for every request, because
   * providePhoneCallDataProvider is an instance method.
   */
  private final RemoteDataModule module;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  public RemoteDataModule_ProvidePhoneCallDataProviderFactory(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    this.module = module;
    this.remoteDataProvider = remoteDataProvider;
  }

  @Override
  public PhoneCallDataProvider get() {
    // Resolution of the RemoteDataProvider happens per call. An exception there stops the call
    // before the module runs.
    return providePhoneCallDataProvider(module, remoteDataProvider.get());
  }

  public static RemoteDataModule_ProvidePhoneCallDataProviderFactory create(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    return new RemoteDataModule_ProvidePhoneCallDataProviderFactory(module, remoteDataProvider);
  }

  public static PhoneCallDataProvider providePhoneCallDataProvider(RemoteDataModule instance,
      RemoteDataProvider remoteDataProvider) {
    // A null PhoneCallDataProvider from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePhoneCallDataProvider(remoteDataProvider));
  }
}
