/*
 * Wraps AppModule.Companion.provideDistributor() as a Dagger Factory<Distributor>, handing out one
 * shared factory object from create().
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.bus.Distributor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideDistributorFactory implements Factory<Distributor> {
  @Override
  public Distributor get() {
    return provideDistributor();
  }

  public static AppModule_Companion_ProvideDistributorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Distributor provideDistributor() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideDistributor());
  }

  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideDistributorFactory INSTANCE = new AppModule_Companion_ProvideDistributorFactory();
  }
}
