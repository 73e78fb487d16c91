/*
 * Supplies the RxBus produced by AppModule.provideRxBus, and checkNotNullFromProvides turns a null
 * result into an exception.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.bus.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRxBusFactory implements Factory<RxBus> {
  @Override
  public RxBus get() {
    return provideRxBus();
  }

  public static AppModule_ProvideRxBusFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RxBus provideRxBus() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRxBus());
  }

  /**
   * Lazy holder idiom: the one instance is built the first time create() reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideRxBusFactory INSTANCE = new AppModule_ProvideRxBusFactory();
  }
}
