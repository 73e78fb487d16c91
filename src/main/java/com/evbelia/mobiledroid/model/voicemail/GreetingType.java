/*
 * Maps each voicemail greeting kind to the string key it is known by, read through getType.
 */
package com.evbelia.mobiledroid.model.voicemail;

public enum GreetingType {
    NAME("nameRecorded"),
    GREETING("greeting"),
    AUTO_ATTENDANT("greetingAA");

    private String type;

    GreetingType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
