/*
 * Supplies DatesShelter through the static AppModule.provideDatesShelter() rather than the
 * companion object, with a single shared factory returned by create().
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDatesShelterFactory implements Factory<DatesShelter> {
  @Override
  public DatesShelter get() {
    return provideDatesShelter();
  }

  public static AppModule_ProvideDatesShelterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call reaches AppModule again, and a null result becomes a NullPointerException.
   */
  public static DatesShelter provideDatesShelter() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideDatesShelter());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideDatesShelterFactory INSTANCE = new AppModule_ProvideDatesShelterFactory();
  }
}
