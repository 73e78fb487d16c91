/*
 * Turns the provided Retrofit into an ExtWebApi through HttpModule.provideExtWebApi. ExtWebApi is
 * the first input of HttpModule_ProvideExtWebModuleFactory.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.ExtWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideExtWebApiFactory implements Factory<ExtWebApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvideExtWebApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExtWebApi get() {
    // Retrofit is requested anew on each call.
    return provideExtWebApi(retrofitProvider.get());
  }

  public static HttpModule_ProvideExtWebApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvideExtWebApiFactory(retrofitProvider);
  }

  public static ExtWebApi provideExtWebApi(Retrofit retrofit) {
    // A null ExtWebApi from the module surfaces here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideExtWebApi(retrofit));
  }
}
