/*
 * Supplies VideoViewModel instances for Dagger from two providers, an Application and an RxBus.
 * Each get() call asks both providers in that order and passes the results to newInstance, which
 * builds a fresh view model. The static create and newInstance methods build the factory or the
 * view model directly.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls.video;

import android.app.Application;

import com.evbelia.mobiledroid.mvvm.bus.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoViewModel_Factory implements Factory<VideoViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<RxBus> rxBusProvider;

  public VideoViewModel_Factory(Provider<Application> applicationProvider,
      Provider<RxBus> rxBusProvider) {
    this.applicationProvider = applicationProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public VideoViewModel get() {
    return newInstance(applicationProvider.get(), rxBusProvider.get());
  }

  public static VideoViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<RxBus> rxBusProvider) {
    return new VideoViewModel_Factory(applicationProvider, rxBusProvider);
  }

  /**
   * Builds the view model straight from values already in hand, without going through any
   * provider.
   */
  public static VideoViewModel newInstance(Application application, RxBus rxBus) {
    return new VideoViewModel(application, rxBus);
  }
}
