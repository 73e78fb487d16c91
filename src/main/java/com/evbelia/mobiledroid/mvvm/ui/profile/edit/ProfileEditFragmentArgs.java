/*
 * Carries the optional contactMX argument for the profile edit screen between a navigation Bundle
 * and a typed object. fromBundle reads the Bundle into a private HashMap, getContactMX reads it
 * back, and toBundle writes the map out again, choosing Parcelable or Serializable storage by
 * ContactMX's type. Builder fills its own map and hands it to the private constructor, which
 * copies its entries. A missing key becomes null rather than an error, so equals, hashCode and
 * toString all see null in that case.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.edit;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.evbelia.mobiledroid.model.contacts.ContactMX;

import java.io.Serializable;
import java.util.HashMap;

public class ProfileEditFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. fromBundle always puts the contactMX key, even with a null value, so
   * containsKey in toBundle and equals is true for objects made that way.
   */
  private final HashMap arguments = new HashMap();

  private ProfileEditFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ProfileEditFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ProfileEditFragmentArgs fromBundle(Bundle bundle) {
    ProfileEditFragmentArgs __result = new ProfileEditFragmentArgs();
    // Set before reading so that a ContactMX stored in the Bundle can be unmarshalled with this
    // app's class loader.
    bundle.setClassLoader(ProfileEditFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("contactMX")) {
      // Checks the declared ContactMX class, not the stored value. If ContactMX were neither
      // Parcelable nor Serializable, any Bundle holding the key would be rejected.
      if (Parcelable.class.isAssignableFrom(ContactMX.class) || Serializable.class.isAssignableFrom(ContactMX.class)) {
        ContactMX contactMX = (ContactMX) bundle.get("contactMX");
        __result.arguments.put("contactMX", contactMX);
      } else {
        throw new UnsupportedOperationException(ContactMX.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("contactMX", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public ContactMX getContactMX() {
    return (ContactMX) arguments.get("contactMX");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("contactMX")) {
      ContactMX contactMX = (ContactMX) arguments.get("contactMX");
      // A null value takes the Parcelable branch whatever ContactMX's type, because casting null
      // succeeds and putParcelable stores the key with null.
      if (Parcelable.class.isAssignableFrom(ContactMX.class) || contactMX == null) {
        __result.putParcelable("contactMX", (Parcelable) Parcelable.class.cast(contactMX));
      } else if (Serializable.class.isAssignableFrom(ContactMX.class)) {
        __result.putSerializable("contactMX", (Serializable) Serializable.class.cast(contactMX));
      } else {
        throw new UnsupportedOperationException(ContactMX.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An absent key is still written as a null entry, so fromBundle on the result yields a
      // present but null contactMX.
      __result.putSerializable("contactMX", null);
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
    ProfileEditFragmentArgs that = (ProfileEditFragmentArgs) object;
    // Two objects differ if one holds the key and the other does not, even when both getters
    // return null. For example, new Builder().build() is not equal to fromBundle of an empty
    // Bundle.
    if (arguments.containsKey("contactMX") != that.arguments.containsKey("contactMX")) {
      return false;
    }
    if (getContactMX() != null ? !getContactMX().equals(that.getContactMX()) : that.getContactMX() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the contactMX value is hashed, so the key-present versus key-absent distinction made by
    // equals leaves the hash unchanged, and equal objects still hash alike.
    result = 31 * result + (getContactMX() != null ? getContactMX().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProfileEditFragmentArgs{"
        + "contactMX=" + getContactMX()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(ProfileEditFragmentArgs original) {
      // Copies the entries, so later setContactMX calls on this builder do not change original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public ProfileEditFragmentArgs build() {
      ProfileEditFragmentArgs result = new ProfileEditFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setContactMX(ContactMX contactMX) {
      this.arguments.put("contactMX", contactMX);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ContactMX getContactMX() {
      return (ContactMX) arguments.get("contactMX");
    }
  }
}
