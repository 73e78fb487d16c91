/*
 * Numbers the kinds of call records. byValue turns an integer code back into a constant, and any
 * code outside 0 to 4, such as 7, yields CDR_CALL_TYPE_UNKNOWN.
 */
package com.evbelia.mobiledroid.model.event;

public enum CallEventType {

    CDR_CALL_TYPE_UNKNOWN(0),
    CDR_CALL_TYPE_VOICE(1),
    CDR_CALL_TYPE_FAX(2),
    CDR_CALL_TYPE_MX_VIDEO(3),
    CDR_CALL_TYPE_WEB_CHAT(4);

    private int value;

    CallEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CallEventType byValue(int value){
        for (CallEventType item : values())
            if (item.value == value)
                return item;

        return CDR_CALL_TYPE_UNKNOWN;
    }
}
