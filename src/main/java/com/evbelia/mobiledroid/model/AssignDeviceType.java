/*
 * Lists the two assignment kinds, DEVICE and ADDRESS.
 */
package com.evbelia.mobiledroid.model;

public enum AssignDeviceType {
    DEVICE, ADDRESS
}
