/*
 * Produces a HistoryItemDbConverterImpl from the module's parameterless
 * provideHistoryItemDbConverter method, with no injected dependencies. get() and the static
 * provide method share that single path, and no instance is kept between calls.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemDbConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomConvertersModule_ProvideHistoryItemDbConverterFactory implements Factory<HistoryItemDbConverterImpl> {
  private final RoomConvertersModule module;

  public RoomConvertersModule_ProvideHistoryItemDbConverterFactory(RoomConvertersModule module) {
    this.module = module;
  }

  @Override
  public HistoryItemDbConverterImpl get() {
    return provideHistoryItemDbConverter(module);
  }

  public static RoomConvertersModule_ProvideHistoryItemDbConverterFactory create(
      RoomConvertersModule module) {
    return new RoomConvertersModule_ProvideHistoryItemDbConverterFactory(module);
  }

  public static HistoryItemDbConverterImpl provideHistoryItemDbConverter(RoomConvertersModule instance) {
    // A null result from the module is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryItemDbConverter());
  }
}
