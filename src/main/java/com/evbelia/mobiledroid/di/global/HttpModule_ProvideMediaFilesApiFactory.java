/*
 * Derives a MediaFilesApi from the provided Retrofit through HttpModule.provideMediaFilesApi. This
 * is the api type that HttpModule_ProvideMediaFilesModuleFactory consumes.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.MediaFilesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideMediaFilesApiFactory implements Factory<MediaFilesApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvideMediaFilesApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MediaFilesApi get() {
    // Retrofit is requested from the provider on each call, and the module method runs every time.
    return provideMediaFilesApi(retrofitProvider.get());
  }

  public static HttpModule_ProvideMediaFilesApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvideMediaFilesApiFactory(retrofitProvider);
  }

  public static MediaFilesApi provideMediaFilesApi(Retrofit retrofit) {
    // A null module result raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideMediaFilesApi(retrofit));
  }
}
