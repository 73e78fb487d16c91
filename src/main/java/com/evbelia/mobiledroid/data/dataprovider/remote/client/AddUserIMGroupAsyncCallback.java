/*
 * Adds nothing to AsyncCallback and exists only to give this callback its own type.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

public interface AddUserIMGroupAsyncCallback<AddUserIMGroupResponsePacket> extends  AsyncCallback  {


}
