/*
 * Supplies an ExtWebProviderImpl by passing the ExtWebModule from its single provider to
 * ModernDataModule.Companion.provideExtWebProvider. get() resolves the module and calls the static
 * helper, which checks that the result is not null; as with the other companion factory, no module
 * object is held.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModule;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModernDataModule_Companion_ProvideExtWebProviderFactory implements Factory<ExtWebProviderImpl> {
  private final Provider<ExtWebModule> networkModuleProvider;

  public ModernDataModule_Companion_ProvideExtWebProviderFactory(
      Provider<ExtWebModule> networkModuleProvider) {
    this.networkModuleProvider = networkModuleProvider;
  }

  @Override
  public ExtWebProviderImpl get() {
    // The ExtWebModule is fetched and the companion method runs again on every call.
    return provideExtWebProvider(networkModuleProvider.get());
  }

  public static ModernDataModule_Companion_ProvideExtWebProviderFactory create(
      Provider<ExtWebModule> networkModuleProvider) {
    return new ModernDataModule_Companion_ProvideExtWebProviderFactory(networkModuleProvider);
  }

  public static ExtWebProviderImpl provideExtWebProvider(ExtWebModule networkModule) {
    return Preconditions.checkNotNullFromProvides(ModernDataModule.Companion.provideExtWebProvider(networkModule));
  }
}
