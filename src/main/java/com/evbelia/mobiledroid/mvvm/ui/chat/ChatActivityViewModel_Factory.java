/*
 * Supplies ChatActivityViewModel instances for Dagger. Each get() call takes an Application from
 * the injected provider and hands it to newInstance, which builds a fresh view model, so every
 * call returns a new object.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatActivityViewModel_Factory implements Factory<ChatActivityViewModel> {
  private final Provider<Application> applicationProvider;

  public ChatActivityViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChatActivityViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static ChatActivityViewModel_Factory create(Provider<Application> applicationProvider) {
    return new ChatActivityViewModel_Factory(applicationProvider);
  }

  /**
   * Lets callers build the view model from an Application they already hold, with no provider
   * involved.
   */
  public static ChatActivityViewModel newInstance(Application application) {
    return new ChatActivityViewModel(application);
  }
}
