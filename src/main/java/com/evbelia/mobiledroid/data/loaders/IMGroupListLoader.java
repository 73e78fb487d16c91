/*
 * Loads IM groups of the type given at construction from the local DAO and wraps them in a new
 * IMGroupListAdapter. The adapter is stored in a field, so BaseLoader can redeliver it instead of
 * reloading.
 */
package com.evbelia.mobiledroid.data.loaders;

import androidx.fragment.app.Fragment;

import com.evbelia.mobiledroid.data.adapters.IMGroupListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;

import java.util.List;

public class IMGroupListLoader extends BaseLoader<IMGroupListAdapter> {

    /**
     * Per instance, so each loader keeps the type it was constructed with.
     */
    private final IMGroup.ImGroupType type;
    private IMGroupListAdapter imGroupListAdapter = null;

    public IMGroupListLoader(Fragment fragment, IMGroup.ImGroupType type) {
        super(fragment.getActivity());
        this.type = type;
    }

    @Override
    public IMGroupListAdapter loadInBackground() {
        List<IMGroup> imGroups = LocalDataProvider.getInstance().getImGroupDao().findByGroupType(type);
        // If the DAO returns null, the loader returns null and leaves the field as it was, so an
        // adapter from an earlier load is still redelivered on the next start.
        if (imGroups != null) {
            imGroupListAdapter = new IMGroupListAdapter(imGroups);
            imGroupListAdapter.notifyDataSetChanged();
            return imGroupListAdapter;
        }

        return null;
    }

    @Override
    protected Object getDeliveredObject() {
        return imGroupListAdapter;
    }
}
