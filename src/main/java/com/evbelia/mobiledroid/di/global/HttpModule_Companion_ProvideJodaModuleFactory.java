/*
 * Supplies the Jackson JodaModule built by HttpModule.Companion.provideJodaModule, and
 * checkNotNullFromProvides rejects a null result.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.datatype.joda.JodaModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_Companion_ProvideJodaModuleFactory implements Factory<JodaModule> {
  @Override
  public JodaModule get() {
    return provideJodaModule();
  }

  /**
   * There are no dependencies, so create() returns one shared factory that is created lazily.
   */
  public static HttpModule_Companion_ProvideJodaModuleFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JodaModule provideJodaModule() {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideJodaModule());
  }

  private static final class InstanceHolder {
    private static final HttpModule_Companion_ProvideJodaModuleFactory INSTANCE = new HttpModule_Companion_ProvideJodaModuleFactory();
  }
}
