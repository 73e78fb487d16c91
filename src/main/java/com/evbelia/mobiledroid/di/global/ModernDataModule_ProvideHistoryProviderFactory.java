/*
 * Supplies a HistoryProviderImpl from a repository, a network module and the user settings. get()
 * resolves all three Providers and passes them to the static
 * ModernDataModule.provideHistoryProvider, which is reached directly on the class rather than
 * through a Companion object. Every call rebuilds the result.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.HistoryNetworkModule;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModernDataModule_ProvideHistoryProviderFactory implements Factory<HistoryProviderImpl> {
  /**
   * All three Providers are kept unresolved until get(). Constructing the factory therefore
   * triggers no dependency creation.
   */
  private final Provider<HistoryRepositoryImpl> repositoryProvider;

  private final Provider<HistoryNetworkModule> networkModuleProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public ModernDataModule_ProvideHistoryProviderFactory(
      Provider<HistoryRepositoryImpl> repositoryProvider,
      Provider<HistoryNetworkModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkModuleProvider = networkModuleProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public HistoryProviderImpl get() {
    // The arguments resolve in order: repository, network module, user settings. Any exception
    // thrown while resolving stops the call before the module method is invoked.
    return provideHistoryProvider(repositoryProvider.get(), networkModuleProvider.get(), userSettingsProvider.get());
  }

  public static ModernDataModule_ProvideHistoryProviderFactory create(
      Provider<HistoryRepositoryImpl> repositoryProvider,
      Provider<HistoryNetworkModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    // Static entry point equivalent to the constructor. It wires the three Providers without
    // resolving them.
    return new ModernDataModule_ProvideHistoryProviderFactory(repositoryProvider, networkModuleProvider, userSettingsProvider);
  }

  public static HistoryProviderImpl provideHistoryProvider(HistoryRepositoryImpl repository,
      HistoryNetworkModule networkModule, UserSettings userSettings) {
    // checkNotNullFromProvides guarantees a non-null HistoryProviderImpl by throwing
    // NullPointerException when the module method yields null.
    return Preconditions.checkNotNullFromProvides(ModernDataModule.provideHistoryProvider(repository, networkModule, userSettings));
  }
}
