/*
 * Supplies the Activity binding for FaxActivity as a Dagger Factory. On every get() it asks the
 * injected provider for a FaxActivity and hands it to the module's static provideActivity.
 */
package com.evbelia.mobiledroid.view.activities.fax.fax;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FaxActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<FaxActivity> activityProvider;

  public FaxActivityModule_ProvideActivityFactory(Provider<FaxActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static FaxActivityModule_ProvideActivityFactory create(
      Provider<FaxActivity> activityProvider) {
    return new FaxActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(FaxActivity activity) {
    // This calls FaxActivityModule.provideActivity directly, not the companion, and turns a null
    // result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(FaxActivityModule.provideActivity(activity));
  }
}
