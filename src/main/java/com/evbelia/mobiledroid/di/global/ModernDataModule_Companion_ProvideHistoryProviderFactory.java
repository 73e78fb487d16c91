/*
 * Supplies a HistoryProviderImpl through Dagger's Factory interface. Each get() call pulls one
 * value from each of three Providers and passes them to the static provideHistoryProvider, which
 * forwards to ModernDataModule.Companion. The factory caches nothing, so every get() runs the
 * module method again.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.HistoryNetworkModule;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModernDataModule_Companion_ProvideHistoryProviderFactory implements Factory<HistoryProviderImpl> {
  /**
   * The Providers are stored unresolved at construction and only dereferenced inside get(), so the
   * dependencies are not built until a HistoryProviderImpl is actually requested.
   */
  private final Provider<HistoryRepositoryImpl> repositoryProvider;

  private final Provider<HistoryNetworkModule> networkModuleProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public ModernDataModule_Companion_ProvideHistoryProviderFactory(
      Provider<HistoryRepositoryImpl> repositoryProvider,
      Provider<HistoryNetworkModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkModuleProvider = networkModuleProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public HistoryProviderImpl get() {
    // Java evaluates the arguments left to right, so the repository is obtained first, then the
    // network module, then the user settings. An exception from any of them propagates before the
    // module method runs.
    return provideHistoryProvider(repositoryProvider.get(), networkModuleProvider.get(), userSettingsProvider.get());
  }

  public static ModernDataModule_Companion_ProvideHistoryProviderFactory create(
      Provider<HistoryRepositoryImpl> repositoryProvider,
      Provider<HistoryNetworkModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new ModernDataModule_Companion_ProvideHistoryProviderFactory(repositoryProvider, networkModuleProvider, userSettingsProvider);
  }

  public static HistoryProviderImpl provideHistoryProvider(HistoryRepositoryImpl repository,
      HistoryNetworkModule networkModule, UserSettings userSettings) {
    // checkNotNullFromProvides throws a NullPointerException if the Companion method returns null,
    // so a null provider never reaches callers.
    return Preconditions.checkNotNullFromProvides(ModernDataModule.Companion.provideHistoryProvider(repository, networkModule, userSettings));
  }
}
