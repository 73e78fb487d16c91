/*
 * Supplies an ExtWebProviderImpl from a single ExtWebModule dependency. It resolves that module on
 * every get() call and passes it to the static ModernDataModule.provideExtWebProvider, with a null
 * check on the result.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModule;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModernDataModule_ProvideExtWebProviderFactory implements Factory<ExtWebProviderImpl> {
  /**
   * This Provider is the only input. It is called once per get(), never at construction.
   */
  private final Provider<ExtWebModule> networkModuleProvider;

  public ModernDataModule_ProvideExtWebProviderFactory(
      Provider<ExtWebModule> networkModuleProvider) {
    this.networkModuleProvider = networkModuleProvider;
  }

  @Override
  public ExtWebProviderImpl get() {
    // No result is kept, so two get() calls run the module method twice.
    return provideExtWebProvider(networkModuleProvider.get());
  }

  public static ModernDataModule_ProvideExtWebProviderFactory create(
      Provider<ExtWebModule> networkModuleProvider) {
    return new ModernDataModule_ProvideExtWebProviderFactory(networkModuleProvider);
  }

  public static ExtWebProviderImpl provideExtWebProvider(ExtWebModule networkModule) {
    // A null return from the module method becomes a NullPointerException instead of a null
    // provider.
    return Preconditions.checkNotNullFromProvides(ModernDataModule.provideExtWebProvider(networkModule));
  }
}
