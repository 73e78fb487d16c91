/*
 * Supplies ChatEventConverterImpl to Dagger by calling
 * provideMessageAndCallEventsWithEventConverter on the held RoomConvertersModule. The binding type
 * and the module method carry different names, so a search by type will not find the method.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.ChatEventConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RoomConvertersModule_ProvideMessageAndCallEventsWithEventConverterFactory implements Factory<ChatEventConverterImpl> {
  private final RoomConvertersModule module;

  public RoomConvertersModule_ProvideMessageAndCallEventsWithEventConverterFactory(
      RoomConvertersModule module) {
    this.module = module;
  }

  @Override
  public ChatEventConverterImpl get() {
    // Each call invokes the module method anew, and this class keeps no instance between calls.
    return provideMessageAndCallEventsWithEventConverter(module);
  }

  public static RoomConvertersModule_ProvideMessageAndCallEventsWithEventConverterFactory create(
      RoomConvertersModule module) {
    return new RoomConvertersModule_ProvideMessageAndCallEventsWithEventConverterFactory(module);
  }

  public static ChatEventConverterImpl provideMessageAndCallEventsWithEventConverter(
      RoomConvertersModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideMessageAndCallEventsWithEventConverter());
  }
}
