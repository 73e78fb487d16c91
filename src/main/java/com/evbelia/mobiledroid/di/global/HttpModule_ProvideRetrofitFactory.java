/*
 * Supplies a Retrofit instance from HttpModule.provideRetrofit, combining an OkHttpClient and a
 * Jackson ObjectMapper taken from two injected providers. get() resolves both, client first and
 * mapper second, then passes them to the static helper, which rejects a null result.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<ObjectMapper> mapperProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on every call, and this class keeps no instance of its own.
    return provideRetrofit(okHttpClientProvider.get(), mapperProvider.get());
  }

  public static HttpModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_ProvideRetrofitFactory(okHttpClientProvider, mapperProvider);
  }

  /**
   * Can be used without a factory instance when both arguments are already in hand.
   */
  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, ObjectMapper mapper) {
    return Preconditions.checkNotNullFromProvides(HttpModule.provideRetrofit(okHttpClient, mapper));
  }
}
