/*
 * Hands MessageEventDbConverterImpl to Dagger through the module method
 * provideMessageEventDbConverter, with a null check on the result. Both create() and the
 * constructor yield a factory tied to one RoomConvertersModule.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.MessageEventDbConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RoomConvertersModule_ProvideMessageEventDbConverterFactory implements Factory<MessageEventDbConverterImpl> {
  private final RoomConvertersModule module;

  public RoomConvertersModule_ProvideMessageEventDbConverterFactory(RoomConvertersModule module) {
    this.module = module;
  }

  @Override
  public MessageEventDbConverterImpl get() {
    return provideMessageEventDbConverter(module);
  }

  public static RoomConvertersModule_ProvideMessageEventDbConverterFactory create(
      RoomConvertersModule module) {
    return new RoomConvertersModule_ProvideMessageEventDbConverterFactory(module);
  }

  public static MessageEventDbConverterImpl provideMessageEventDbConverter(
      RoomConvertersModule module) {
    // The method is static, so it can be called without building this factory. The null check
    // still applies on that path.
    return Preconditions.checkNotNullFromProvides(module.provideMessageEventDbConverter());
  }
}
