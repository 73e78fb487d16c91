package com.evbelia.mobiledroid.model;

/**
 * Two independent agent availability flags, both false on construction.
 */
public class UserProfile {

    private boolean busyAgent;

    private boolean notAvailableAgent;

    public boolean isBusyAgent() {
        return busyAgent;
    }

    public void setBusyAgent(boolean busyAgent) {
        this.busyAgent = busyAgent;
    }

    public boolean isNotAvailableAgent() {
        return notAvailableAgent;
    }

    public void setNotAvailableAgent(boolean notAvailableAgent) {
        this.notAvailableAgent = notAvailableAgent;
    }
}
