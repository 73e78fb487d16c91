/*
 * Supplies the HttpLoggingInterceptor from HttpModule.provideHttpLoggingInterceptor. This is the
 * type that HttpModule_Companion_ProvideOkHttpUnsafeClientFactory takes as its input.
 */
package com.evbelia.mobiledroid.di.global;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor();
  }

  public static HttpModule_ProvideHttpLoggingInterceptorFactory create() {
    // No state is held, so one lazily created holder instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor() {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideHttpLoggingInterceptor());
  }

  private static final class InstanceHolder {
    private static final HttpModule_ProvideHttpLoggingInterceptorFactory INSTANCE = new HttpModule_ProvideHttpLoggingInterceptorFactory();
  }
}
