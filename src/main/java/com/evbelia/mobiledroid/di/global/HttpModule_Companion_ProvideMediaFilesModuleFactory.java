/*
 * Builds a MediaFilesModuleImpl from a MediaFilesApi and a Jackson ObjectMapper through
 * HttpModule.Companion.provideMediaFilesModule; unlike the ExtWeb and File module factories, it
 * takes no UserSettings. Each get() reads both providers and calls the module anew.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.MediaFilesApi;
import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModuleImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_Companion_ProvideMediaFilesModuleFactory implements Factory<MediaFilesModuleImpl> {
  private final Provider<MediaFilesApi> apiProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_Companion_ProvideMediaFilesModuleFactory(Provider<MediaFilesApi> apiProvider,
      Provider<ObjectMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public MediaFilesModuleImpl get() {
    // The API is passed first and the mapper second, matching the module signature; a null module
    // result throws.
    return provideMediaFilesModule(apiProvider.get(), mapperProvider.get());
  }

  public static HttpModule_Companion_ProvideMediaFilesModuleFactory create(
      Provider<MediaFilesApi> apiProvider, Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_Companion_ProvideMediaFilesModuleFactory(apiProvider, mapperProvider);
  }

  /**
   * Static form for callers that already hold the API and the mapper, with the same null check as
   * get().
   */
  public static MediaFilesModuleImpl provideMediaFilesModule(MediaFilesApi api,
      ObjectMapper mapper) {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideMediaFilesModule(api, mapper));
  }
}
