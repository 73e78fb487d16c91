/*
 * Hands out a DownloadNetworkModuleImpl built by HttpModule.provideDownloadNetworkModule from
 * UserSettings alone. Unlike the contact and file module factories in this package, it takes no
 * API interface or ObjectMapper.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.modules.DownloadNetworkModuleImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideDownloadNetworkModuleFactory implements Factory<DownloadNetworkModuleImpl> {
  private final Provider<UserSettings> userSettingsProvider;

  public HttpModule_ProvideDownloadNetworkModuleFactory(
      Provider<UserSettings> userSettingsProvider) {
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public DownloadNetworkModuleImpl get() {
    // The settings provider is read on every get(), and the module method runs again each time, so
    // this factory does not hold one DownloadNetworkModuleImpl.
    return provideDownloadNetworkModule(userSettingsProvider.get());
  }

  public static HttpModule_ProvideDownloadNetworkModuleFactory create(
      Provider<UserSettings> userSettingsProvider) {
    return new HttpModule_ProvideDownloadNetworkModuleFactory(userSettingsProvider);
  }

  public static DownloadNetworkModuleImpl provideDownloadNetworkModule(UserSettings userSettings) {
    // A null result from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideDownloadNetworkModule(userSettings));
  }
}
