/*
 * Supplies the Activity binding for ContactMXInfoActivity to the injection graph. get() takes the
 * activity from the Provider on each call and passes it through the static provideActivity. That
 * method delegates to the module's Companion and wraps the result in
 * Preconditions.checkNotNullFromProvides, which throws if the module returns null.
 */
package com.evbelia.mobiledroid.view.activities.contacts.contactmxinfo;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactMXInfoActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ContactMXInfoActivity> activityProvider;

  public ContactMXInfoActivityModule_Companion_ProvideActivityFactory(
      Provider<ContactMXInfoActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  /**
   * Static entry point that only wraps the given provider; nothing is resolved until get() is
   * called.
   */
  public static ContactMXInfoActivityModule_Companion_ProvideActivityFactory create(
      Provider<ContactMXInfoActivity> activityProvider) {
    return new ContactMXInfoActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ContactMXInfoActivity activity) {
    return Preconditions.checkNotNullFromProvides(ContactMXInfoActivityModule.Companion.provideActivity(activity));
  }
}
