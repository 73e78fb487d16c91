/*
 * Supplies an ObjectMapper built from a JodaModule by way of HttpModule.provideObjectMapper. It
 * takes the same input as HttpModule_Companion_ProvideObjectMapperFactory, but it calls the
 * module's own static method rather than the one on HttpModule.Companion.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final Provider<JodaModule> jodaModuleProvider;

  public HttpModule_ProvideObjectMapperFactory(Provider<JodaModule> jodaModuleProvider) {
    this.jodaModuleProvider = jodaModuleProvider;
  }

  @Override
  public ObjectMapper get() {
    // The JodaModule provider is asked on every call, and the mapper is rebuilt by the module
    // method each time.
    return provideObjectMapper(jodaModuleProvider.get());
  }

  public static HttpModule_ProvideObjectMapperFactory create(
      Provider<JodaModule> jodaModuleProvider) {
    return new HttpModule_ProvideObjectMapperFactory(jodaModuleProvider);
  }

  public static ObjectMapper provideObjectMapper(JodaModule jodaModule) {
    // A null mapper from the module raises NullPointerException here at the point of injection.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideObjectMapper(jodaModule));
  }
}
