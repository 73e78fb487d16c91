/*
 * Supplies an AccountDataProvider through an instance method of a specific RemoteDataModule
 * object. Each get() call resolves a RemoteDataProvider and asks that module to build the account
 * provider from it, then null-checks the result.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataModule_ProvideAccountDataProviderFactory implements Factory<AccountDataProvider> {
  /**
   * Unlike the Providers, the module is held as a plain object and reused by every get() call. The
   * provide method is an instance method.
   */
  private final RemoteDataModule module;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  public RemoteDataModule_ProvideAccountDataProviderFactory(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    this.module = module;
    this.remoteDataProvider = remoteDataProvider;
  }

  @Override
  public AccountDataProvider get() {
    // The RemoteDataProvider is resolved fresh per call and handed to the same module instance
    // each time.
    return provideAccountDataProvider(module, remoteDataProvider.get());
  }

  public static RemoteDataModule_ProvideAccountDataProviderFactory create(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    return new RemoteDataModule_ProvideAccountDataProviderFactory(module, remoteDataProvider);
  }

  public static AccountDataProvider provideAccountDataProvider(RemoteDataModule instance,
      RemoteDataProvider remoteDataProvider) {
    // This calls the method on the given module instance. If the module returns null,
    // checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountDataProvider(remoteDataProvider));
  }
}
