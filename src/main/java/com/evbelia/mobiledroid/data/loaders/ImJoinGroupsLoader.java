/*
 * Loads IM groups through findPublicGroups(false) and keeps the list, so BaseLoader redelivers it
 * on later starts.
 */
package com.evbelia.mobiledroid.data.loaders;

import android.app.Activity;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;

import java.util.List;

public class ImJoinGroupsLoader extends BaseLoader<List<IMGroup>> {
    private List<IMGroup> imGroupList = null;

    public ImJoinGroupsLoader(Activity activity) {
        super(activity);
    }

    @Override
    public List<IMGroup> loadInBackground() {
        // The list is stored before it is returned, so getDeliveredObject sees it once the load
        // completes.
        imGroupList = LocalDataProvider.getInstance().getImGroupDao().findPublicGroups(false);
        return imGroupList;
    }

    @Override
    protected Object getDeliveredObject() {
        return imGroupList;
    }
}
