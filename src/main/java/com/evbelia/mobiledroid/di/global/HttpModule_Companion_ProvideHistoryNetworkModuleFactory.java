/*
 * Supplies a HistoryNetworkModuleImpl from HttpModule.Companion.provideHistoryNetworkModule, which
 * takes no arguments, so the factory needs no providers.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.modules.HistoryNetworkModuleImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_Companion_ProvideHistoryNetworkModuleFactory implements Factory<HistoryNetworkModuleImpl> {
  @Override
  public HistoryNetworkModuleImpl get() {
    return provideHistoryNetworkModule();
  }

  /**
   * A single stateless factory instance is shared by all callers of create(); it is created on
   * first access to InstanceHolder.
   */
  public static HttpModule_Companion_ProvideHistoryNetworkModuleFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Calls the module each time; a null return throws rather than being handed out.
   */
  public static HistoryNetworkModuleImpl provideHistoryNetworkModule() {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideHistoryNetworkModule());
  }

  private static final class InstanceHolder {
    private static final HttpModule_Companion_ProvideHistoryNetworkModuleFactory INSTANCE = new HttpModule_Companion_ProvideHistoryNetworkModuleFactory();
  }
}
