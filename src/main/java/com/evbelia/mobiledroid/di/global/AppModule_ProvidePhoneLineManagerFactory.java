/*
 * Hands out the PhoneLineManager from AppModule.providePhoneLineManager; get() and the static
 * method both call the module each time and throw if it returns null.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePhoneLineManagerFactory implements Factory<PhoneLineManager> {
  @Override
  public PhoneLineManager get() {
    return providePhoneLineManager();
  }

  /**
   * Returns a single stateless instance held by InstanceHolder, whose class loads only on first
   * use.
   */
  public static AppModule_ProvidePhoneLineManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PhoneLineManager providePhoneLineManager() {
    return Preconditions.checkNotNullFromProvides(AppModule.providePhoneLineManager());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvidePhoneLineManagerFactory INSTANCE = new AppModule_ProvidePhoneLineManagerFactory();
  }
}
