package com.evbelia.mobiledroid.model.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone's own address book (read by ContentDataProvider). The system id is the
 * device contact id; one contact may carry several numbers.
 */
public class ContactDevice extends Contact {

    private List<PhoneNumber> phones = new ArrayList<>();

    public ContactDevice() {
    }

    private ContactDevice(Parcel in) {
        super(in);
        // Reads after the Contact fields, in the same order as writeToParcel.
        in.readTypedList(phones, PhoneNumber.CREATOR);
    }

    public List<PhoneNumber> getPhones() {
        return phones;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(phones);
    }

    public static final Parcelable.Creator<ContactDevice> CREATOR = new Parcelable.Creator<ContactDevice>() {
        @Override
        public ContactDevice createFromParcel(Parcel source) {
            return new ContactDevice(source);
        }

        @Override
        public ContactDevice[] newArray(int size) {
            return new ContactDevice[size];
        }
    };
}
