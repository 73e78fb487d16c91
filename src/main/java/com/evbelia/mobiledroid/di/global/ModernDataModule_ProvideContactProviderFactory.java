/*
 * Supplies a ContactProviderImpl by combining a ContactMXRepositoryImpl and a
 * ContactMXNetworkModule. On each get() call both are resolved from their Providers and passed to
 * the static ModernDataModule.provideContactProvider. The result is null-checked and not cached.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.repository.ContactMXRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModule;
import com.evbelia.mobiledroid.mvvm.providers.ContactProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModernDataModule_ProvideContactProviderFactory implements Factory<ContactProviderImpl> {
  /**
   * Dereferenced lazily in get(). Each request for a ContactProviderImpl asks this Provider again.
   */
  private final Provider<ContactMXRepositoryImpl> repositoryProvider;

  private final Provider<ContactMXNetworkModule> networkModuleProvider;

  public ModernDataModule_ProvideContactProviderFactory(
      Provider<ContactMXRepositoryImpl> repositoryProvider,
      Provider<ContactMXNetworkModule> networkModuleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkModuleProvider = networkModuleProvider;
  }

  @Override
  public ContactProviderImpl get() {
    // The repository is resolved before the network module. If either Provider throws, no
    // ContactProviderImpl is built.
    return provideContactProvider(repositoryProvider.get(), networkModuleProvider.get());
  }

  public static ModernDataModule_ProvideContactProviderFactory create(
      Provider<ContactMXRepositoryImpl> repositoryProvider,
      Provider<ContactMXNetworkModule> networkModuleProvider) {
    return new ModernDataModule_ProvideContactProviderFactory(repositoryProvider, networkModuleProvider);
  }

  public static ContactProviderImpl provideContactProvider(ContactMXRepositoryImpl repository,
      ContactMXNetworkModule networkModule) {
    // This calls the static method on ModernDataModule itself, not on a companion or an instance.
    // checkNotNullFromProvides rejects a null return with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ModernDataModule.provideContactProvider(repository, networkModule));
  }
}
