/*
 * Offers a non-instantiable holder whose static method returns argument-free navigation directions
 * for the R.id.to_main action, the same id used from the other auth screens shown.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.evbelia.mobiledroid.R;

public class PasswordChangeFragmentDirections {
  private PasswordChangeFragmentDirections() {
  }

  @NonNull
  public static NavDirections toMain() {
    return new ActionOnlyNavDirections(R.id.to_main);
  }
}
