/*
 * Holds the required, non-null contactMX argument of the own-profile screen and moves it between a
 * navigation Bundle and a typed object. fromBundle checks that the key exists and that its value
 * is not null, throwing IllegalArgumentException otherwise, then stores the value in a private
 * HashMap that getContactMX and toBundle read. Builder applies the same non-null rule in its
 * constructor and setter, so instances built from a Bundle or from a new Builder carry a non-null
 * value.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.evbelia.mobiledroid.model.contacts.ContactMX;

import java.io.Serializable;
import java.util.HashMap;

public class ProfileMyFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ProfileMyFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ProfileMyFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ProfileMyFragmentArgs fromBundle(Bundle bundle) {
    ProfileMyFragmentArgs __result = new ProfileMyFragmentArgs();
    bundle.setClassLoader(ProfileMyFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("contactMX")) {
      ContactMX contactMX;
      // Tests the ContactMX class itself. The value read next can still be null, which the
      // following check rejects.
      if (Parcelable.class.isAssignableFrom(ContactMX.class) || Serializable.class.isAssignableFrom(ContactMX.class)) {
        contactMX = (ContactMX) bundle.get("contactMX");
      } else {
        throw new UnsupportedOperationException(ContactMX.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // Covers a Bundle that holds the key mapped to null. ProfileEditFragmentArgs.toBundle
      // produces such a Bundle when no contact is set.
      if (contactMX == null) {
        throw new IllegalArgumentException("Argument \"contactMX\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("contactMX", contactMX);
    } else {
      // Unlike the edit screen's arguments, a missing key is an error here instead of defaulting
      // to null.
      throw new IllegalArgumentException("Required argument \"contactMX\" is missing and does not have an android:defaultValue");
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
    // True for instances made by fromBundle or a Builder, which is why there is no else branch
    // that writes a null entry.
    if (arguments.containsKey("contactMX")) {
      ContactMX contactMX = (ContactMX) arguments.get("contactMX");
      // The value is not null here, so the branch depends only on whether ContactMX implements
      // Parcelable; if it does not, Serializable is tried.
      if (Parcelable.class.isAssignableFrom(ContactMX.class) || contactMX == null) {
        __result.putParcelable("contactMX", (Parcelable) Parcelable.class.cast(contactMX));
      } else if (Serializable.class.isAssignableFrom(ContactMX.class)) {
        __result.putSerializable("contactMX", (Serializable) Serializable.class.cast(contactMX));
      } else {
        throw new UnsupportedOperationException(ContactMX.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    ProfileMyFragmentArgs that = (ProfileMyFragmentArgs) object;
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
    result = 31 * result + (getContactMX() != null ? getContactMX().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProfileMyFragmentArgs{"
        + "contactMX=" + getContactMX()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * A fresh builder needs the contact up front, so build never yields an object that is missing
     * the argument.
     */
    @SuppressWarnings("unchecked")
    public Builder(ContactMX contactMX) {
      if (contactMX == null) {
        throw new IllegalArgumentException("Argument \"contactMX\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMX", contactMX);
    }

    @SuppressWarnings("unchecked")
    public Builder(ProfileMyFragmentArgs original) {
      // Copies the map, so later setContactMX calls leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public ProfileMyFragmentArgs build() {
      ProfileMyFragmentArgs result = new ProfileMyFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setContactMX(ContactMX contactMX) {
      if (contactMX == null) {
        throw new IllegalArgumentException("Argument \"contactMX\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMX", contactMX);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ContactMX getContactMX() {
      return (ContactMX) arguments.get("contactMX");
    }
  }
}
