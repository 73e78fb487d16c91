/*
 * Builds a FileNetworkModuleImpl from a FileApi, the UserSettings and a Jackson ObjectMapper,
 * following the same pattern as the ExtWeb module factory but with FileApi in place of ExtWebApi.
 * Each get() resolves the three providers and calls HttpModule.Companion.provideFileNetworkModule;
 * no module instance is kept between calls.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.FileApi;
import com.evbelia.mobiledroid.mvvm.network.modules.FileNetworkModuleImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_Companion_ProvideFileNetworkModuleFactory implements Factory<FileNetworkModuleImpl> {
  private final Provider<FileApi> apiProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_Companion_ProvideFileNetworkModuleFactory(Provider<FileApi> apiProvider,
      Provider<UserSettings> userSettingsProvider, Provider<ObjectMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public FileNetworkModuleImpl get() {
    // Providers are read in parameter order: API, then settings, then mapper.
    return provideFileNetworkModule(apiProvider.get(), userSettingsProvider.get(), mapperProvider.get());
  }

  public static HttpModule_Companion_ProvideFileNetworkModuleFactory create(
      Provider<FileApi> apiProvider, Provider<UserSettings> userSettingsProvider,
      Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_Companion_ProvideFileNetworkModuleFactory(apiProvider, userSettingsProvider, mapperProvider);
  }

  /**
   * Lets a caller that already has the three dependencies build the module directly; like get(),
   * it throws if the module method returns null.
   */
  public static FileNetworkModuleImpl provideFileNetworkModule(FileApi api,
      UserSettings userSettings, ObjectMapper mapper) {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideFileNetworkModule(api, userSettings, mapper));
  }
}
