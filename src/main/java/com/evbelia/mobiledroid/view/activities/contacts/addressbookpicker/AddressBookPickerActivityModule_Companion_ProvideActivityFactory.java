/*
 * Supplies the Activity binding for AddressBookPickerActivity. get() takes the activity from the
 * injected provider on each call and passes it to
 * AddressBookPickerActivityModule.Companion.provideActivity, returning the result as an Activity.
 */
package com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddressBookPickerActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<AddressBookPickerActivity> activityProvider;

  public AddressBookPickerActivityModule_Companion_ProvideActivityFactory(
      Provider<AddressBookPickerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static AddressBookPickerActivityModule_Companion_ProvideActivityFactory create(
      Provider<AddressBookPickerActivity> activityProvider) {
    return new AddressBookPickerActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(AddressBookPickerActivity activity) {
    // checkNotNullFromProvides throws if the provides method yields null, so get() never returns a
    // null Activity.
    return Preconditions.checkNotNullFromProvides(AddressBookPickerActivityModule.Companion.provideActivity(activity));
  }
}
