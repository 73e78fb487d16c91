/*
 * Supplies the Activity binding for ContactMXInfoActivity to the injection graph. get() takes the
 * activity from the Provider on each call and passes it through the static provideActivity. That
 * method calls the module's static provideActivity directly, not through its Companion, and
 * checkNotNullFromProvides throws if the result is null.
 */
package com.evbelia.mobiledroid.view.activities.contacts.contactmxinfo;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactMXInfoActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ContactMXInfoActivity> activityProvider;

  public ContactMXInfoActivityModule_ProvideActivityFactory(
      Provider<ContactMXInfoActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  /**
   * Only stores the provider; the activity is looked up on each later get() call.
   */
  public static ContactMXInfoActivityModule_ProvideActivityFactory create(
      Provider<ContactMXInfoActivity> activityProvider) {
    return new ContactMXInfoActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ContactMXInfoActivity activity) {
    return Preconditions.checkNotNullFromProvides(ContactMXInfoActivityModule.provideActivity(activity));
  }
}
