/*
 * Supplies a MediaFilesProviderImpl on each get() call. It resolves a MediaFilesModule and the
 * UserSettings from their Providers, then delegates to ModernDataModule.Companion through the
 * static provideMediaFilesProvider. Nothing is cached between calls.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModule;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProviderImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModernDataModule_Companion_ProvideMediaFilesProviderFactory implements Factory<MediaFilesProviderImpl> {
  /**
   * Resolved only when get() runs, never in the constructor, so creating the factory does not
   * create the network module.
   */
  private final Provider<MediaFilesModule> networkModuleProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public ModernDataModule_Companion_ProvideMediaFilesProviderFactory(
      Provider<MediaFilesModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.networkModuleProvider = networkModuleProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public MediaFilesProviderImpl get() {
    // The network module is fetched before the user settings. Each call yields whatever those
    // Providers return at that moment.
    return provideMediaFilesProvider(networkModuleProvider.get(), userSettingsProvider.get());
  }

  public static ModernDataModule_Companion_ProvideMediaFilesProviderFactory create(
      Provider<MediaFilesModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new ModernDataModule_Companion_ProvideMediaFilesProviderFactory(networkModuleProvider, userSettingsProvider);
  }

  public static MediaFilesProviderImpl provideMediaFilesProvider(MediaFilesModule networkModule,
      UserSettings userSettings) {
    // A null from the Companion method is turned into a NullPointerException here rather than
    // being handed to the caller.
    return Preconditions.checkNotNullFromProvides(ModernDataModule.Companion.provideMediaFilesProvider(networkModule, userSettings));
  }
}
