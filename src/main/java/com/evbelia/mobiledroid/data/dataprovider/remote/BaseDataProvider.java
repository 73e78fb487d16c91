/*
 * Exposes which AssignDeviceType a remote provider uses.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.model.AssignDeviceType;

public interface BaseDataProvider {
    AssignDeviceType getAssignDeviceType();
}
