/*
 * Supplies a MediaFilesProviderImpl by resolving a MediaFilesModule and the UserSettings on each
 * get() call. Both are passed to the static ModernDataModule.provideMediaFilesProvider, which is
 * called directly on the class rather than through a Companion. Nothing is cached.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModule;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProviderImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModernDataModule_ProvideMediaFilesProviderFactory implements Factory<MediaFilesProviderImpl> {
  /**
   * The Providers are dereferenced only in get(), so no MediaFilesModule is built until a provider
   * is requested.
   */
  private final Provider<MediaFilesModule> networkModuleProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public ModernDataModule_ProvideMediaFilesProviderFactory(
      Provider<MediaFilesModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.networkModuleProvider = networkModuleProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public MediaFilesProviderImpl get() {
    // The network module is resolved before the user settings. The module method sees fresh values
    // from both Providers on each call.
    return provideMediaFilesProvider(networkModuleProvider.get(), userSettingsProvider.get());
  }

  public static ModernDataModule_ProvideMediaFilesProviderFactory create(
      Provider<MediaFilesModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new ModernDataModule_ProvideMediaFilesProviderFactory(networkModuleProvider, userSettingsProvider);
  }

  public static MediaFilesProviderImpl provideMediaFilesProvider(MediaFilesModule networkModule,
      UserSettings userSettings) {
    // A null result from the module method is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ModernDataModule.provideMediaFilesProvider(networkModule, userSettings));
  }
}
