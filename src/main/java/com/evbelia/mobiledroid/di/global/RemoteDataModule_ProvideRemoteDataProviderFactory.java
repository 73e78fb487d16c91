/*
 * Supplies a RemoteDataProvider by calling a no-argument instance method on the held
 * RemoteDataModule, with a null check on the result. It has no Provider dependencies, and every
 * get() call asks the module again.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteDataModule_ProvideRemoteDataProviderFactory implements Factory<RemoteDataProvider> {
  /**
   * This module instance is the only state. Every get() call invokes its provide method.
   */
  private final RemoteDataModule module;

  public RemoteDataModule_ProvideRemoteDataProviderFactory(RemoteDataModule module) {
    this.module = module;
  }

  @Override
  public RemoteDataProvider get() {
    return provideRemoteDataProvider(module);
  }

  public static RemoteDataModule_ProvideRemoteDataProviderFactory create(RemoteDataModule module) {
    return new RemoteDataModule_ProvideRemoteDataProviderFactory(module);
  }

  public static RemoteDataProvider provideRemoteDataProvider(RemoteDataModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteDataProvider());
  }
}
