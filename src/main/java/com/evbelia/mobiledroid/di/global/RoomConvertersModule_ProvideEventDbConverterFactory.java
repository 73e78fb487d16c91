/*
 * Produces EventDbConverterImpl for Dagger. get() passes the stored RoomConvertersModule to the
 * static helper, which calls provideEventDbConverter on it.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.EventDbConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RoomConvertersModule_ProvideEventDbConverterFactory implements Factory<EventDbConverterImpl> {
  // This is the module whose method builds each converter. get() calls that method every time, and
  // this class keeps no result between calls.
  private final RoomConvertersModule module;

  public RoomConvertersModule_ProvideEventDbConverterFactory(RoomConvertersModule module) {
    this.module = module;
  }

  @Override
  public EventDbConverterImpl get() {
    return provideEventDbConverter(module);
  }

  public static RoomConvertersModule_ProvideEventDbConverterFactory create(
      RoomConvertersModule module) {
    return new RoomConvertersModule_ProvideEventDbConverterFactory(module);
  }

  public static EventDbConverterImpl provideEventDbConverter(RoomConvertersModule module) {
    // checkNotNullFromProvides throws if the module method returns null, so no binding receives a
    // null converter.
    return Preconditions.checkNotNullFromProvides(module.provideEventDbConverter());
  }
}
