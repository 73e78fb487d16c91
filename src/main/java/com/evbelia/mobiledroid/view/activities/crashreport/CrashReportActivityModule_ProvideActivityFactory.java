/*
 * Supplies the Activity binding for CrashReportActivity. get() takes the activity from the
 * injected provider and hands it to the static CrashReportActivityModule.provideActivity,
 * returning the result as an Activity.
 */
package com.evbelia.mobiledroid.view.activities.crashreport;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CrashReportActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<CrashReportActivity> activityProvider;

  public CrashReportActivityModule_ProvideActivityFactory(
      Provider<CrashReportActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static CrashReportActivityModule_ProvideActivityFactory create(
      Provider<CrashReportActivity> activityProvider) {
    return new CrashReportActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(CrashReportActivity activity) {
    // checkNotNullFromProvides throws rather than pass on a null from the provides method.
    return Preconditions.checkNotNullFromProvides(CrashReportActivityModule.provideActivity(activity));
  }
}
