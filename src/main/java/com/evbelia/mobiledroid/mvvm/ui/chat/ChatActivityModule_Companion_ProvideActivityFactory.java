/*
 * Provides the Activity binding for the chat screen by passing the ChatActivity from the injected
 * provider to ChatActivityModule.Companion.provideActivity. The static provideActivity wraps that
 * result in Preconditions.checkNotNullFromProvides. A null return therefore throws at provision
 * time instead of reaching whatever depends on the Activity.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ChatActivity> activityProvider;

  public ChatActivityModule_Companion_ProvideActivityFactory(
      Provider<ChatActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // A new ChatActivity is fetched from the provider on every call, and no result is cached here.
    return provideActivity(activityProvider.get());
  }

  public static ChatActivityModule_Companion_ProvideActivityFactory create(
      Provider<ChatActivity> activityProvider) {
    return new ChatActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ChatActivity activity) {
    return Preconditions.checkNotNullFromProvides(ChatActivityModule.Companion.provideActivity(activity));
  }
}
