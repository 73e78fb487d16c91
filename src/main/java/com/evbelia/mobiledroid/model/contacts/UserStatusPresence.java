/*
 * Holds seven presence states whose numeric codes, 1 through 7, equal those of the like-named
 * StatusPresence constants, so getStatusPresence output can be passed to StatusPresence.byValue.
 */
package com.evbelia.mobiledroid.model.contacts;

import java.io.Serializable;

public enum UserStatusPresence implements Serializable {

    AVAILABLE(1),
    BUSY(2),
    IN_A_MEETING(3),
    NOT_AVAILABLE(4),
    AT_LUNCH(5),
    BE_RIGHT_BACK(6),
    APPEAR_OFFLINE(7);

    private int status;

    UserStatusPresence(int status) {
        this.status = status;
    }

    public int getStatusPresence() {
        return status;
    }

}
