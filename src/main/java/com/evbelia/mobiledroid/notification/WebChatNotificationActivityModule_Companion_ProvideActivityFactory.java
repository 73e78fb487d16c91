/*
 * A Dagger factory that provides an Activity binding. get() takes the WebChatNotificationActivity
 * from the injected provider and passes it to provideActivity(). That method calls the module's
 * companion method and rejects a null result. create() is a static way to build the factory.
 */
package com.evbelia.mobiledroid.notification;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebChatNotificationActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<WebChatNotificationActivity> activityProvider;

  public WebChatNotificationActivityModule_Companion_ProvideActivityFactory(
      Provider<WebChatNotificationActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static WebChatNotificationActivityModule_Companion_ProvideActivityFactory create(
      Provider<WebChatNotificationActivity> activityProvider) {
    return new WebChatNotificationActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(WebChatNotificationActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(WebChatNotificationActivityModule.Companion.provideActivity(activity));
  }
}
