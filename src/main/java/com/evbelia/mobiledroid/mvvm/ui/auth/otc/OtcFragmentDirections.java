/*
 * Offers a non-instantiable holder whose static method returns argument-free navigation directions
 * for the R.id.to_main action.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.otc;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.evbelia.mobiledroid.R;

public class OtcFragmentDirections {
  private OtcFragmentDirections() {
  }

  @NonNull
  public static NavDirections toMain() {
    return new ActionOnlyNavDirections(R.id.to_main);
  }
}
