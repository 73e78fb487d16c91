/*
 * Provides a HistoryNetworkModuleImpl that needs no inputs. HttpModule.provideHistoryNetworkModule
 * builds it each time get() is called.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.modules.HistoryNetworkModuleImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideHistoryNetworkModuleFactory implements Factory<HistoryNetworkModuleImpl> {
  @Override
  public HistoryNetworkModuleImpl get() {
    return provideHistoryNetworkModule();
  }

  public static HttpModule_ProvideHistoryNetworkModuleFactory create() {
    // The factory has no fields, so a single instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static HistoryNetworkModuleImpl provideHistoryNetworkModule() {
    return Preconditions.checkNotNullFromProvides(HttpModule.provideHistoryNetworkModule());
  }

  /**
   * The JVM initializes the holder class on first use of INSTANCE, so create() returns one shared
   * factory without explicit locking.
   */
  private static final class InstanceHolder {
    private static final HttpModule_ProvideHistoryNetworkModuleFactory INSTANCE = new HttpModule_ProvideHistoryNetworkModuleFactory();
  }
}
