/*
 * Supplies a ContactProviderImpl built from a ContactMXRepositoryImpl and a
 * ContactMXNetworkModule, each taken from its own injected provider. get() resolves the repository
 * first and the network module second, then the static helper calls
 * ModernDataModule.Companion.provideContactProvider and rejects a null result. No module instance
 * is stored, since the method is reached through the Companion object.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.repository.ContactMXRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModule;
import com.evbelia.mobiledroid.mvvm.providers.ContactProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModernDataModule_Companion_ProvideContactProviderFactory implements Factory<ContactProviderImpl> {
  /**
   * Resolved on each get(), before the network module.
   */
  private final Provider<ContactMXRepositoryImpl> repositoryProvider;

  private final Provider<ContactMXNetworkModule> networkModuleProvider;

  public ModernDataModule_Companion_ProvideContactProviderFactory(
      Provider<ContactMXRepositoryImpl> repositoryProvider,
      Provider<ContactMXNetworkModule> networkModuleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkModuleProvider = networkModuleProvider;
  }

  @Override
  public ContactProviderImpl get() {
    return provideContactProvider(repositoryProvider.get(), networkModuleProvider.get());
  }

  public static ModernDataModule_Companion_ProvideContactProviderFactory create(
      Provider<ContactMXRepositoryImpl> repositoryProvider,
      Provider<ContactMXNetworkModule> networkModuleProvider) {
    return new ModernDataModule_Companion_ProvideContactProviderFactory(repositoryProvider, networkModuleProvider);
  }

  public static ContactProviderImpl provideContactProvider(ContactMXRepositoryImpl repository,
      ContactMXNetworkModule networkModule) {
    // Throws NullPointerException if the companion method returns null.
    return Preconditions.checkNotNullFromProvides(ModernDataModule.Companion.provideContactProvider(repository, networkModule));
  }
}
