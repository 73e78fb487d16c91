/*
 * Supplies the Activity binding for CrashReportActivity. get() takes the activity from the
 * injected provider and hands it to CrashReportActivityModule.Companion.provideActivity, returning
 * the result typed as an Activity.
 */
package com.evbelia.mobiledroid.view.activities.crashreport;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CrashReportActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<CrashReportActivity> activityProvider;

  public CrashReportActivityModule_Companion_ProvideActivityFactory(
      Provider<CrashReportActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static CrashReportActivityModule_Companion_ProvideActivityFactory create(
      Provider<CrashReportActivity> activityProvider) {
    return new CrashReportActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(CrashReportActivity activity) {
    // checkNotNullFromProvides throws if the provides method returns null, so callers never get a
    // null Activity.
    return Preconditions.checkNotNullFromProvides(CrashReportActivityModule.Companion.provideActivity(activity));
  }
}
