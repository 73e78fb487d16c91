/*
 * Wraps AppModule.Companion.provideUserSettings() as a Dagger Factory<UserSettings>, and create()
 * always returns the same factory.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideUserSettingsFactory implements Factory<UserSettings> {
  @Override
  public UserSettings get() {
    return provideUserSettings();
  }

  public static AppModule_Companion_ProvideUserSettingsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static so code holding no factory can get a UserSettings through the same null check, which
   * throws NullPointerException on null.
   */
  public static UserSettings provideUserSettings() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideUserSettings());
  }

  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideUserSettingsFactory INSTANCE = new AppModule_Companion_ProvideUserSettingsFactory();
  }
}
