/*
 * Generates and checks four-digit invoke ids. next hands out 0 to 9998 in turn and then wraps, so
 * it never returns EVENT_INVOKEID (9999). parse and isValid accept the full range 0 to 9999.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.StringUtils;

public class InvokeId {
    public static final int EVENT_INVOKEID = 9999;

    public static final int MIN_INVOKEID = 0;

    public static final int MAX_INVOKEID = 9999;

    private static final int MAX_NORMAL_INVOKEID = 9998;

    private int invokeId = MIN_INVOKEID;

    public InvokeId() {
        invokeId = MIN_INVOKEID;
    }

    private InvokeId(int invokeId) {
        this.invokeId = invokeId;
    }

    public synchronized int next() {
        // Trace from 9998: the call returns 9998 and leaves 9999 stored. The next call sees 9999
        // above the limit, resets to 0 and returns 0.
        if (invokeId > MAX_NORMAL_INVOKEID) {
            invokeId = MIN_INVOKEID;
        }

        return invokeId++;
    }

    //get next invokeId as a formatted 4 char string with leading zeros
    public String nextString() {
        //create a string with leading zeros up to 4 characters
        String zeros = "0000" + String.valueOf(next());
        //grab the last 4 characters of the string (will be stripping off leading zeros)
        return StringUtils.right(zeros, 4);
	}

    /**
     * Returns the value the next call would hand out, which can be 9999 just before the wrap.
     */
    public int getValue() {
        return invokeId;
    }

    /**
     * A null, non-numeric or out-of-range string gives null. parseInt throws NumberFormatException
     * for null as well, and the empty catch absorbs it.
     */
    public static InvokeId parse(String strInvokeId) {
        try {
            int intInvokeId = Integer.parseInt(strInvokeId);
            if (intInvokeId >= MIN_INVOKEID && intInvokeId <= MAX_INVOKEID) {
                return new InvokeId(intInvokeId);
            }
        } catch (NumberFormatException e) {
        }

        return null;
    }

    /**
     * With bInString false, the int is read as four ASCII digit bytes with the lowest byte as
     * units: bytes '1','2','3','4' from high to low give 1234. Any non-digit byte gives false.
     */
    public static boolean isValid(int nInvokeId, boolean bInString) {
        int b1;
        int b2;
        int b3;
        int b4;

        if (!bInString) {
            b1 = nInvokeId & 255;
            b2 = (nInvokeId >> 8) & 255;
            b3 = (nInvokeId >> 16) & 255;
            b4 = (nInvokeId >> 24) & 255;

            if (b1 < '0' || b1 > '9' || b2 < '0' || b2 > '9'
                    || b3 < '0' || b3 > '9' || b4 < '0' || b4 > '9') {
                return false;
            }
            nInvokeId = (b1 - '0') + (b2 - '0') * 10 + (b3 - '0') * 100 + (b4 - '0') * 1000;
        }

        return (nInvokeId >= MIN_INVOKEID && nInvokeId <= MAX_INVOKEID);
    }
}
