/*
 * Dagger factory for an Activity binding. get takes an AddressBookSettingsActivity from the
 * wrapped provider and passes it to provideActivity, which delegates to
 * AddressBookSettingsActivityModule.provideActivity.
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
public final class AddressBookSettingsActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<AddressBookSettingsActivity> activityProvider;

  public AddressBookSettingsActivityModule_ProvideActivityFactory(
      Provider<AddressBookSettingsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static AddressBookSettingsActivityModule_ProvideActivityFactory create(
      Provider<AddressBookSettingsActivity> activityProvider) {
    return new AddressBookSettingsActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(AddressBookSettingsActivity activity) {
    // When the module method returns null, checkNotNullFromProvides throws instead of letting null
    // reach the binding's users.
    return Preconditions.checkNotNullFromProvides(AddressBookSettingsActivityModule.provideActivity(activity));
  }
}
