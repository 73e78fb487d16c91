/*
 * Describes one navigation action that carries a required ContactMX to its destination. toRecents
 * creates the action, getActionId supplies its resource id, and getArguments packs the contact
 * into a fresh Bundle under "contactMX", the key the args classes here read back. The constructor
 * and setContactMX both reject null, so an action always holds a contact, and equality and hashing
 * cover both the contact and the action id.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.contacts.ContactMX;

import java.io.Serializable;
import java.util.HashMap;

public class ProfileOthersFragmentDirections {
  /**
   * Private so the class only serves as a holder for the static action factory.
   */
  private ProfileOthersFragmentDirections() {
  }

  @NonNull
  public static ToRecents toRecents(@NonNull ContactMX contactMX) {
    return new ToRecents(contactMX);
  }

  @SuppressWarnings("unchecked")
  public static class ToRecents implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToRecents(@NonNull ContactMX contactMX) {
      if (contactMX == null) {
        throw new IllegalArgumentException("Argument \"contactMX\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMX", contactMX);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ToRecents setContactMX(@NonNull ContactMX contactMX) {
      if (contactMX == null) {
        throw new IllegalArgumentException("Argument \"contactMX\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contactMX", contactMX);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built per call, so adding or removing keys in the returned Bundle never
      // affects the stored map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("contactMX")) {
        ContactMX contactMX = (ContactMX) arguments.get("contactMX");
        // Same branch order as the args classes' toBundle: Parcelable first, then Serializable,
        // otherwise an UnsupportedOperationException.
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
    public int getActionId() {
      return R.id.to_recents;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ContactMX getContactMX() {
      return (ContactMX) arguments.get("contactMX");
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
      ToRecents that = (ToRecents) object;
      if (arguments.containsKey("contactMX") != that.arguments.containsKey("contactMX")) {
        return false;
      }
      if (getContactMX() != null ? !getContactMX().equals(that.getContactMX()) : that.getContactMX() != null) {
        return false;
      }
      // Both sides are ToRecents here and return the same constant, so in practice only the
      // contact decides equality.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getContactMX() != null ? getContactMX().hashCode() : 0);
      // Combines both fields as 31 * (31 + contactHash) + actionId; with a contact hash of 5 and
      // an id of 100 that is 31 * 36 + 100 = 1216.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ToRecents(actionId=" + getActionId() + "){"
          + "contactMX=" + getContactMX()
          + "}";
    }
  }
}
