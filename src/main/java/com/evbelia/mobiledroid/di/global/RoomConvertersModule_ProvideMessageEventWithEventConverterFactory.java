/*
 * Produces MessageEventWithEventConverterImpl for Dagger by calling
 * provideMessageEventWithEventConverter on a stored RoomConvertersModule. get() delegates to the
 * static method, so both routes throw on a null result instead of passing it on.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.MessageEventWithEventConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RoomConvertersModule_ProvideMessageEventWithEventConverterFactory implements Factory<MessageEventWithEventConverterImpl> {
  private final RoomConvertersModule module;

  public RoomConvertersModule_ProvideMessageEventWithEventConverterFactory(
      RoomConvertersModule module) {
    // The module reference is fixed here. If null is passed, the fault surfaces only later, as a
    // NullPointerException on the first get().
    this.module = module;
  }

  @Override
  public MessageEventWithEventConverterImpl get() {
    return provideMessageEventWithEventConverter(module);
  }

  public static RoomConvertersModule_ProvideMessageEventWithEventConverterFactory create(
      RoomConvertersModule module) {
    return new RoomConvertersModule_ProvideMessageEventWithEventConverterFactory(module);
  }

  public static MessageEventWithEventConverterImpl provideMessageEventWithEventConverter(
      RoomConvertersModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideMessageEventWithEventConverter());
  }
}
