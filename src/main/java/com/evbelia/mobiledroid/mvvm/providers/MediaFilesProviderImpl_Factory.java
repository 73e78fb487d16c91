/*
 * Produces MediaFilesProviderImpl objects for Dagger by combining a MediaFilesModule and the
 * UserSettings, both obtained from injected providers. get resolves the pair and hands them to
 * newInstance, which invokes the constructor.
 */
package com.evbelia.mobiledroid.mvvm.providers;

import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModule;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaFilesProviderImpl_Factory implements Factory<MediaFilesProviderImpl> {
  private final Provider<MediaFilesModule> networkModuleProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public MediaFilesProviderImpl_Factory(Provider<MediaFilesModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.networkModuleProvider = networkModuleProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public MediaFilesProviderImpl get() {
    // Every call reads both providers and returns a fresh instance; nothing is cached in this
    // class.
    return newInstance(networkModuleProvider.get(), userSettingsProvider.get());
  }

  public static MediaFilesProviderImpl_Factory create(Provider<MediaFilesModule> networkModuleProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new MediaFilesProviderImpl_Factory(networkModuleProvider, userSettingsProvider);
  }

  /**
   * The argument order matches the constructor: the network module first, then the settings.
   */
  public static MediaFilesProviderImpl newInstance(MediaFilesModule networkModule,
      UserSettings userSettings) {
    return new MediaFilesProviderImpl(networkModule, userSettings);
  }
}
