/*
 * Supplies ExtWebProviderImpl instances to Dagger by taking the single ExtWebModule dependency
 * from an injected provider and passing it to the constructor through newInstance.
 */
package com.evbelia.mobiledroid.mvvm.providers;

import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModule;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExtWebProviderImpl_Factory implements Factory<ExtWebProviderImpl> {
  private final Provider<ExtWebModule> networkModuleProvider;

  public ExtWebProviderImpl_Factory(Provider<ExtWebModule> networkModuleProvider) {
    this.networkModuleProvider = networkModuleProvider;
  }

  @Override
  public ExtWebProviderImpl get() {
    // The module is fetched on every call, and every call yields a new ExtWebProviderImpl.
    return newInstance(networkModuleProvider.get());
  }

  public static ExtWebProviderImpl_Factory create(Provider<ExtWebModule> networkModuleProvider) {
    return new ExtWebProviderImpl_Factory(networkModuleProvider);
  }

  public static ExtWebProviderImpl newInstance(ExtWebModule networkModule) {
    return new ExtWebProviderImpl(networkModule);
  }
}
