/*
 * Carries an optional groupId string argument for the external web link screen, converting between
 * a navigation Bundle and a typed object. fromBundle copies the Bundle value into a private
 * HashMap, getGroupId reads it, and toBundle writes it back with putString. Builder assembles a
 * map that the private constructor copies. A missing key becomes null, never an exception.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.extweb;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ExtWebLinkFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ExtWebLinkFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ExtWebLinkFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ExtWebLinkFragmentArgs fromBundle(Bundle bundle) {
    ExtWebLinkFragmentArgs __result = new ExtWebLinkFragmentArgs();
    bundle.setClassLoader(ExtWebLinkFragmentArgs.class.getClassLoader());
    // Both branches put a groupId entry, so the map always holds the key after fromBundle, and
    // equals compares on that.
    if (bundle.containsKey("groupId")) {
      String groupId;
      groupId = bundle.getString("groupId");
      __result.arguments.put("groupId", groupId);
    } else {
      __result.arguments.put("groupId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("groupId")) {
      String groupId = (String) arguments.get("groupId");
      __result.putString("groupId", groupId);
    } else {
      // Writes an explicit null so the key exists in the returned Bundle even when the map lacks
      // it.
      __result.putString("groupId", null);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ExtWebLinkFragmentArgs that = (ExtWebLinkFragmentArgs) object;
    // Key presence is compared first. A Builder that never called setGroupId builds an object
    // without the key, which is unequal to one read from a Bundle even though both return null.
    if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
      return false;
    }
    if (getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ExtWebLinkFragmentArgs{"
        + "groupId=" + getGroupId()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(ExtWebLinkFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public ExtWebLinkFragmentArgs build() {
      ExtWebLinkFragmentArgs result = new ExtWebLinkFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setGroupId(String groupId) {
      this.arguments.put("groupId", groupId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getGroupId() {
      return (String) arguments.get("groupId");
    }
  }
}
