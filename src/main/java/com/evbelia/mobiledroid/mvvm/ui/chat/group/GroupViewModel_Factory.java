/*
 * Constructs a new GroupViewModel on each get call from the Application supplied by the injected
 * provider. create wraps that provider, and newInstance makes the constructor call for callers
 * that already hold an Application.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.group;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupViewModel_Factory implements Factory<GroupViewModel> {
  private final Provider<Application> applicationProvider;

  public GroupViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static GroupViewModel_Factory create(Provider<Application> applicationProvider) {
    return new GroupViewModel_Factory(applicationProvider);
  }

  public static GroupViewModel newInstance(Application application) {
    return new GroupViewModel(application);
  }
}
