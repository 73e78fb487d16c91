/*
 * Exposes AppModule.Companion.provideObservable() to Dagger as a Factory<ControllerObservable>,
 * reusing one stateless factory held in a lazily loaded holder class.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.controller.ControllerObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideObservableFactory implements Factory<ControllerObservable> {
  @Override
  public ControllerObservable get() {
    return provideObservable();
  }

  public static AppModule_Companion_ProvideObservableFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Rejects a null ControllerObservable with NullPointerException, and since nothing is cached,
   * each call reaches the companion method.
   */
  public static ControllerObservable provideObservable() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideObservable());
  }

  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideObservableFactory INSTANCE = new AppModule_Companion_ProvideObservableFactory();
  }
}
