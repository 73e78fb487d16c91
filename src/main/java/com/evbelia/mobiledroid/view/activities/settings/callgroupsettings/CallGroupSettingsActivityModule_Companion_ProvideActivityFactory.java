/*
 * Supplies the Activity binding for a CallGroupSettingsActivity by passing the instance from the
 * given provider to CallGroupSettingsActivityModule.Companion.provideActivity. The provider is
 * asked again on every get call. The static provideActivity passes the result through
 * Preconditions.checkNotNullFromProvides, which throws a NullPointerException rather than return
 * null. create is a static shortcut for the constructor.
 */
package com.evbelia.mobiledroid.view.activities.settings.callgroupsettings;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CallGroupSettingsActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<CallGroupSettingsActivity> activityProvider;

  public CallGroupSettingsActivityModule_Companion_ProvideActivityFactory(
      Provider<CallGroupSettingsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static CallGroupSettingsActivityModule_Companion_ProvideActivityFactory create(
      Provider<CallGroupSettingsActivity> activityProvider) {
    return new CallGroupSettingsActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(CallGroupSettingsActivity activity) {
    return Preconditions.checkNotNullFromProvides(CallGroupSettingsActivityModule.Companion.provideActivity(activity));
  }
}
