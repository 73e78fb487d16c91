/*
 * Fax callback that ignores everything: received, deleted and updated fax events, success replies
 * and both kinds of failure. The fax DAO is fetched from LocalDataProvider when the object is
 * constructed, so construction needs that singleton available.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxIncomingReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxUpdateEventPacket;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.FaxAsyncCallback;

public class FaxAsyncCallbackImpl implements FaxAsyncCallback {
    private FaxDao faxDao;

    public FaxAsyncCallbackImpl() {
        this.faxDao = LocalDataProvider.getInstance().getFaxDao();
    }

    @Override
    public void onFaxReceived(FaxIncomingReadyEventPacket packet) {
        // do nothing
    }

    @Override
    public void onFaxDelete(FaxDeleteEventPacket packet) {
        // do nothing
    }

    @Override
    public void onFaxUpdate(FaxUpdateEventPacket packet) {
        // do nothing
    }

    @Override
    public void onSuccess(Object cstaPacket) {
        // do nothing
    }

    @Override
    public void onFailure(CSTAErrorEventPacket packet) {
        // do nothing
    }

    @Override
    public void onFailure(Throwable caught) {
        // do nothing
    }
}
