/*
 * Maps numeric presence codes and constant names to presence states, falling back to UNKNOWN
 * whenever a code or name has no match. PresenceType separately labels what a presence refers to.
 */
package com.evbelia.mobiledroid.model.contacts;

import com.evbelia.mobiledroid.utils.StringUtils;

public enum StatusPresence {

    UNKNOWN(0),
    AVAILABLE(1),
    BUSY(2),
    IN_A_MEETING(3),
    NOT_AVAILABLE(4),
    AT_LUNCH(5),
    BE_RIGHT_BACK(6),
    APPEAR_OFFLINE(7),
    LOGGED_OUT(8),
    ON_THE_PHONE(9),
    WRAP_UP(10),
    ACTIVE(11);

    public static final String LOGGED_OUT_PARAM = "LoggedOut";
    private int status;

    StatusPresence(int status) {
        this.status = status;
    }

    public enum PresenceType{
        USER,
        GROUP,
        ACTIVE_ROLE
    }

    public int getStatusPresence() {
        return status;
    }

    /**
     * Linear scan over the twelve constants; a code outside 0 to 11, such as 12 or -1, yields
     * UNKNOWN.
     */
    public static StatusPresence byValue(int value){
        for (StatusPresence item : values())
            if (item.status == value)
                return item;

        return UNKNOWN;
    }

    public static StatusPresence byName(String name){
        String snakeName = StringUtils.camelToSnake(name).toUpperCase();
        for (StatusPresence item : values())
            if (item.name().equals(snakeName))
                return item;

        return UNKNOWN;
    }
}
