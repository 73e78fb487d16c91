/*
 * Supplies the MediaFilesApi by passing a Retrofit from retrofitProvider to
 * HttpModule.Companion.provideMediaFilesApi.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.MediaFilesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_Companion_ProvideMediaFilesApiFactory implements Factory<MediaFilesApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_Companion_ProvideMediaFilesApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MediaFilesApi get() {
    // The provider is consulted at request time, not at construction, so create() only records
    // where Retrofit will come from.
    return provideMediaFilesApi(retrofitProvider.get());
  }

  public static HttpModule_Companion_ProvideMediaFilesApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HttpModule_Companion_ProvideMediaFilesApiFactory(retrofitProvider);
  }

  /**
   * A null MediaFilesApi returned by the module is turned into an exception instead of being
   * injected.
   */
  public static MediaFilesApi provideMediaFilesApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideMediaFilesApi(retrofit));
  }
}
