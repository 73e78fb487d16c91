/*
 * Supplies the navigation actions that leave the sign-in screen. Password change, one-time code
 * and main each wrap a fixed action id with no arguments. ToPrefilled is a small builder whose
 * setters store up to three strings in a map, and getArguments turns them into a Bundle under the
 * keys prefilledLogin, prefilledHost and prefilledPassword.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.evbelia.mobiledroid.R;

import java.util.HashMap;

public class SignInFragmentDirections {
  private SignInFragmentDirections() {
  }

  /**
   * Returns a fresh object each call; ActionOnlyNavDirections gives an empty argument Bundle, so
   * the target gets no values from here.
   */
  @SuppressWarnings("unchecked")
  public static NavDirections toPasswordChange() {
    return new ActionOnlyNavDirections(R.id.to_password_change);
  }

  @SuppressWarnings("unchecked")
  public static NavDirections toOtc() {
    return new ActionOnlyNavDirections(R.id.to_otc);
  }

  @SuppressWarnings("unchecked")
  public static NavDirections toMain() {
    return new ActionOnlyNavDirections(R.id.to_main);
  }

  @SuppressWarnings("unchecked")
  public static ToPrefilled toPrefilled() {
    return new ToPrefilled();
  }

  /**
   * Carries optional prefilled strings; its action id is a constant, so two instances differ only
   * in those strings.
   */
  public static class ToPrefilled implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private so instances come only from SignInFragmentDirections.toPrefilled, starting with an
     * empty map.
     */
    @SuppressWarnings("unchecked")
    private ToPrefilled() {
    }

    /**
     * Returns this so the setters can be chained; each call replaces any earlier value for the
     * key.
     */
    @SuppressWarnings("unchecked")
    public ToPrefilled setPrefilledLogin(String prefilledLogin) {
      this.arguments.put("prefilledLogin", prefilledLogin);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ToPrefilled setPrefilledHost(String prefilledHost) {
      this.arguments.put("prefilledHost", prefilledHost);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ToPrefilled setPrefilledPassword(String prefilledPassword) {
      this.arguments.put("prefilledPassword", prefilledPassword);
      return this;
    }

    /**
     * Writes all three keys every time, with null for any setter not called; if this bundle is
     * read by SignInFragmentArgs.fromBundle, FORCE_LOGOUT is not written here and comes out false.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("prefilledLogin")) {
        String prefilledLogin = (String) arguments.get("prefilledLogin");
        __result.putString("prefilledLogin", prefilledLogin);
      } else {
        __result.putString("prefilledLogin", null);
      }
      if (arguments.containsKey("prefilledHost")) {
        String prefilledHost = (String) arguments.get("prefilledHost");
        __result.putString("prefilledHost", prefilledHost);
      } else {
        __result.putString("prefilledHost", null);
      }
      if (arguments.containsKey("prefilledPassword")) {
        String prefilledPassword = (String) arguments.get("prefilledPassword");
        __result.putString("prefilledPassword", prefilledPassword);
      } else {
        __result.putString("prefilledPassword", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.to_prefilled;
    }

    @SuppressWarnings("unchecked")
    public String getPrefilledLogin() {
      return (String) arguments.get("prefilledLogin");
    }

    @SuppressWarnings("unchecked")
    public String getPrefilledHost() {
      return (String) arguments.get("prefilledHost");
    }

    @SuppressWarnings("unchecked")
    public String getPrefilledPassword() {
      return (String) arguments.get("prefilledPassword");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToPrefilled that = (ToPrefilled) object;
      // As in SignInFragmentArgs, an unset key and a key set to null compare unequal even though
      // both getters return null.
      if (arguments.containsKey("prefilledLogin") != that.arguments.containsKey("prefilledLogin")) {
        return false;
      }
      if (getPrefilledLogin() != null ? !getPrefilledLogin().equals(that.getPrefilledLogin()) : that.getPrefilledLogin() != null) {
        return false;
      }
      if (arguments.containsKey("prefilledHost") != that.arguments.containsKey("prefilledHost")) {
        return false;
      }
      if (getPrefilledHost() != null ? !getPrefilledHost().equals(that.getPrefilledHost()) : that.getPrefilledHost() != null) {
        return false;
      }
      if (arguments.containsKey("prefilledPassword") != that.arguments.containsKey("prefilledPassword")) {
        return false;
      }
      if (getPrefilledPassword() != null ? !getPrefilledPassword().equals(that.getPrefilledPassword()) : that.getPrefilledPassword() != null) {
        return false;
      }
      // Both sides return the same constant, so this check does not change the outcome between two
      // ToPrefilled objects.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPrefilledLogin() != null ? getPrefilledLogin().hashCode() : 0);
      result = 31 * result + (getPrefilledHost() != null ? getPrefilledHost().hashCode() : 0);
      result = 31 * result + (getPrefilledPassword() != null ? getPrefilledPassword().hashCode() : 0);
      // The action id is added last, after the three string hashes, using the same multiply-by-31
      // chain.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ToPrefilled(actionId=" + getActionId() + "){"
          + "prefilledLogin=" + getPrefilledLogin()
          + ", prefilledHost=" + getPrefilledHost()
          + ", prefilledPassword=" + getPrefilledPassword()
          + "}";
    }
  }
}
