/*
 * Assembles an ExtWebModuleImpl from three collaborators: the ExtWebApi, the UserSettings and a
 * Jackson ObjectMapper. get() reads each provider in turn and passes the values to
 * HttpModule.Companion.provideExtWebModule. The factory holds only the providers and never a built
 * module, so repeated calls run the module method again and may produce distinct instances.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.ExtWebApi;
import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModuleImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_Companion_ProvideExtWebModuleFactory implements Factory<ExtWebModuleImpl> {
  private final Provider<ExtWebApi> apiProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_Companion_ProvideExtWebModuleFactory(Provider<ExtWebApi> apiProvider,
      Provider<UserSettings> userSettingsProvider, Provider<ObjectMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ExtWebModuleImpl get() {
    // Arguments are passed in api, settings, mapper order to match the module signature; a null
    // result throws.
    return provideExtWebModule(apiProvider.get(), userSettingsProvider.get(), mapperProvider.get());
  }

  public static HttpModule_Companion_ProvideExtWebModuleFactory create(
      Provider<ExtWebApi> apiProvider, Provider<UserSettings> userSettingsProvider,
      Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_Companion_ProvideExtWebModuleFactory(apiProvider, userSettingsProvider, mapperProvider);
  }

  /**
   * Static path for callers that already have all three objects, with the same non-null guarantee
   * as get().
   */
  public static ExtWebModuleImpl provideExtWebModule(ExtWebApi api, UserSettings userSettings,
      ObjectMapper mapper) {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideExtWebModule(api, userSettings, mapper));
  }
}
