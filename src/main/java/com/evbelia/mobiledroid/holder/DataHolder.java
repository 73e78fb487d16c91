/*
 * Process-wide holder reached through the eagerly created static instance; it keeps the active
 * role string and exposes a deprecated map of parked calls.
 */
package com.evbelia.mobiledroid.holder;

import com.evbelia.mobiledroid.model.ParkedCall;

import java.util.LinkedHashMap;

public class DataHolder {

    @Deprecated
    private final static LinkedHashMap<String, ParkedCall> parkedCallMap = new LinkedHashMap<>();

    /**
     * Public static counter shared by all callers, separate from the map.
     */
    public static int parkedCallsCount = 0;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static DataHolder instance = new DataHolder();

    private String activeRole;

    @Deprecated
    public LinkedHashMap<String, ParkedCall> getParkedCallMap() {
        return parkedCallMap;
    }

    public static synchronized DataHolder getInstance() {
        return instance;
    }

    public void setActiveRole(String activeRole) {
        this.activeRole = activeRole;
    }

    public String getActiveRole() {
        return activeRole;
    }
}
