/*
 * Carries the optional prefilled login, host and password strings between a Bundle and typed
 * getters. fromBundle reads each key and stores an explicit null for any key that is absent, so
 * every instance it returns holds all three keys. toBundle always writes all three back. Builder
 * keeps its own map, and build copies it into a new instance. equals compares key presence as well
 * as values, while hashCode uses values only.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.prefilled;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PrefilledFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by the bundle key strings. A key mapped to null counts as present, which equals
   * and toBundle both observe.
   */
  private final HashMap arguments = new HashMap();

  private PrefilledFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PrefilledFragmentArgs(HashMap argumentsMap) {
    // Copies the entries so that later Builder edits do not leak into a built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PrefilledFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PrefilledFragmentArgs __result = new PrefilledFragmentArgs();
    // Sets the class loader before reading so the Bundle unparcels with this app's classes. For
    // plain strings it has no visible effect, but it keeps reads consistent if typed arguments are
    // added.
    bundle.setClassLoader(PrefilledFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("prefilledLogin")) {
      String prefilledLogin;
      prefilledLogin = bundle.getString("prefilledLogin");
      __result.arguments.put("prefilledLogin", prefilledLogin);
    } else {
      // An absent key becomes an explicit null, so instances from fromBundle always report all
      // three keys as present.
      __result.arguments.put("prefilledLogin", null);
    }
    if (bundle.containsKey("prefilledHost")) {
      String prefilledHost;
      prefilledHost = bundle.getString("prefilledHost");
      __result.arguments.put("prefilledHost", prefilledHost);
    } else {
      __result.arguments.put("prefilledHost", null);
    }
    if (bundle.containsKey("prefilledPassword")) {
      String prefilledPassword;
      prefilledPassword = bundle.getString("prefilledPassword");
      __result.arguments.put("prefilledPassword", prefilledPassword);
    } else {
      __result.arguments.put("prefilledPassword", null);
    }
    return __result;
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes every key even when it is missing from the map, using null. A later fromBundle
    // therefore sees all three keys and restores equal presence.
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
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PrefilledFragmentArgs that = (PrefilledFragmentArgs) object;
    // Presence is checked before value, so a Builder-made instance without prefilledHost is
    // unequal to a fromBundle instance whose host is null, although both getters return null.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the three values with the 31 multiplier, counting null as 0. For login "a" (hash
    // 97) with host and password null: 31 plus 97 is 128, then 3968, then 123008.
    int result = 1;
    result = 31 * result + (getPrefilledLogin() != null ? getPrefilledLogin().hashCode() : 0);
    result = 31 * result + (getPrefilledHost() != null ? getPrefilledHost().hashCode() : 0);
    result = 31 * result + (getPrefilledPassword() != null ? getPrefilledPassword().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PrefilledFragmentArgs{"
        + "prefilledLogin=" + getPrefilledLogin()
        + ", prefilledHost=" + getPrefilledHost()
        + ", prefilledPassword=" + getPrefilledPassword()
        + "}";
  }

  public static class Builder {
    /**
     * Each setter writes into this map and returns the builder for chaining. Setting a value to
     * null still marks the key as present.
     */
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(PrefilledFragmentArgs original) {
      // Takes a copy of the original's entries, so changing this builder never alters the source.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public PrefilledFragmentArgs build() {
      // A builder with no setters called yields an instance with an empty map. All three getters
      // then return null, and toBundle writes null for each key.
      PrefilledFragmentArgs result = new PrefilledFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPrefilledLogin(@Nullable String prefilledLogin) {
      this.arguments.put("prefilledLogin", prefilledLogin);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPrefilledHost(@Nullable String prefilledHost) {
      this.arguments.put("prefilledHost", prefilledHost);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPrefilledPassword(@Nullable String prefilledPassword) {
      this.arguments.put("prefilledPassword", prefilledPassword);
      return this;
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
  }
}
