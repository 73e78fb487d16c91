/*
 * Supplies navigation actions from the settings main fragment, one to the advanced screen and one
 * to the login screen. Neither action carries any arguments.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.main;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.evbelia.mobiledroid.R;

public class SettingsMainFragmentDirections {
  private SettingsMainFragmentDirections() {
  }

  public static NavDirections toAdvanced() {
    return new ActionOnlyNavDirections(R.id.to_advanced);
  }

  public static NavDirections toLogin() {
    return new ActionOnlyNavDirections(R.id.to_login);
  }
}
