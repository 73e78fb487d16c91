/*
 * Creates HistoryProviderImpl objects for Dagger from three injected providers: a history
 * repository, a history network module and the user settings. get resolves all three and forwards
 * them to newInstance, which calls the constructor in the same argument order. create is the
 * static entry point that wires the providers into a factory.
 */
package com.evbelia.mobiledroid.mvvm.providers;

import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.HistoryNetworkModule;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryProviderImpl_Factory implements Factory<HistoryProviderImpl> {
  private final Provider<HistoryRepositoryImpl> repositoryProvider;

  private final Provider<HistoryNetworkModule> networkModuleProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public HistoryProviderImpl_Factory(Provider<HistoryRepositoryImpl> repositoryProvider,
      Provider<HistoryNetworkModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkModuleProvider = networkModuleProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public HistoryProviderImpl get() {
    // The three providers are queried left to right on each call, so a provider that builds a
    // fresh object hands a new one to each HistoryProviderImpl.
    return newInstance(repositoryProvider.get(), networkModuleProvider.get(), userSettingsProvider.get());
  }

  public static HistoryProviderImpl_Factory create(Provider<HistoryRepositoryImpl> repositoryProvider,
      Provider<HistoryNetworkModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new HistoryProviderImpl_Factory(repositoryProvider, networkModuleProvider, userSettingsProvider);
  }

  /**
   * Static so callers that already hold the three dependencies can build the provider without
   * going through Provider lookups.
   */
  public static HistoryProviderImpl newInstance(HistoryRepositoryImpl repository,
      HistoryNetworkModule networkModule, UserSettings userSettings) {
    return new HistoryProviderImpl(repository, networkModule, userSettings);
  }
}
