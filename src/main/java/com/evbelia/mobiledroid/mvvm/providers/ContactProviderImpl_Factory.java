/*
 * Builds ContactProviderImpl objects for Dagger's dependency graph from a ContactMXRepositoryImpl
 * and a ContactMXNetworkModule, each taken from an injected provider. create wraps the two
 * providers in a factory, get resolves both dependencies, and newInstance passes them to the
 * constructor. Code that already holds both instances can call newInstance directly and skip the
 * providers.
 */
package com.evbelia.mobiledroid.mvvm.providers;

import com.evbelia.mobiledroid.mvvm.database.repository.ContactMXRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModule;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactProviderImpl_Factory implements Factory<ContactProviderImpl> {
  private final Provider<ContactMXRepositoryImpl> repositoryProvider;

  private final Provider<ContactMXNetworkModule> networkModuleProvider;

  public ContactProviderImpl_Factory(Provider<ContactMXRepositoryImpl> repositoryProvider,
      Provider<ContactMXNetworkModule> networkModuleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkModuleProvider = networkModuleProvider;
  }

  @Override
  public ContactProviderImpl get() {
    // Each call resolves both providers again and builds a new object, so whether the dependencies
    // are shared depends on how those providers are scoped.
    return newInstance(repositoryProvider.get(), networkModuleProvider.get());
  }

  public static ContactProviderImpl_Factory create(Provider<ContactMXRepositoryImpl> repositoryProvider,
      Provider<ContactMXNetworkModule> networkModuleProvider) {
    return new ContactProviderImpl_Factory(repositoryProvider, networkModuleProvider);
  }

  public static ContactProviderImpl newInstance(ContactMXRepositoryImpl repository,
      ContactMXNetworkModule networkModule) {
    return new ContactProviderImpl(repository, networkModule);
  }
}
