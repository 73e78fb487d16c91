/*
 * Holds a SIP account's server address and login, and carries it across processes. writeToParcel
 * and the Parcel constructor must use the same field order, or the fields read back shifted.
 */
package com.evbelia.sip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * SIP account of the user: registrar host and port, user id and password. Serializable inside
 * SipConfig for MSG_START, and Parcelable for com.evbelia.mobiledroid.sip.SipConfig.
 */
public class Credentials implements Serializable, Parcelable {
    private String host;
    private int port;
    /**
     * Starts empty, so getters return non-null until set; values read from a Parcel may be null.
     */
    private String userId = "";
    private String password = "";

    /**
     * The user id and password are filled in afterwards through their setters.
     */
    public Credentials(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Reads in the order writeToParcel writes: host, port, user id, password.
     */
    protected Credentials(Parcel in) {
        host = in.readString();
        port = in.readInt();
        userId = in.readString();
        password = in.readString();
    }

    /**
     * Android's Parcelable API rebuilds instances through this static CREATOR field.
     */
    public static final Parcelable.Creator<Credentials> CREATOR = new Parcelable.Creator<Credentials>() {
        @Override
        public Credentials createFromParcel(Parcel source) {
            return new Credentials(source);
        }

        @Override
        public Credentials[] newArray(int size) {
            return new Credentials[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeInt(port);
        dest.writeString(userId);
        dest.writeString(password);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
