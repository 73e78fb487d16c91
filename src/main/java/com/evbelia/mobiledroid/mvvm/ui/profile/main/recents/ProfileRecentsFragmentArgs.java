/*
 * Converts the single required ContactMX argument, kept under the key "contactMX", to and from an
 * Android Bundle. fromBundle validates and loads the value, toBundle stores it back, and the
 * nested Builder creates instances from a contact or from an existing args object. The class and
 * its Builder each keep an untyped HashMap keyed by argument name, so the key string must be
 * identical everywhere it appears.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.recents;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.evbelia.mobiledroid.model.contacts.ContactMX;

import java.io.Serializable;
import java.util.HashMap;

public class ProfileRecentsFragmentArgs implements NavArgs {
  /**
   * Never holds more than the one "contactMX" entry, since every writer uses only that key.
   */
  private final HashMap arguments = new HashMap();

  private ProfileRecentsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ProfileRecentsFragmentArgs(HashMap argumentsMap) {
    // Copies rather than shares the Builder's map, so a Builder reused after build cannot alter
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ProfileRecentsFragmentArgs fromBundle(Bundle bundle) {
    ProfileRecentsFragmentArgs __result = new ProfileRecentsFragmentArgs();
    // Must run before containsKey and get, which may unparcel the contents and need a loader that
    // can find the app's ContactMX class.
    bundle.setClassLoader(ProfileRecentsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("contactMX")) {
      // The interface check passes before the cast; a null stored under the key is rejected just
      // like a missing key, so fromBundle never yields an instance without a contact.
      if (Parcelable.class.isAssignableFrom(ContactMX.class) || Serializable.class.isAssignableFrom(ContactMX.class)) {
        ContactMX contactMX = (ContactMX) bundle.get("contactMX");
        if (contactMX == null) {
          throw new IllegalArgumentException("Argument \"contactMX\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("contactMX", contactMX);
      } else {
        throw new UnsupportedOperationException(ContactMX.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"contactMX\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ContactMX getContactMX() {
    return (ContactMX) arguments.get("contactMX");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("contactMX")) {
      ContactMX contactMX = (ContactMX) arguments.get("contactMX");
      // When ContactMX implements both interfaces this Parcelable branch wins; it is also taken
      // for a null value so the key is still present in the output.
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

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ProfileRecentsFragmentArgs that = (ProfileRecentsFragmentArgs) object;
    // Presence is compared separately because getContactMX returns null both for a missing key and
    // for a stored null.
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
    // Result is 31 * 1 plus the contact's hash, e.g. 31 + 7 = 38 for a contact hashing to 7, or 31
    // when there is none.
    result = 31 * result + (getContactMX() != null ? getContactMX().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "ProfileRecentsFragmentArgs{"
        + "contactMX=" + getContactMX()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ProfileRecentsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(ContactMX contactMX) {
      if (contactMX == null) {
        throw new IllegalArgumentException("Argument \"contactMX\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMX", contactMX);
    }

    @NonNull
    public ProfileRecentsFragmentArgs build() {
      ProfileRecentsFragmentArgs result = new ProfileRecentsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setContactMX(@NonNull ContactMX contactMX) {
      if (contactMX == null) {
        throw new IllegalArgumentException("Argument \"contactMX\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMX", contactMX);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ContactMX getContactMX() {
      return (ContactMX) arguments.get("contactMX");
    }
  }
}
