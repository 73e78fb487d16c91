/*
 * Keeps the parked-calls list on screen in step with server messages and starts the pickup of a
 * parked call. The constructor registers this controller with the application-wide observable,
 * which then calls update with ControllerObservable messages. Each park message is handled on the
 * UI thread by editing the fragment's RecyclerView adapter. pickUpCall builds a dial string from
 * the session user's park extension and the slot's park id, then hands it to the media service.
 */
package com.evbelia.mobiledroid.controller;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.comm.csta.ParkSlotEntry;
import com.evbelia.mobiledroid.comm.csta.login.LoginResponsePacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallAddedEventPacket;
import com.evbelia.mobiledroid.data.adapters.parkedcalls.ParkedCallListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.fragments.ParkedCallsListFragment;

import java.util.List;
import java.util.Observable;

/**
 *  ParkedCallsListController
 */
public class ParkedCallsListController extends Controller {
    private ParkedCallsListFragment view;
    private PhoneCallDataProvider phoneCallDataProvider;

    /**
     * Constructor
     * @param view View
     */
    public ParkedCallsListController(ParkedCallsListFragment view) {
        this.view = view;
        this.phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();

        // From here on, update is called for every message posted through the shared observable,
        // not only for park messages.
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable obj, Object arg) {
        // Every argument is cast to a Message, so a notification carrying any other type throws
        // ClassCastException here.
        final ControllerObservable.Message message = (ControllerObservable.Message) arg;

        // Messages that arrive while the fragment is detached or missing are dropped, so the
        // adapter is never touched without a host.
        if (view == null || !view.isAdded())
            return;

        switch (message) {
            case PARK_CALLS_LIST:
                // Adapter changes are posted to the UI thread. For this message the parameter is
                // the full list of slots, and it replaces the adapter's items. When no adapter is
                // set, nothing happens.
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ParkedCallListAdapter adapter = (ParkedCallListAdapter) view.parkedRecyclerView.getAdapter();
                        if (adapter != null)
                            adapter.updateListItems((List<ParkSlotEntry>) message.getParameter());
                    }
                });
                break;
            case PARK_CALL_REMOVED:
                // null means all calls are removed
                final String channelId = (String) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ParkedCallListAdapter adapter = (ParkedCallListAdapter) view.parkedRecyclerView.getAdapter();
                        if (adapter != null) {
                            // An empty channel id clears the whole list, and any other id removes
                            // only the matching entry.
                            if (StringUtils.isEmpty(channelId)) {
                                adapter.clear();
                            } else {
                                adapter.removeByChannelId(channelId);
                            }
                        }
                    }
                });
                break;
            case PARK_CALL_ADDED:
                // The event packet is turned into a ParkSlotEntry, so the adapter holds the same
                // type it receives in the full-list message.
                final ParkCallAddedEventPacket result = (ParkCallAddedEventPacket) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ParkedCallListAdapter adapter = (ParkedCallListAdapter) view.parkedRecyclerView.getAdapter();
                        if (adapter != null)
                            adapter.addParkCall(result.toParkSlotEntry());
                    }
                });
                break;
        }
    }

    /**
     * Pick up a call.
     * @param parkEntry ParkSlotEntry
     */
    public void pickUpCall(ParkSlotEntry parkEntry) {
        // The media service is looked up by name on every pickup, and the cast assumes the
        // registered service is a MediaService.
        MediaService mediaService = (MediaService)SystemServiceWrapper.getService("com.evbelia.MediaService");

        String strExt = UserSettings.getInstance().getSessionUser().getParkServerExtension();
        // For example, park extension "70" and park id 3 give the dial string "703".
        strExt = strExt + parkEntry.getParkId();

        // newer MX versions pick up parked calls through a "pickup" extension
        if (Compatibility.isCompatibleMX(LoginResponsePacket.API_VERSION_7)){
            // The park extension is discarded here, so park id 3 gives "pickup3".
            strExt = "pickup" + parkEntry.getParkId();
        }

        Callee callee = new Callee();
        callee.setExtension(strExt);
        // The callee carries the parked caller's name along with the dial string.
        callee.setContactName(parkEntry.getCallerName());

        mediaService.makeCall(callee);
    }
}
