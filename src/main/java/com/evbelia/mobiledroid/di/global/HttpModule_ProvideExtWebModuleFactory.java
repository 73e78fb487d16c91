/*
 * Builds an ExtWebModuleImpl from three inputs, an ExtWebApi, UserSettings and an ObjectMapper,
 * each pulled from its own provider on every get(). The static provideExtWebModule forwards them
 * in that order to HttpModule.provideExtWebModule and rejects a null result. create() and the
 * constructor only capture the providers.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.ExtWebApi;
import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModuleImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideExtWebModuleFactory implements Factory<ExtWebModuleImpl> {
  private final Provider<ExtWebApi> apiProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_ProvideExtWebModuleFactory(Provider<ExtWebApi> apiProvider,
      Provider<UserSettings> userSettingsProvider, Provider<ObjectMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ExtWebModuleImpl get() {
    // Arguments are evaluated left to right, so the api provider is resolved first, then the
    // settings, then the mapper. If a provider throws, the later ones are not asked.
    return provideExtWebModule(apiProvider.get(), userSettingsProvider.get(), mapperProvider.get());
  }

  public static HttpModule_ProvideExtWebModuleFactory create(Provider<ExtWebApi> apiProvider,
      Provider<UserSettings> userSettingsProvider, Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_ProvideExtWebModuleFactory(apiProvider, userSettingsProvider, mapperProvider);
  }

  public static ExtWebModuleImpl provideExtWebModule(ExtWebApi api, UserSettings userSettings,
      ObjectMapper mapper) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideExtWebModule(api, userSettings, mapper));
  }
}
