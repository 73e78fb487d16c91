/*
 * Assembles a Retrofit instance from an OkHttpClient and a Jackson ObjectMapper, each drawn from
 * its own provider, by delegating to HttpModule.Companion.provideRetrofit. Retrofit is the type
 * that the API factories in this package take as their only input, such as those for ContactApi,
 * FileApi and ServiceApi.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_Companion_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_Companion_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<ObjectMapper> mapperProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client provider is queried before the mapper
    // provider on every call.
    return provideRetrofit(okHttpClientProvider.get(), mapperProvider.get());
  }

  public static HttpModule_Companion_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_Companion_ProvideRetrofitFactory(okHttpClientProvider, mapperProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, ObjectMapper mapper) {
    // A null Retrofit from the module method becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideRetrofit(okHttpClient, mapper));
  }
}
