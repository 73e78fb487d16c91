/*
 * Carries one required ContactMX, stored under the key "contactMX", between an Android Bundle and
 * typed code. fromBundle reads and checks the key, toBundle writes it back, and the nested Builder
 * assembles an instance from a contact or copies an existing one. Both classes keep values in an
 * untyped HashMap keyed by argument name, so each read and write must use the same key string.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.evbelia.mobiledroid.model.contacts.ContactMX;

import java.io.Serializable;
import java.util.HashMap;

public class ProfileOthersFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ProfileOthersFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ProfileOthersFragmentArgs(HashMap argumentsMap) {
    // Copies the entries instead of keeping the Builder's map, so later setContactMX calls on that
    // Builder leave a built instance unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ProfileOthersFragmentArgs fromBundle(Bundle bundle) {
    ProfileOthersFragmentArgs __result = new ProfileOthersFragmentArgs();
    // Sets the class loader before any read so the Bundle can rebuild the app's own ContactMX
    // class when it unparcels its contents.
    bundle.setClassLoader(ProfileOthersFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("contactMX")) {
      // A missing key or a null value throws IllegalArgumentException and an unsupported type
      // throws UnsupportedOperationException, so a returned instance always holds a non-null
      // contact.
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
      // Parcelable is preferred when ContactMX implements both interfaces; a null value also takes
      // this branch so the key is still written.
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
    ProfileOthersFragmentArgs that = (ProfileOthersFragmentArgs) object;
    // Checking key presence first separates an instance with no entry from one holding a null,
    // since getContactMX returns null for both.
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
    // Yields 31 plus the contact's hash, or 31 with no contact; a contact hashing to 5 gives 36,
    // and equal contacts give equal hashes, matching equals.
    result = 31 * result + (getContactMX() != null ? getContactMX().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "ProfileOthersFragmentArgs{"
        + "contactMX=" + getContactMX()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ProfileOthersFragmentArgs original) {
      // Copies the original's entries so setContactMX on this Builder leaves the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(ContactMX contactMX) {
      if (contactMX == null) {
        throw new IllegalArgumentException("Argument \"contactMX\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMX", contactMX);
    }

    @NonNull
    public ProfileOthersFragmentArgs build() {
      ProfileOthersFragmentArgs result = new ProfileOthersFragmentArgs(arguments);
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
