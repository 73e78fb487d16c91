/*
 * Supplies Distributor through the static AppModule.provideDistributor(), keeping one stateless
 * factory that create() hands to every caller.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.bus.Distributor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDistributorFactory implements Factory<Distributor> {
  @Override
  public Distributor get() {
    return provideDistributor();
  }

  public static AppModule_ProvideDistributorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Distributor provideDistributor() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideDistributor());
  }

  /**
   * The nested holder is loaded only when create() first touches INSTANCE, so the factory is built
   * on demand.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideDistributorFactory INSTANCE = new AppModule_ProvideDistributorFactory();
  }
}
