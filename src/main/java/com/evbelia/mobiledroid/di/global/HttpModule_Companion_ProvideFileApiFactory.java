/*
 * Supplies the FileApi by calling HttpModule.Companion.provideFileApi with a Retrofit taken from
 * retrofitProvider.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_Companion_ProvideFileApiFactory implements Factory<FileApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_Companion_ProvideFileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApi get() {
    // The Retrofit instance is fetched on each call, and the factory stores no API of its own.
    return provideFileApi(retrofitProvider.get());
  }

  public static HttpModule_Companion_ProvideFileApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HttpModule_Companion_ProvideFileApiFactory(retrofitProvider);
  }

  /**
   * A null FileApi from the module is turned into an exception by checkNotNullFromProvides.
   */
  public static FileApi provideFileApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideFileApi(retrofit));
  }
}
