/*
 * Reads buddy contacts from the local DAO and wraps them in a new BuddyListAdapter. The adapter is
 * stored in a field, so BaseLoader can redeliver it on the next start instead of querying again.
 */
package com.evbelia.mobiledroid.data.loaders;

import android.app.Activity;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.adapters.BuddyListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.List;

public class BuddyListLoader extends BaseLoader<BuddyListAdapter> {

    private BuddyListAdapter buddyListAdapter = null;

    public BuddyListLoader(Activity activity) {
        super(activity);
    }

    @Override
    public BuddyListAdapter loadInBackground() {
        List<ContactMX> buddies = LocalDataProvider.getInstance().getContactMXDao().findBuddies();
        // A fresh adapter is built on every load and replaces the field, so getDeliveredObject
        // returns the newest one.
        buddyListAdapter = new BuddyListAdapter(R.id.buddiesListView, buddies);
        Logger.info(getClass(), "B>>>> " + buddies);
        buddyListAdapter.notifyDataSetChanged();
        return buddyListAdapter;
    }

    @Override
    protected Object getDeliveredObject() {
        return buddyListAdapter;
    }
}
