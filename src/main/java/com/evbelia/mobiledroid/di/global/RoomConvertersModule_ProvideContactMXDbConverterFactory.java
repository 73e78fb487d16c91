/*
 * Builds a ContactMXDbConverterImpl by calling the module's no-argument
 * provideContactMXDbConverter method. It has no other dependencies and stores nothing, so each
 * get() returns the module's result for that call.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.ContactMXDbConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomConvertersModule_ProvideContactMXDbConverterFactory implements Factory<ContactMXDbConverterImpl> {
  private final RoomConvertersModule module;

  public RoomConvertersModule_ProvideContactMXDbConverterFactory(RoomConvertersModule module) {
    this.module = module;
  }

  @Override
  public ContactMXDbConverterImpl get() {
    return provideContactMXDbConverter(module);
  }

  public static RoomConvertersModule_ProvideContactMXDbConverterFactory create(RoomConvertersModule module) {
    return new RoomConvertersModule_ProvideContactMXDbConverterFactory(module);
  }

  public static ContactMXDbConverterImpl provideContactMXDbConverter(RoomConvertersModule instance) {
    // A null return from the module is rejected with a NullPointerException, so callers always
    // receive a non-null converter.
    return Preconditions.checkNotNullFromProvides(instance.provideContactMXDbConverter());
  }
}
