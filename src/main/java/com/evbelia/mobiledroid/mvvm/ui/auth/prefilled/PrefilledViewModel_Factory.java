/*
 * Builds PrefilledViewModel instances for Dagger from a single Application provider. get resolves
 * the provider on each call and passes the result to newInstance, while create is a static
 * shorthand for the constructor.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.prefilled;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefilledViewModel_Factory implements Factory<PrefilledViewModel> {
  private final Provider<Application> applicationProvider;

  public PrefilledViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PrefilledViewModel get() {
    // Resolves the Application at request time, not when the factory is built.
    return newInstance(applicationProvider.get());
  }

  public static PrefilledViewModel_Factory create(Provider<Application> applicationProvider) {
    return new PrefilledViewModel_Factory(applicationProvider);
  }

  public static PrefilledViewModel newInstance(Application application) {
    return new PrefilledViewModel(application);
  }
}
