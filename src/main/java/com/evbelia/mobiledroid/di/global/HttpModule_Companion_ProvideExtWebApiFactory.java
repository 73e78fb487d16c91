/*
 * Creates the ExtWebApi binding by handing a Retrofit instance to
 * HttpModule.Companion.provideExtWebApi and rejecting a null result.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.ExtWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_Companion_ProvideExtWebApiFactory implements Factory<ExtWebApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_Companion_ProvideExtWebApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExtWebApi get() {
    // Retrofit is taken from its provider only here, when the API is requested; the constructor
    // just keeps the provider.
    return provideExtWebApi(retrofitProvider.get());
  }

  public static HttpModule_Companion_ProvideExtWebApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HttpModule_Companion_ProvideExtWebApiFactory(retrofitProvider);
  }

  /**
   * Can be used directly with an existing Retrofit and performs the same non-null check as get().
   */
  public static ExtWebApi provideExtWebApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideExtWebApi(retrofit));
  }
}
