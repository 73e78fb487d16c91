/*
 * Builds ServiceMXProviderImpl objects for Dagger from a ServiceMXNetworkModule and the
 * UserSettings, each supplied by an injected provider. create stores the two providers, get
 * resolves them, and newInstance calls the constructor with the resolved values.
 */
package com.evbelia.mobiledroid.mvvm.providers;

import com.evbelia.mobiledroid.mvvm.network.modules.ServiceMXNetworkModule;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceMXProviderImpl_Factory implements Factory<ServiceMXProviderImpl> {
  private final Provider<ServiceMXNetworkModule> networkModuleProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public ServiceMXProviderImpl_Factory(Provider<ServiceMXNetworkModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.networkModuleProvider = networkModuleProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public ServiceMXProviderImpl get() {
    // Nothing is cached here, so each call produces a new ServiceMXProviderImpl built from
    // whatever the providers return at that moment.
    return newInstance(networkModuleProvider.get(), userSettingsProvider.get());
  }

  public static ServiceMXProviderImpl_Factory create(Provider<ServiceMXNetworkModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new ServiceMXProviderImpl_Factory(networkModuleProvider, userSettingsProvider);
  }

  public static ServiceMXProviderImpl newInstance(ServiceMXNetworkModule networkModule,
      UserSettings userSettings) {
    return new ServiceMXProviderImpl(networkModule, userSettings);
  }
}
