/*
 * Holds the video fragment's three navigation arguments, outgoingvideo, openinpip and callid, in a
 * name-keyed map and converts them to and from a Bundle. fromBundle requires all three keys and a
 * non-null callid, and throws IllegalArgumentException otherwise. toBundle writes back whichever
 * keys the map holds. The nested Builder fills its own map, and build() copies that map into a new
 * instance. Getters cast map entries back to their types, and equals, hashCode and toString all
 * read through those getters.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls.video;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.evbelia.janus.model.Callee;

import java.io.Serializable;
import java.util.HashMap;

public class VideoFragmentArgs implements NavArgs {
  /**
   * Values are Boolean for the two flags and Callee for callid. The flag getters unbox, so reading
   * a flag whose key is absent would throw NullPointerException.
   */
  private final HashMap arguments = new HashMap();

  private VideoFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private VideoFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to the Builder's map do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VideoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VideoFragmentArgs __result = new VideoFragmentArgs();
    // Setting the class loader before any read lets the Callee value be rebuilt with the app's own
    // classes.
    bundle.setClassLoader(VideoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("outgoingvideo")) {
      boolean outgoingvideo = bundle.getBoolean("outgoingvideo");
      __result.arguments.put("outgoingvideo", outgoingvideo);
    } else {
      throw new IllegalArgumentException("Required argument \"outgoingvideo\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("openinpip")) {
      boolean openinpip = bundle.getBoolean("openinpip");
      __result.arguments.put("openinpip", openinpip);
    } else {
      throw new IllegalArgumentException("Required argument \"openinpip\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("callid")) {
      Callee callid;
      // The test is on the Callee class itself, not on the stored value, so it gives the same
      // answer for every bundle.
      if (Parcelable.class.isAssignableFrom(Callee.class) || Serializable.class.isAssignableFrom(Callee.class)) {
        callid = (Callee) bundle.get("callid");
      } else {
        throw new UnsupportedOperationException(Callee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but mapped to null is rejected, because callid is declared non-null.
      if (callid == null) {
        throw new IllegalArgumentException("Argument \"callid\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("callid", callid);
    } else {
      throw new IllegalArgumentException("Required argument \"callid\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getOutgoingvideo() {
    return (boolean) arguments.get("outgoingvideo");
  }

  @SuppressWarnings("unchecked")
  public boolean getOpeninpip() {
    return (boolean) arguments.get("openinpip");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Callee getCallid() {
    return (Callee) arguments.get("callid");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written only if present. Every instance built by fromBundle or the Builder holds
    // all three keys.
    if (arguments.containsKey("outgoingvideo")) {
      boolean outgoingvideo = (boolean) arguments.get("outgoingvideo");
      __result.putBoolean("outgoingvideo", outgoingvideo);
    }
    if (arguments.containsKey("openinpip")) {
      boolean openinpip = (boolean) arguments.get("openinpip");
      __result.putBoolean("openinpip", openinpip);
    }
    if (arguments.containsKey("callid")) {
      Callee callid = (Callee) arguments.get("callid");
      // A null callid goes to putParcelable because Class.cast accepts null. When Callee
      // implements both interfaces, Parcelable is chosen over Serializable.
      if (Parcelable.class.isAssignableFrom(Callee.class) || callid == null) {
        __result.putParcelable("callid", (Parcelable) Parcelable.class.cast(callid));
      } else if (Serializable.class.isAssignableFrom(Callee.class)) {
        __result.putSerializable("callid", (Serializable) Serializable.class.cast(callid));
      } else {
        throw new UnsupportedOperationException(Callee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    VideoFragmentArgs that = (VideoFragmentArgs) object;
    // For each argument, key presence is compared first and then the value, read through the
    // getters.
    if (arguments.containsKey("outgoingvideo") != that.arguments.containsKey("outgoingvideo")) {
      return false;
    }
    if (getOutgoingvideo() != that.getOutgoingvideo()) {
      return false;
    }
    if (arguments.containsKey("openinpip") != that.arguments.containsKey("openinpip")) {
      return false;
    }
    if (getOpeninpip() != that.getOpeninpip()) {
      return false;
    }
    if (arguments.containsKey("callid") != that.arguments.containsKey("callid")) {
      return false;
    }
    // callid is compared with Callee.equals, and null equals only null.
    if (getCallid() != null ? !getCallid().equals(that.getCallid()) : that.getCallid() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // This uses the usual 31-multiplier hash, where each flag adds 1 or 0. For example,
    // outgoingvideo true, openinpip false and a Callee hashing to 5 give ((31*1+1)*31+0)*31+5 =
    // 30757.
    result = 31 * result + (getOutgoingvideo() ? 1 : 0);
    result = 31 * result + (getOpeninpip() ? 1 : 0);
    result = 31 * result + (getCallid() != null ? getCallid().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VideoFragmentArgs{"
        + "outgoingvideo=" + getOutgoingvideo()
        + ", openinpip=" + getOpeninpip()
        + ", callid=" + getCallid()
        + "}";
  }

  /**
   * A mutable builder. Start either from an existing args object or from all three values, adjust
   * fields with the setters, then call build().
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setters on this builder leave the original unchanged.
     */
    public Builder(VideoFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(boolean outgoingvideo, boolean openinpip, @NonNull Callee callid) {
      this.arguments.put("outgoingvideo", outgoingvideo);
      this.arguments.put("openinpip", openinpip);
      // The flags are stored before this check, but the throw aborts construction, so no
      // half-filled builder is returned.
      if (callid == null) {
        throw new IllegalArgumentException("Argument \"callid\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("callid", callid);
    }

    @NonNull
    public VideoFragmentArgs build() {
      VideoFragmentArgs result = new VideoFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setOutgoingvideo(boolean outgoingvideo) {
      this.arguments.put("outgoingvideo", outgoingvideo);
      return this;
    }

    @NonNull
    public Builder setOpeninpip(boolean openinpip) {
      this.arguments.put("openinpip", openinpip);
      return this;
    }

    @NonNull
    public Builder setCallid(@NonNull Callee callid) {
      // Rejects null as the constructor does, so the map never holds a null callid.
      if (callid == null) {
        throw new IllegalArgumentException("Argument \"callid\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("callid", callid);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getOutgoingvideo() {
      return (boolean) arguments.get("outgoingvideo");
    }

    @SuppressWarnings("unchecked")
    public boolean getOpeninpip() {
      return (boolean) arguments.get("openinpip");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Callee getCallid() {
      return (Callee) arguments.get("callid");
    }
  }
}
