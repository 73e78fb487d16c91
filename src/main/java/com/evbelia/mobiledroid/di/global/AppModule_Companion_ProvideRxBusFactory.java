/*
 * Adapts AppModule.Companion.provideRxBus() to Dagger's Factory<RxBus> through one shared,
 * stateless factory.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.bus.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideRxBusFactory implements Factory<RxBus> {
  @Override
  public RxBus get() {
    return provideRxBus();
  }

  public static AppModule_Companion_ProvideRxBusFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RxBus provideRxBus() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideRxBus());
  }

  /**
   * Java class initialization creates INSTANCE once, on first access from create(), and makes it
   * visible to all threads.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideRxBusFactory INSTANCE = new AppModule_Companion_ProvideRxBusFactory();
  }
}
