/*
 * A ListView that builds one FaxListAdapter in every constructor and keeps it for its whole life.
 * append feeds each fax through appendEventToSection, which skips faxes the adapter already holds,
 * and then refreshes the list once for the whole batch rather than once per fax.
 */
package com.evbelia.mobiledroid.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evbelia.mobiledroid.data.adapters.FaxListAdapter;
import com.evbelia.mobiledroid.model.fax.Fax;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the faxes of one folder. All faxes go to a single section, whose adapter is returned by
 * getAdapterForSection.
 */
public class FaxesListView extends ListView {

    private FaxListAdapter faxListAdapter;

    public FaxesListView(Context context) {
        super(context);
        initAdapter();
    }

    public FaxesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public FaxesListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter();
    }

    private void initAdapter() {
        // Each constructor calls this, so the adapter exists before any append, clear or refresh.
        faxListAdapter = new FaxListAdapter(getContext(), new ArrayList<Fax>());
        setAdapter(faxListAdapter);
    }

    public void append(List<Fax> faxes) {
        for (Fax fax : faxes) {
            appendEventToSection(fax);
        }
        notifyDataSetChanged();
    }

    /**
     * A fax already listed is not added twice.
     */
    public void appendEventToSection(Fax fax) {
        FaxListAdapter adapter = getAdapterForSection(fax);
        // A negative position is taken as absent, so only then is the fax added.
        if (adapter.getPosition(fax) < 0) {
            adapter.add(fax);
        }
    }

    /**
     * The fax argument does not change the result; every fax maps to the one adapter.
     */
    public FaxListAdapter getAdapterForSection(Fax fax) {
        return faxListAdapter;
    }

    public void clearAll() {
        faxListAdapter.clear();
    }

    public void notifyDataSetChanged() {
        faxListAdapter.notifyDataSetChanged();
    }
}
