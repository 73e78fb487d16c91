/*
 * Supplies the ControllerObservable returned by AppModule.provideObservable, and
 * checkNotNullFromProvides turns a null result into an exception.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.controller.ControllerObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideObservableFactory implements Factory<ControllerObservable> {
  @Override
  public ControllerObservable get() {
    return provideObservable();
  }

  /**
   * The factory has no fields, so one shared instance serves every create() call; it is built when
   * InstanceHolder is first touched.
   */
  public static AppModule_ProvideObservableFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ControllerObservable provideObservable() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideObservable());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideObservableFactory INSTANCE = new AppModule_ProvideObservableFactory();
  }
}
