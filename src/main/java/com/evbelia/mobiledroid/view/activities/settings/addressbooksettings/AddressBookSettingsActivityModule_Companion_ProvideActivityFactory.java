/*
 * Dagger factory for an Activity binding. get pulls an AddressBookSettingsActivity from the
 * wrapped provider and hands it to provideActivity, which delegates to
 * AddressBookSettingsActivityModule.Companion.
 */
package com.evbelia.mobiledroid.view.activities.settings.addressbooksettings;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddressBookSettingsActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<AddressBookSettingsActivity> activityProvider;

  public AddressBookSettingsActivityModule_Companion_ProvideActivityFactory(
      Provider<AddressBookSettingsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static AddressBookSettingsActivityModule_Companion_ProvideActivityFactory create(
      Provider<AddressBookSettingsActivity> activityProvider) {
    return new AddressBookSettingsActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(AddressBookSettingsActivity activity) {
    // checkNotNullFromProvides throws if the module method returns null, so anything injected with
    // this binding never sees null.
    return Preconditions.checkNotNullFromProvides(AddressBookSettingsActivityModule.Companion.provideActivity(activity));
  }
}
