/*
 * Builds the OkHttpClient returned by HttpModule.Companion.provideOkHttpUnsafeClient, feeding it
 * the HttpLoggingInterceptor taken from the injected provider. get() resolves the interceptor and
 * delegates to the static method. That method can also be called directly when an interceptor is
 * already at hand.
 */
package com.evbelia.mobiledroid.di.global;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpModule_Companion_ProvideOkHttpUnsafeClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public HttpModule_Companion_ProvideOkHttpUnsafeClientFactory(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor provider is asked on every call, and a fresh module call follows each time.
    return provideOkHttpUnsafeClient(loggingInterceptorProvider.get());
  }

  public static HttpModule_Companion_ProvideOkHttpUnsafeClientFactory create(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new HttpModule_Companion_ProvideOkHttpUnsafeClientFactory(loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpUnsafeClient(HttpLoggingInterceptor loggingInterceptor) {
    // A null result from the module method raises NullPointerException here rather than reaching
    // users of the client.
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideOkHttpUnsafeClient(loggingInterceptor));
  }
}
