/*
 * Supplies a DownloadNetworkModuleImpl built by HttpModule.Companion.provideDownloadNetworkModule
 * from the UserSettings alone; no API interface or ObjectMapper is involved.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.modules.DownloadNetworkModuleImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_Companion_ProvideDownloadNetworkModuleFactory implements Factory<DownloadNetworkModuleImpl> {
  private final Provider<UserSettings> userSettingsProvider;

  public HttpModule_Companion_ProvideDownloadNetworkModuleFactory(
      Provider<UserSettings> userSettingsProvider) {
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public DownloadNetworkModuleImpl get() {
    // UserSettings is resolved on each call, so every get() builds a module from whatever settings
    // object the provider returns at that moment.
    return provideDownloadNetworkModule(userSettingsProvider.get());
  }

  public static HttpModule_Companion_ProvideDownloadNetworkModuleFactory create(
      Provider<UserSettings> userSettingsProvider) {
    return new HttpModule_Companion_ProvideDownloadNetworkModuleFactory(userSettingsProvider);
  }

  /**
   * Throws through checkNotNullFromProvides if the module method returns null.
   */
  public static DownloadNetworkModuleImpl provideDownloadNetworkModule(
      UserSettings userSettings) {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideDownloadNetworkModule(userSettings));
  }
}
