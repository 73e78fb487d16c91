/*
 * Supplies the Activity binding for FaxViewerActivity as a Dagger Factory. On every get() it asks
 * the injected provider for a FaxViewerActivity and hands it to the module's static
 * provideActivity.
 */
package com.evbelia.mobiledroid.view.activities.fax.faxviewer;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FaxViewerActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<FaxViewerActivity> activityProvider;

  public FaxViewerActivityModule_ProvideActivityFactory(
      Provider<FaxViewerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static FaxViewerActivityModule_ProvideActivityFactory create(
      Provider<FaxViewerActivity> activityProvider) {
    return new FaxViewerActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(FaxViewerActivity activity) {
    // This calls FaxViewerActivityModule.provideActivity directly, not the companion, and turns a
    // null result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(FaxViewerActivityModule.provideActivity(activity));
  }
}
