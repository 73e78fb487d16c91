/*
 * Supplies the Activity binding for AddressBookPickerActivity. get() takes the activity from the
 * injected provider on each call and passes it to the static
 * AddressBookPickerActivityModule.provideActivity, returning the result as an Activity.
 */
package com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddressBookPickerActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<AddressBookPickerActivity> activityProvider;

  public AddressBookPickerActivityModule_ProvideActivityFactory(
      Provider<AddressBookPickerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static AddressBookPickerActivityModule_ProvideActivityFactory create(
      Provider<AddressBookPickerActivity> activityProvider) {
    return new AddressBookPickerActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(AddressBookPickerActivity activity) {
    // checkNotNullFromProvides throws rather than pass on a null from the provides method.
    return Preconditions.checkNotNullFromProvides(AddressBookPickerActivityModule.provideActivity(activity));
  }
}
