/*
 * Provides the OkHttp HttpLoggingInterceptor built by
 * HttpModule.Companion.provideHttpLoggingInterceptor; any setup of the interceptor happens in that
 * module method, not here.
 */
package com.evbelia.mobiledroid.di.global;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpModule_Companion_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor();
  }

  /**
   * No dependencies are needed, so one lazily created factory instance is reused.
   */
  public static HttpModule_Companion_ProvideHttpLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null interceptor from the module makes checkNotNullFromProvides throw.
   */
  public static HttpLoggingInterceptor provideHttpLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideHttpLoggingInterceptor());
  }

  private static final class InstanceHolder {
    private static final HttpModule_Companion_ProvideHttpLoggingInterceptorFactory INSTANCE = new HttpModule_Companion_ProvideHttpLoggingInterceptorFactory();
  }
}
