/*
 * Describes the navigation from the prefilled screen to R.id.to_sign_in, together with its
 * optional arguments. toSignIn returns a fresh ToSignIn, whose chained setters fill a private map.
 * getArguments later turns that map into a Bundle, substituting false or null for anything never
 * set. The login, host and password keys use the same names that PrefilledFragmentArgs reads.
 * equals and hashCode also take in the action id, so directions with equal arguments match only
 * when they target the same action.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.prefilled;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.evbelia.mobiledroid.R;

import java.util.HashMap;

public class PrefilledFragmentDirections {
  private PrefilledFragmentDirections() {
  }

  @NonNull
  public static ToSignIn toSignIn() {
    // A new object per call, so setters on one direction never affect another.
    return new ToSignIn();
  }

  public static class ToSignIn implements NavDirections {
    /**
     * Holds only the arguments that have been set. A missing key is later treated as false for
     * FORCE_LOGOUT and null for the strings.
     */
    private final HashMap arguments = new HashMap();

    private ToSignIn() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ToSignIn setFORCELOGOUT(boolean FORCELOGOUT) {
      // The primitive is autoboxed on insert, so the stored value is never null and the unboxing
      // cast on read cannot fail.
      this.arguments.put("FORCE_LOGOUT", FORCELOGOUT);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ToSignIn setPrefilledLogin(@Nullable String prefilledLogin) {
      this.arguments.put("prefilledLogin", prefilledLogin);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ToSignIn setPrefilledHost(@Nullable String prefilledHost) {
      this.arguments.put("prefilledHost", prefilledHost);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ToSignIn setPrefilledPassword(@Nullable String prefilledPassword) {
      this.arguments.put("prefilledPassword", prefilledPassword);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("FORCE_LOGOUT")) {
        boolean FORCELOGOUT = (boolean) arguments.get("FORCE_LOGOUT");
        __result.putBoolean("FORCE_LOGOUT", FORCELOGOUT);
      } else {
        // Default when setFORCELOGOUT was never called. It agrees with getFORCELOGOUT, which also
        // reports false for a missing key.
        __result.putBoolean("FORCE_LOGOUT", false);
      }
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
      // Constant for every instance. It still feeds equals, hashCode and toString, so those
      // reflect the target action.
      return R.id.to_sign_in;
    }

    @SuppressWarnings("unchecked")
    public boolean getFORCELOGOUT() {
      // The containsKey test short-circuits first, so a never-set flag returns false without
      // unboxing a missing value.
      return arguments.containsKey("FORCE_LOGOUT") && (boolean) arguments.get("FORCE_LOGOUT");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPrefilledLogin() {
      return (String) arguments.get("prefilledLogin");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPrefilledHost() {
      return (String) arguments.get("prefilledHost");
    }

    @SuppressWarnings("unchecked")
    @Nullable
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
      ToSignIn that = (ToSignIn) object;
      // Key presence is compared before value, so a direction with FORCE_LOGOUT explicitly set to
      // false is unequal to one that never set it, even though both getters return false.
      if (arguments.containsKey("FORCE_LOGOUT") != that.arguments.containsKey("FORCE_LOGOUT")) {
        return false;
      }
      if (getFORCELOGOUT() != that.getFORCELOGOUT()) {
        return false;
      }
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
      // Both sides share the same constant id, so this check never decides the result here.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The flag contributes 1 or 0, strings count as 0 when null, and the action id is added
      // last. With the flag true and every string null: 32, 992, 30752, 953312, then 29552672 plus
      // the action id.
      result = 31 * result + (getFORCELOGOUT() ? 1 : 0);
      result = 31 * result + (getPrefilledLogin() != null ? getPrefilledLogin().hashCode() : 0);
      result = 31 * result + (getPrefilledHost() != null ? getPrefilledHost().hashCode() : 0);
      result = 31 * result + (getPrefilledPassword() != null ? getPrefilledPassword().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ToSignIn(actionId=" + getActionId() + "){"
          + "FORCELOGOUT=" + getFORCELOGOUT()
          + ", prefilledLogin=" + getPrefilledLogin()
          + ", prefilledHost=" + getPrefilledHost()
          + ", prefilledPassword=" + getPrefilledPassword()
          + "}";
    }
  }
}
