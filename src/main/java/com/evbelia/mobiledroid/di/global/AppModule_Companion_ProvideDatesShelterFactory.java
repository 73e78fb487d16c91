/*
 * Supplies DatesShelter to Dagger by delegating to AppModule.Companion.provideDatesShelter(). The
 * factory has no state, so one shared instance serves all callers.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideDatesShelterFactory implements Factory<DatesShelter> {
  @Override
  public DatesShelter get() {
    return provideDatesShelter();
  }

  public static AppModule_Companion_ProvideDatesShelterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null from the companion method is turned into a NullPointerException here rather than
   * reaching an injected field.
   */
  public static DatesShelter provideDatesShelter() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideDatesShelter());
  }

  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideDatesShelterFactory INSTANCE = new AppModule_Companion_ProvideDatesShelterFactory();
  }
}
