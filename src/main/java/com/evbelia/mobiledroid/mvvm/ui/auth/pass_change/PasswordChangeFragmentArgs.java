/*
 * Carries the three navigation arguments of the password change screen between a Bundle and typed
 * getters. fromBundle reads SLIDE_FRAGMENT_TAG and recipientId as strings and recipientType as an
 * IMRecipientType, and fills any absent key with null or IMRecipientType.UNKNOWN, so every
 * instance it returns holds all three keys. toBundle writes the values back under the same keys.
 * Builder keeps its own map, and build copies it into a new instance. equals compares both key
 * presence and values, while hashCode uses values only.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;

import java.io.Serializable;
import java.util.HashMap;

public class PasswordChangeFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by the bundle key strings. Whether a key is present matters to equals and
   * toBundle, not just the value stored under it.
   */
  private final HashMap arguments = new HashMap();

  private PasswordChangeFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PasswordChangeFragmentArgs(HashMap argumentsMap) {
    // Copies the entries rather than keeping the caller's map, so later changes to a Builder do
    // not reach an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PasswordChangeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PasswordChangeFragmentArgs __result = new PasswordChangeFragmentArgs();
    // Sets the class loader before any read so that a Parcelable or Serializable recipientType can
    // be rebuilt with this app's classes rather than the framework's loader.
    bundle.setClassLoader(PasswordChangeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("SLIDE_FRAGMENT_TAG")) {
      String SLIDEFRAGMENTTAG;
      SLIDEFRAGMENTTAG = bundle.getString("SLIDE_FRAGMENT_TAG");
      __result.arguments.put("SLIDE_FRAGMENT_TAG", SLIDEFRAGMENTTAG);
    } else {
      // An absent key is stored as an explicit null so the instance still reports the key as
      // present in equals and toBundle.
      __result.arguments.put("SLIDE_FRAGMENT_TAG", null);
    }
    if (bundle.containsKey("recipientId")) {
      String recipientId;
      recipientId = bundle.getString("recipientId");
      __result.arguments.put("recipientId", recipientId);
    } else {
      __result.arguments.put("recipientId", null);
    }
    if (bundle.containsKey("recipientType")) {
      IMRecipientType recipientType;
      // The type is fixed, so this reflection check always takes the same branch. The throw only
      // guards a type that is neither Parcelable nor Serializable.
      if (Parcelable.class.isAssignableFrom(IMRecipientType.class) || Serializable.class.isAssignableFrom(IMRecipientType.class)) {
        recipientType = (IMRecipientType) bundle.get("recipientType");
      } else {
        throw new UnsupportedOperationException(IMRecipientType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // Only a missing key falls back to UNKNOWN. A key that is present but holds null is rejected
      // here, because the getter promises non-null.
      if (recipientType == null) {
        throw new IllegalArgumentException("Argument \"recipientType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("recipientType", recipientType);
    } else {
      // Default for a missing key. It matches the value toBundle writes when the map lacks the
      // key, so a round trip keeps UNKNOWN.
      __result.arguments.put("recipientType", IMRecipientType.UNKNOWN);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getSLIDEFRAGMENTTAG() {
    return (String) arguments.get("SLIDE_FRAGMENT_TAG");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getRecipientId() {
    return (String) arguments.get("recipientId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public IMRecipientType getRecipientType() {
    // Returns null if this instance came from a Builder on which setRecipientType was never
    // called, because only fromBundle inserts the default.
    return (IMRecipientType) arguments.get("recipientType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every key is always written, as null when missing, so fromBundle on the result finds all
    // three keys present.
    if (arguments.containsKey("SLIDE_FRAGMENT_TAG")) {
      String SLIDEFRAGMENTTAG = (String) arguments.get("SLIDE_FRAGMENT_TAG");
      __result.putString("SLIDE_FRAGMENT_TAG", SLIDEFRAGMENTTAG);
    } else {
      __result.putString("SLIDE_FRAGMENT_TAG", null);
    }
    if (arguments.containsKey("recipientId")) {
      String recipientId = (String) arguments.get("recipientId");
      __result.putString("recipientId", recipientId);
    } else {
      __result.putString("recipientId", null);
    }
    if (arguments.containsKey("recipientType")) {
      IMRecipientType recipientType = (IMRecipientType) arguments.get("recipientType");
      // Parcelable is tried first, and a null value also takes this branch because a Bundle
      // accepts null there. Otherwise the value is stored with putSerializable.
      if (Parcelable.class.isAssignableFrom(IMRecipientType.class) || recipientType == null) {
        __result.putParcelable("recipientType", (Parcelable) Parcelable.class.cast(recipientType));
      } else if (Serializable.class.isAssignableFrom(IMRecipientType.class)) {
        __result.putSerializable("recipientType", (Serializable) Serializable.class.cast(recipientType));
      } else {
        throw new UnsupportedOperationException(IMRecipientType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Compiles only because IMRecipientType is Serializable. UNKNOWN mirrors the default used by
      // fromBundle.
      __result.putSerializable("recipientType", IMRecipientType.UNKNOWN);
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
    PasswordChangeFragmentArgs that = (PasswordChangeFragmentArgs) object;
    // Presence is compared before value, so an instance that lacks recipientId differs from one
    // that maps it to null, even though both getters return null.
    if (arguments.containsKey("SLIDE_FRAGMENT_TAG") != that.arguments.containsKey("SLIDE_FRAGMENT_TAG")) {
      return false;
    }
    if (getSLIDEFRAGMENTTAG() != null ? !getSLIDEFRAGMENTTAG().equals(that.getSLIDEFRAGMENTTAG()) : that.getSLIDEFRAGMENTTAG() != null) {
      return false;
    }
    if (arguments.containsKey("recipientId") != that.arguments.containsKey("recipientId")) {
      return false;
    }
    if (getRecipientId() != null ? !getRecipientId().equals(that.getRecipientId()) : that.getRecipientId() != null) {
      return false;
    }
    if (arguments.containsKey("recipientType") != that.arguments.containsKey("recipientType")) {
      return false;
    }
    if (getRecipientType() != null ? !getRecipientType().equals(that.getRecipientType()) : that.getRecipientType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the three values with the usual 31 multiplier, with null counted as 0. With all
    // three null: 31 times 1 plus 0 is 31, then 961, then 29791. Equal objects always get equal
    // hashes. Instances that differ only in key presence share a hash, which is allowed.
    int result = 1;
    result = 31 * result + (getSLIDEFRAGMENTTAG() != null ? getSLIDEFRAGMENTTAG().hashCode() : 0);
    result = 31 * result + (getRecipientId() != null ? getRecipientId().hashCode() : 0);
    result = 31 * result + (getRecipientType() != null ? getRecipientType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PasswordChangeFragmentArgs{"
        + "SLIDEFRAGMENTTAG=" + getSLIDEFRAGMENTTAG()
        + ", recipientId=" + getRecipientId()
        + ", recipientType=" + getRecipientType()
        + "}";
  }

  /**
   * Mutable collector for arguments. Each setter returns this, so calls can be chained before
   * build.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(PasswordChangeFragmentArgs original) {
      // Copies the original's entries, so editing this builder leaves the source instance
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public PasswordChangeFragmentArgs build() {
      PasswordChangeFragmentArgs result = new PasswordChangeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSLIDEFRAGMENTTAG(@Nullable String SLIDEFRAGMENTTAG) {
      this.arguments.put("SLIDE_FRAGMENT_TAG", SLIDEFRAGMENTTAG);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRecipientId(@Nullable String recipientId) {
      this.arguments.put("recipientId", recipientId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRecipientType(@NonNull IMRecipientType recipientType) {
      // Enforces the non-null contract at run time, since the annotation alone does not stop a
      // null from a Java caller.
      if (recipientType == null) {
        throw new IllegalArgumentException("Argument \"recipientType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("recipientType", recipientType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSLIDEFRAGMENTTAG() {
      return (String) arguments.get("SLIDE_FRAGMENT_TAG");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getRecipientId() {
      return (String) arguments.get("recipientId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public IMRecipientType getRecipientType() {
      return (IMRecipientType) arguments.get("recipientType");
    }
  }
}
