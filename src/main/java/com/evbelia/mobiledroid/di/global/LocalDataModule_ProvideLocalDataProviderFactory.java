/*
 * Supplies the LocalDataProvider, the type the DAO factories in this package take through their
 * providers. It does this by calling provideLocalDataProvider on the stored LocalDataModule, with
 * no other dependencies.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalDataModule_ProvideLocalDataProviderFactory implements Factory<LocalDataProvider> {
  private final LocalDataModule module;

  public LocalDataModule_ProvideLocalDataProviderFactory(LocalDataModule module) {
    this.module = module;
  }

  @Override
  public LocalDataProvider get() {
    return provideLocalDataProvider(module);
  }

  public static LocalDataModule_ProvideLocalDataProviderFactory create(LocalDataModule module) {
    return new LocalDataModule_ProvideLocalDataProviderFactory(module);
  }

  public static LocalDataProvider provideLocalDataProvider(LocalDataModule instance) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalDataProvider());
  }
}
