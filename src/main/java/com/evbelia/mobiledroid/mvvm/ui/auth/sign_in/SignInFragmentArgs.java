/*
 * Builds and reads the arguments for the sign-in screen: a force-logout flag and optional
 * prefilled login, host and password strings. fromBundle turns a navigation Bundle into an
 * immutable args object, and toBundle turns it back, with defaults of false and null filling any
 * missing key. Builder collects values in its own map, and build copies that map into a new args
 * object. Both classes keep values in a raw HashMap under the same string keys that the Bundle
 * uses, so reads and writes must agree on the exact key text.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SignInFragmentArgs implements NavArgs {
  /**
   * A key here may be absent, for example after an empty Builder, or present with a null String;
   * the getters cannot tell these two apart, but equals can.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private SignInFragmentArgs() {
  }

  /**
   * putAll copies the builder's entries, so calling Builder setters after build does not change
   * args that were already built.
   */
  @SuppressWarnings("unchecked")
  private SignInFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SignInFragmentArgs fromBundle(Bundle bundle) {
    SignInFragmentArgs __result = new SignInFragmentArgs();
    // Sets the bundle's class loader to this class's loader before any value is read from it.
    bundle.setClassLoader(SignInFragmentArgs.class.getClassLoader());
    // Each branch writes its key even when the bundle lacks it, so args from fromBundle always
    // hold all four keys (false or null by default), unlike args from a partly filled Builder.
    if (bundle.containsKey("FORCE_LOGOUT")) {
      boolean FORCE_LOGOUT;
      FORCE_LOGOUT = bundle.getBoolean("FORCE_LOGOUT");
      __result.arguments.put("FORCE_LOGOUT", FORCE_LOGOUT);
    } else {
      __result.arguments.put("FORCE_LOGOUT", false);
    }
    if (bundle.containsKey("prefilledLogin")) {
      String prefilledLogin;
      // getString returns null when the key is present but mapped to null, so a null value passes
      // through unchanged.
      prefilledLogin = bundle.getString("prefilledLogin");
      __result.arguments.put("prefilledLogin", prefilledLogin);
    } else {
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
  public boolean getFORCELOGOUT() {
    // A missing FORCE_LOGOUT, for example on args built from an empty Builder, reads as false;
    // hashCode and toString call this as well.
    return arguments.containsKey("FORCE_LOGOUT") && (boolean) arguments.get("FORCE_LOGOUT");
  }

  /**
   * Returns null both when the key is absent and when it maps to null; the unchecked cast relies
   * on setters and fromBundle only storing Strings.
   */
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

  /**
   * Always writes all four keys, falling back to false or null, so running the result back through
   * fromBundle gives an object whose map holds every key.
   */
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("FORCE_LOGOUT")) {
      boolean FORCE_LOGOUT = (boolean) arguments.get("FORCE_LOGOUT");
      __result.putBoolean("FORCE_LOGOUT", FORCE_LOGOUT);
    } else {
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
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SignInFragmentArgs that = (SignInFragmentArgs) object;
    // Key presence is compared before values, so new Builder().build() is not equal to
    // fromBundle(new Bundle()), even though every getter returns the same false or null on both.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Built only from getter values and not from key presence, so the two objects above still
    // share a hash; with false and three nulls it runs 1, 31, 961, 29791, 923521.
    int result = 1;
    result = 31 * result + (getFORCELOGOUT() ? 1 : 0);
    result = 31 * result + (getPrefilledLogin() != null ? getPrefilledLogin().hashCode() : 0);
    result = 31 * result + (getPrefilledHost() != null ? getPrefilledHost().hashCode() : 0);
    result = 31 * result + (getPrefilledPassword() != null ? getPrefilledPassword().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SignInFragmentArgs{"
        + "FORCELOGOUT=" + getFORCELOGOUT()
        + ", prefilledLogin=" + getPrefilledLogin()
        + ", prefilledHost=" + getPrefilledHost()
        + ", prefilledPassword=" + getPrefilledPassword()
        + "}";
  }

  /**
   * Mutable counterpart used to assemble args; its map starts empty, so unset fields stay absent
   * until a setter puts them.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(SignInFragmentArgs original) {
      // Copies the original's entries, so edits on this builder leave the original args untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public SignInFragmentArgs build() {
      SignInFragmentArgs result = new SignInFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setFORCELOGOUT(boolean FORCELOGOUT) {
      // Stores under "FORCE_LOGOUT" with the underscore, the same key that fromBundle, toBundle
      // and the getters use.
      this.arguments.put("FORCE_LOGOUT", FORCELOGOUT);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setPrefilledLogin(String prefilledLogin) {
      this.arguments.put("prefilledLogin", prefilledLogin);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setPrefilledHost(String prefilledHost) {
      this.arguments.put("prefilledHost", prefilledHost);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setPrefilledPassword(String prefilledPassword) {
      this.arguments.put("prefilledPassword", prefilledPassword);
      return this;
    }

    /**
     * Reads the builder's own map with the same defaults as the args getters, so an unset flag
     * reads as false.
     */
    @SuppressWarnings("unchecked")
    public boolean getFORCELOGOUT() {
      return arguments.containsKey("FORCE_LOGOUT") && (boolean) arguments.get("FORCE_LOGOUT");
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
  }
}
