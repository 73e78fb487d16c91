/*
 * Supplies the Activity for the start screen's injection graph. get takes a StartActivity from the
 * wrapped provider and passes it through StartActivityModule.Companion.provideActivity. create
 * builds the factory, and the static provideActivity can be called without a provider.
 */
package com.evbelia.mobiledroid.view.activities.start;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StartActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<StartActivity> activityProvider;

  public StartActivityModule_Companion_ProvideActivityFactory(
      Provider<StartActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static StartActivityModule_Companion_ProvideActivityFactory create(
      Provider<StartActivity> activityProvider) {
    return new StartActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(StartActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so get
    // never yields null.
    return Preconditions.checkNotNullFromProvides(StartActivityModule.Companion.provideActivity(activity));
  }
}
