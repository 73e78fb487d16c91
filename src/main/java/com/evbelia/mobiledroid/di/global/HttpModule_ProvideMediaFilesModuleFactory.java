/*
 * Builds a MediaFilesModuleImpl from a MediaFilesApi and an ObjectMapper, without the UserSettings
 * that the file and ExtWeb module factories take. get() resolves the api first and the mapper
 * second. HttpModule.provideMediaFilesModule then constructs the object, and the result is checked
 * for null before it is returned.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.MediaFilesApi;
import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModuleImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideMediaFilesModuleFactory implements Factory<MediaFilesModuleImpl> {
  private final Provider<MediaFilesApi> apiProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_ProvideMediaFilesModuleFactory(Provider<MediaFilesApi> apiProvider,
      Provider<ObjectMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public MediaFilesModuleImpl get() {
    // No instance is kept, so each call yields whatever the module method returns at that time.
    return provideMediaFilesModule(apiProvider.get(), mapperProvider.get());
  }

  public static HttpModule_ProvideMediaFilesModuleFactory create(Provider<MediaFilesApi> apiProvider,
      Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_ProvideMediaFilesModuleFactory(apiProvider, mapperProvider);
  }

  public static MediaFilesModuleImpl provideMediaFilesModule(MediaFilesApi api, ObjectMapper mapper) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideMediaFilesModule(api, mapper));
  }
}
