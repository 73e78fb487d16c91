/*
 * Supplies CallEventDbConverterImpl instances to Dagger by calling provideCallEventDbConverter on
 * the RoomConvertersModule held since construction. get() and the static provide method share one
 * path, so callers with or without a factory object get the same null check.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.CallEventDbConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RoomConvertersModule_ProvideCallEventDbConverterFactory implements Factory<CallEventDbConverterImpl> {
  private final RoomConvertersModule module;

  public RoomConvertersModule_ProvideCallEventDbConverterFactory(RoomConvertersModule module) {
    this.module = module;
  }

  @Override
  public CallEventDbConverterImpl get() {
    return provideCallEventDbConverter(module);
  }

  public static RoomConvertersModule_ProvideCallEventDbConverterFactory create(
      RoomConvertersModule module) {
    return new RoomConvertersModule_ProvideCallEventDbConverterFactory(module);
  }

  public static CallEventDbConverterImpl provideCallEventDbConverter(RoomConvertersModule module) {
    // A null from the module method is rejected here with a NullPointerException rather than
    // handed to dependents.
    return Preconditions.checkNotNullFromProvides(module.provideCallEventDbConverter());
  }
}
