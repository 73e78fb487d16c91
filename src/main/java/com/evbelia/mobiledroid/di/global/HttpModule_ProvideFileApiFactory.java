/*
 * Supplies a FileApi by handing the Retrofit from its provider to HttpModule.provideFileApi.
 * FileApi is in turn the first input of HttpModule_ProvideFileNetworkModuleFactory.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideFileApiFactory implements Factory<FileApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvideFileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApi get() {
    // Each call fetches Retrofit again and reruns the module method, and nothing is kept between
    // calls.
    return provideFileApi(retrofitProvider.get());
  }

  public static HttpModule_ProvideFileApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvideFileApiFactory(retrofitProvider);
  }

  public static FileApi provideFileApi(Retrofit retrofit) {
    // A null FileApi raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideFileApi(retrofit));
  }
}
