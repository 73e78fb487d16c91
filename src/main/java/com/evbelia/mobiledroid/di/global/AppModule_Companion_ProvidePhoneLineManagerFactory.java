/*
 * Hands PhoneLineManager to Dagger by delegating to AppModule.Companion.providePhoneLineManager(),
 * with one shared factory instance since there are no dependencies to hold.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvidePhoneLineManagerFactory implements Factory<PhoneLineManager> {
  @Override
  public PhoneLineManager get() {
    return providePhoneLineManager();
  }

  public static AppModule_Companion_ProvidePhoneLineManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PhoneLineManager providePhoneLineManager() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.providePhoneLineManager());
  }

  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvidePhoneLineManagerFactory INSTANCE = new AppModule_Companion_ProvidePhoneLineManagerFactory();
  }
}
