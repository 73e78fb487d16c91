/*
 * Creates a FileNetworkModuleImpl from a FileApi, UserSettings and an ObjectMapper, with the same
 * shape as the ExtWeb module factory. get() resolves the three providers and passes the values to
 * provideFileNetworkModule. That method calls HttpModule.provideFileNetworkModule and checks the
 * result for null. The providers themselves decide whether the same api, settings or mapper are
 * shared with other modules.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.FileApi;
import com.evbelia.mobiledroid.mvvm.network.modules.FileNetworkModuleImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideFileNetworkModuleFactory implements Factory<FileNetworkModuleImpl> {
  private final Provider<FileApi> apiProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_ProvideFileNetworkModuleFactory(Provider<FileApi> apiProvider,
      Provider<UserSettings> userSettingsProvider, Provider<ObjectMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public FileNetworkModuleImpl get() {
    // Inputs are fetched in parameter order: the api first, then the settings, then the mapper.
    return provideFileNetworkModule(apiProvider.get(), userSettingsProvider.get(), mapperProvider.get());
  }

  public static HttpModule_ProvideFileNetworkModuleFactory create(Provider<FileApi> apiProvider,
      Provider<UserSettings> userSettingsProvider, Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_ProvideFileNetworkModuleFactory(apiProvider, userSettingsProvider, mapperProvider);
  }

  public static FileNetworkModuleImpl provideFileNetworkModule(FileApi api,
      UserSettings userSettings, ObjectMapper mapper) {
    // A null module result throws NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideFileNetworkModule(api, userSettings, mapper));
  }
}
