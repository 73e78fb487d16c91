/*
 * Yields the UserSettings object from AppModule.provideUserSettings, and because the factory needs
 * no dependencies, create() returns the same instance every time.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserSettingsFactory implements Factory<UserSettings> {
  @Override
  public UserSettings get() {
    return provideUserSettings();
  }

  public static AppModule_ProvideUserSettingsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Calls the module on every invocation; only a null return is checked, and it throws.
   */
  public static UserSettings provideUserSettings() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideUserSettings());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideUserSettingsFactory INSTANCE = new AppModule_ProvideUserSettingsFactory();
  }
}
