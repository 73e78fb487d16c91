/*
 * Fixes the response type of AsyncCallback to BackgroundModeResponsePacket without adding any
 * methods.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

import com.evbelia.mobiledroid.comm.csta.BackgroundModeResponsePacket;

public interface BackgroundModeAsyncCallback extends AsyncCallback<BackgroundModeResponsePacket> {


}
