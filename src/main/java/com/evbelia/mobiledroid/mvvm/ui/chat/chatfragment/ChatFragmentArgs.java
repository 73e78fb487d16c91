/*
 * Holds the chat screen's navigation arguments in one map: a required recipient id, a required
 * recipient type and an optional recipient name. fromBundle reads and checks a Bundle into that
 * map. toBundle writes the map back out under the same keys. The nested Builder fills a map of its
 * own from code, and build copies it into a new instance. The key strings must match in
 * fromBundle, toBundle, the getters and the Builder, or values are lost on the round trip. equals,
 * hashCode and toString all read through the getters.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;

import java.io.Serializable;
import java.util.HashMap;

public class ChatFragmentArgs implements NavArgs {
  /**
   * Raw map from argument key to value. The getters cast values back to String or IMRecipientType,
   * so a value of another type stored under a key fails with ClassCastException only when it is
   * read.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the empty map itself.
   */
  private ChatFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ChatFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries into this instance's own map, so later setter calls on that
    // Builder do not change an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChatFragmentArgs fromBundle(Bundle bundle) {
    ChatFragmentArgs __result = new ChatFragmentArgs();
    // The class loader is set before any read so that the IMRecipientType value in the bundle can
    // be resolved when it is read back.
    bundle.setClassLoader(ChatFragmentArgs.class.getClassLoader());
    // recipientId is required: a missing key throws, and a key present with a null value also
    // throws, so every instance returned from here has a non-null id.
    if (bundle.containsKey("recipientId")) {
      String recipientId;
      recipientId = bundle.getString("recipientId");
      if (recipientId == null) {
        throw new IllegalArgumentException("Argument \"recipientId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("recipientId", recipientId);
    } else {
      throw new IllegalArgumentException("Required argument \"recipientId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("recipientType")) {
      // This tests the class, not the value, so it gives the same answer for every bundle. The
      // else branch is reached only if IMRecipientType implements neither interface.
      if (Parcelable.class.isAssignableFrom(IMRecipientType.class) || Serializable.class.isAssignableFrom(IMRecipientType.class)) {
        // bundle.get returns whatever is stored under the key, so a value of another type fails
        // here with ClassCastException rather than with the IllegalArgumentException below.
        IMRecipientType recipientType = (IMRecipientType) bundle.get("recipientType");
        if (recipientType == null) {
          throw new IllegalArgumentException("Argument \"recipientType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("recipientType", recipientType);
      } else {
        throw new UnsupportedOperationException(IMRecipientType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"recipientType\" is missing and does not have an android:defaultValue");
    }
    // recipientName is optional. Whether the key is absent or present with null, the map ends up
    // holding the key, so every instance from fromBundle reports the key as present even when the
    // name is null.
    if (bundle.containsKey("recipientName")) {
      String recipientName;
      recipientName = bundle.getString("recipientName");
      __result.arguments.put("recipientName", recipientName);
    } else {
      __result.arguments.put("recipientName", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getRecipientId() {
    return (String) arguments.get("recipientId");
  }

  @SuppressWarnings("unchecked")
  public IMRecipientType getRecipientType() {
    return (IMRecipientType) arguments.get("recipientType");
  }

  @SuppressWarnings("unchecked")
  public String getRecipientName() {
    return (String) arguments.get("recipientName");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each stored value is written under the same key fromBundle reads, so the result can be
    // passed back into fromBundle.
    if (arguments.containsKey("recipientId")) {
      String recipientId = (String) arguments.get("recipientId");
      __result.putString("recipientId", recipientId);
    }
    if (arguments.containsKey("recipientType")) {
      IMRecipientType recipientType = (IMRecipientType) arguments.get("recipientType");
      // A null value also takes the Parcelable branch, since casting null succeeds. Otherwise the
      // class of IMRecipientType, not the value, decides whether it is stored as Parcelable or as
      // Serializable.
      if (Parcelable.class.isAssignableFrom(IMRecipientType.class) || recipientType == null) {
        __result.putParcelable("recipientType", (Parcelable) Parcelable.class.cast(recipientType));
      } else if (Serializable.class.isAssignableFrom(IMRecipientType.class)) {
        __result.putSerializable("recipientType", (Serializable) Serializable.class.cast(recipientType));
      } else {
        throw new UnsupportedOperationException(IMRecipientType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // Even an absent name is written as an explicit null entry, so the produced Bundle always
    // contains the recipientName key.
    if (arguments.containsKey("recipientName")) {
      String recipientName = (String) arguments.get("recipientName");
      __result.putString("recipientName", recipientName);
    } else {
      __result.putString("recipientName", null);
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
    ChatFragmentArgs that = (ChatFragmentArgs) object;
    // Each argument is compared in two steps, key presence first and then value. For example, an
    // instance whose map lacks recipientName differs from one that maps it to null, even though
    // both getters return null.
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
    if (arguments.containsKey("recipientName") != that.arguments.containsKey("recipientName")) {
      return false;
    }
    if (getRecipientName() != null ? !getRecipientName().equals(that.getRecipientName()) : that.getRecipientName() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    // Only getter values count here, not key presence, so the two instances in the equals example
    // are unequal but still share a hash. Each step is 31 times the running total plus the field's
    // hash, with 0 for null: if all three were null, the result would be ((1*31)*31)*31 = 29791.
    int result = 1;
    result = 31 * result + (getRecipientId() != null ? getRecipientId().hashCode() : 0);
    result = 31 * result + (getRecipientType() != null ? getRecipientType().hashCode() : 0);
    result = 31 * result + (getRecipientName() != null ? getRecipientName().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "ChatFragmentArgs{"
        + "recipientId=" + getRecipientId()
        + ", recipientType=" + getRecipientType()
        + ", recipientName=" + getRecipientName()
        + "}";
  }

  /**
   * Builds instances from code. recipientId and recipientType are either checked and given up
   * front by one constructor or copied from an existing instance by the other, and recipientName
   * may be set or left out.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies every entry, including a recipientName key mapped to null, so the built result keeps
     * the same key presence as original.
     */
    public Builder(ChatFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * recipientId is checked and stored before recipientType is checked, so a call with both null
     * reports the id.
     */
    public Builder(String recipientId, IMRecipientType recipientType) {
      if (recipientId == null) {
        throw new IllegalArgumentException("Argument \"recipientId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("recipientId", recipientId);
      if (recipientType == null) {
        throw new IllegalArgumentException("Argument \"recipientType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("recipientType", recipientType);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ChatFragmentArgs build() {
      // Each build copies the current map, so one Builder can produce several independent
      // instances as its setters change.
      ChatFragmentArgs result = new ChatFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRecipientId(@NonNull String recipientId) {
      if (recipientId == null) {
        throw new IllegalArgumentException("Argument \"recipientId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("recipientId", recipientId);
      return this;
    }

    @NonNull
    public Builder setRecipientType(@NonNull IMRecipientType recipientType) {
      if (recipientType == null) {
        throw new IllegalArgumentException("Argument \"recipientType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("recipientType", recipientType);
      return this;
    }

    @NonNull
    public Builder setRecipientName(@Nullable String recipientName) {
      // There is no null check here. Passing null stores the key with a null value, which equals
      // treats as different from never calling this setter.
      this.arguments.put("recipientName", recipientName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRecipientId() {
      return (String) arguments.get("recipientId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public IMRecipientType getRecipientType() {
      return (IMRecipientType) arguments.get("recipientType");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getRecipientName() {
      return (String) arguments.get("recipientName");
    }
  }
}
