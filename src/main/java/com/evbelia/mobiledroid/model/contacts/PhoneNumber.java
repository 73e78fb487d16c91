/*
 * Parcelable phone number holding a free-text type label, a numeric type code that starts at 0,
 * and the number string. The private Parcel constructor reads type, typeNumber and number in the
 * order writeToParcel writes them, so those two methods must change together.
 */
package com.evbelia.mobiledroid.model.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneNumber implements Parcelable {

    /**
     * Regex matching every character except a plus sign or a digit.
     */
    public static final String TRIM_NUMBER_PATTERN = "[^+\\d]";

    private String type;
    private int typeNumber = 0;
    private String number;

    public PhoneNumber() {}

    private PhoneNumber(Parcel in) {
        type = in.readString();
        typeNumber = in.readInt();
        number = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Deletes each match of the pattern, so "+44 (20) 1234-5678" becomes "+442012345678"; if
     * number is null this throws NullPointerException.
     */
    public String getTrimmedNumber() {
        return number.replaceAll(TRIM_NUMBER_PATTERN, "");
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(typeNumber);
        dest.writeString(number);
    }

    public static final Parcelable.Creator<PhoneNumber> CREATOR = new Parcelable.Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel source) {
            return new PhoneNumber(source);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}
