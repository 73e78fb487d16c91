/*
 * Provides the navigation actions that leave the own-profile screen. toEdit returns a ToEdit,
 * which carries an optional contactMX and packs it into a Bundle for the to_edit action.
 * toExtWebLink returns a plain action for to_ext_web_link with no arguments. The Bundle ToEdit
 * produces uses the contactMX key, the same key that ProfileEditFragmentArgs.fromBundle looks for.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.contacts.ContactMX;

import java.io.Serializable;
import java.util.HashMap;

public class ProfileMyFragmentDirections {
  private ProfileMyFragmentDirections() {
  }

  @SuppressWarnings("unchecked")
  public static ToEdit toEdit() {
    return new ToEdit();
  }

  public static NavDirections toExtWebLink() {
    return new ActionOnlyNavDirections(R.id.to_ext_web_link);
  }

  public static class ToEdit implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToEdit() {
    }

    @SuppressWarnings("unchecked")
    public ToEdit setContactMX(ContactMX contactMX) {
      this.arguments.put("contactMX", contactMX);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A ToEdit whose setContactMX was never called still yields a contactMX entry, set to null,
      // through the else branch.
      if (arguments.containsKey("contactMX")) {
        ContactMX contactMX = (ContactMX) arguments.get("contactMX");
        // Null values go through putParcelable whatever ContactMX's type. Non-null values use
        // Parcelable if ContactMX implements it and Serializable otherwise.
        if (Parcelable.class.isAssignableFrom(ContactMX.class) || contactMX == null) {
          __result.putParcelable("contactMX", (Parcelable) Parcelable.class.cast(contactMX));
        } else if (Serializable.class.isAssignableFrom(ContactMX.class)) {
          __result.putSerializable("contactMX", (Serializable) Serializable.class.cast(contactMX));
        } else {
          throw new UnsupportedOperationException(ContactMX.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("contactMX", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.to_edit;
    }

    @SuppressWarnings("unchecked")
    public ContactMX getContactMX() {
      return (ContactMX) arguments.get("contactMX");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToEdit that = (ToEdit) object;
      if (arguments.containsKey("contactMX") != that.arguments.containsKey("contactMX")) {
        return false;
      }
      if (getContactMX() != null ? !getContactMX().equals(that.getContactMX()) : that.getContactMX() != null) {
        return false;
      }
      // Two objects of this class return the same constant, so this comparison never decides the
      // result between two ToEdit instances.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getContactMX() != null ? getContactMX().hashCode() : 0);
      // The action id is mixed into the hash. With a contact hash h the result is 961 + 31h +
      // R.id.to_edit, while ProfileEditFragmentArgs gives 31 + h for the same contact.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ToEdit(actionId=" + getActionId() + "){"
          + "contactMX=" + getContactMX()
          + "}";
    }
  }
}
