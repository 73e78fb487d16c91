/*
 * Supplies VideoCallViewModel instances for Dagger. Each get() call takes an Application from the
 * injected provider and passes it to newInstance, which builds a fresh view model, so no instance
 * is reused between calls.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoCallViewModel_Factory implements Factory<VideoCallViewModel> {
  private final Provider<Application> applicationProvider;

  public VideoCallViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public VideoCallViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static VideoCallViewModel_Factory create(Provider<Application> applicationProvider) {
    return new VideoCallViewModel_Factory(applicationProvider);
  }

  /**
   * Lets callers build the view model from an Application they already hold, with no provider
   * involved.
   */
  public static VideoCallViewModel newInstance(Application application) {
    return new VideoCallViewModel(application);
  }
}
