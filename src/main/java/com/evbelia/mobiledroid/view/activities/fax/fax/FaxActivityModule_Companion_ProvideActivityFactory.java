/*
 * Supplies the Activity binding for FaxActivity as a Dagger Factory. Each get() asks the injected
 * provider for a FaxActivity and passes it through the module companion's provideActivity.
 */
package com.evbelia.mobiledroid.view.activities.fax.fax;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FaxActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<FaxActivity> activityProvider;

  public FaxActivityModule_Companion_ProvideActivityFactory(Provider<FaxActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static FaxActivityModule_Companion_ProvideActivityFactory create(
      Provider<FaxActivity> activityProvider) {
    return new FaxActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(FaxActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException if the companion method returns null,
    // so consumers of the binding never receive a null Activity.
    return Preconditions.checkNotNullFromProvides(FaxActivityModule.Companion.provideActivity(activity));
  }
}
