/*
 * Provides the Jackson JodaModule built by HttpModule.provideJodaModule. Both ObjectMapper
 * factories in this package take it as their only input.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.datatype.joda.JodaModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideJodaModuleFactory implements Factory<JodaModule> {
  @Override
  public JodaModule get() {
    return provideJodaModule();
  }

  public static HttpModule_ProvideJodaModuleFactory create() {
    // Returns the same holder instance on every call, since the factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static JodaModule provideJodaModule() {
    return Preconditions.checkNotNullFromProvides(HttpModule.provideJodaModule());
  }

  private static final class InstanceHolder {
    private static final HttpModule_ProvideJodaModuleFactory INSTANCE = new HttpModule_ProvideJodaModuleFactory();
  }
}
