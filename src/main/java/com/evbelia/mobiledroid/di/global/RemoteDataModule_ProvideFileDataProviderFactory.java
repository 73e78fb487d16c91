/*
 * Supplies a FileDataProvider through an instance method of a held RemoteDataModule. Each get()
 * call resolves a RemoteDataProvider and passes it in. The result is null-checked and not
 * retained.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.remote.FileDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataModule_ProvideFileDataProviderFactory implements Factory<FileDataProvider> {
  /**
   * This module instance is fixed at construction, and every get() call uses it. Only the Provider
   * is consulted per call.
   */
  private final RemoteDataModule module;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  public RemoteDataModule_ProvideFileDataProviderFactory(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    this.module = module;
    this.remoteDataProvider = remoteDataProvider;
  }

  @Override
  public FileDataProvider get() {
    // The RemoteDataProvider is resolved lazily here, so constructing the factory creates nothing.
    return provideFileDataProvider(module, remoteDataProvider.get());
  }

  public static RemoteDataModule_ProvideFileDataProviderFactory create(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    return new RemoteDataModule_ProvideFileDataProviderFactory(module, remoteDataProvider);
  }

  public static FileDataProvider provideFileDataProvider(RemoteDataModule instance,
      RemoteDataProvider remoteDataProvider) {
    // If the module returns null for the file provider, checkNotNullFromProvides throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFileDataProvider(remoteDataProvider));
  }
}
