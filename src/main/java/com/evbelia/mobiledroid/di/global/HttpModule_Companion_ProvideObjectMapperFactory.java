/*
 * Supplies a Jackson ObjectMapper to the dependency graph. get() pulls a JodaModule from the held
 * provider and passes it to HttpModule.Companion.provideObjectMapper, while the static create()
 * only wraps that provider in a new factory.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_Companion_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final Provider<JodaModule> jodaModuleProvider;

  public HttpModule_Companion_ProvideObjectMapperFactory(
      Provider<JodaModule> jodaModuleProvider) {
    this.jodaModuleProvider = jodaModuleProvider;
  }

  @Override
  public ObjectMapper get() {
    // Each get() calls the module method again, and nothing is cached in this class.
    return provideObjectMapper(jodaModuleProvider.get());
  }

  public static HttpModule_Companion_ProvideObjectMapperFactory create(
      Provider<JodaModule> jodaModuleProvider) {
    return new HttpModule_Companion_ProvideObjectMapperFactory(jodaModuleProvider);
  }

  public static ObjectMapper provideObjectMapper(JodaModule jodaModule) {
    // Throws NullPointerException if the module method returns null, so callers never receive a
    // null mapper.
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideObjectMapper(jodaModule));
  }
}
