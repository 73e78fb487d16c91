/*
 * Converts presence statuses between index, protocol string, display string, StatusPresence
 * constant and drawable resource. Two string arrays are read from app resources once, in the
 * private constructor of a lazily created shared instance. Lookups treat position i in the
 * protocol array as StatusPresence.values()[i], so the arrays and the enum order must line up.
 */
package com.evbelia.mobiledroid.utils;

import android.content.res.Resources;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;

public class PresenceFormatter {

    private static PresenceFormatter instance;

    /**
     * These two arrays are parallel: the same index holds the display text and the protocol string
     * of one status.
     */
    private String[] printablePresences = null;
    private String[] protocolPresences = null;

    private PresenceFormatter() {
        Resources resources = AppContext.getAppResources();
        printablePresences = resources.getStringArray(R.array.printablePresenceStatus);
        protocolPresences = resources.getStringArray(R.array.protocolPresenceStatus);
    }

    public static PresenceFormatter defaultFormatter() {
        // The instance is built on the first call, which reads both string arrays; later calls
        // reuse it.
        if (null == instance) {
            synchronized (PresenceFormatter.class) {
                instance = new PresenceFormatter();
            }
        }

        return instance;
    }

    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException, as does the same case in
     * printablePresenceAtIndex.
     */
    public String protocolPresenceAtIndex(int index) {
        return protocolPresences[index];
    }

    public String printablePresenceAtIndex(int index) {
        return this.printablePresences[index];
    }

    /**
     * Matching is exact and case-sensitive, and the first match wins. An unmatched or null status
     * returns the UNKNOWN constant's getStatusPresence() value rather than an array position.
     */
    public int statusFromString(String status) {
        for (int i = 0; i < protocolPresences.length; i++) {
            if (protocolPresences[i].equals(status)) {
                return i;
            }
        }

        return StatusPresence.UNKNOWN.getStatusPresence();
    }

    /**
     * Goes through the protocol string, so with duplicate strings, an index maps to the constant
     * of their first occurrence.
     */
    public StatusPresence toStatusPresence(int index) {

        return toStatusPresence(protocolPresenceAtIndex(index));
    }

    public StatusPresence toStatusPresence(String status) {
        for (int i = 0; i < protocolPresences.length; i++) {
            // values()[i] requires the protocol array to be no longer than the enum; a match past
            // its end throws.
            if (protocolPresences[i].equals(status))
                return StatusPresence.values()[i];
        }

        return StatusPresence.UNKNOWN;
    }

    /**
     * Picks the constant by ordinal directly, without the string arrays. An out-of-range index
     * throws, and constants without a case, such as UNKNOWN, get the offline icon.
     */
    public int presenceResAtIndex(int index) {
        StatusPresence statusPresence = StatusPresence.values()[index];

        switch (statusPresence) {
            case AVAILABLE:
                return R.drawable.ic_presence_available;
            case BUSY:
                return R.drawable.ic_presence_busy;
            case IN_A_MEETING:
                return R.drawable.ic_presence_meeting;
            case AT_LUNCH:
                return R.drawable.ic_presence_lunch;
            case BE_RIGHT_BACK:
                return R.drawable.ic_presence_be_right_back;
            case NOT_AVAILABLE:
                return R.drawable.ic_presence_not_avaliable;
            case ON_THE_PHONE:
                return R.drawable.ic_presence_on_phone;
            case WRAP_UP:
                return R.drawable.ic_presence_wrap_up;
            case ACTIVE:
                return R.drawable.ic_presence_active;
            default:
                return R.drawable.ic_presence_offline;
        }
    }
}
