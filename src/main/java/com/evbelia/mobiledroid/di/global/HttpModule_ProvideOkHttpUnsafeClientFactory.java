/*
 * Supplies an OkHttpClient by passing the logging interceptor from its provider to the static
 * HttpModule.provideOkHttpUnsafeClient method. get() resolves the interceptor, and the static
 * helper checks that the result is non-null.
 */
package com.evbelia.mobiledroid.di.global;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpModule_ProvideOkHttpUnsafeClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public HttpModule_ProvideOkHttpUnsafeClientFactory(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so every call resolves the interceptor and invokes the module method
    // again.
    return provideOkHttpUnsafeClient(loggingInterceptorProvider.get());
  }

  public static HttpModule_ProvideOkHttpUnsafeClientFactory create(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new HttpModule_ProvideOkHttpUnsafeClientFactory(loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpUnsafeClient(HttpLoggingInterceptor loggingInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideOkHttpUnsafeClient(loggingInterceptor));
  }
}
