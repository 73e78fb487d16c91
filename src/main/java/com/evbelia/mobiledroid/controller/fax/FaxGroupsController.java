/*
 * Keeps the fax group list fragment in step with fax changes and opens the fax screen for a chosen
 * group. The controller subscribes to the app-wide observable when constructed; on any fax create,
 * update or remove message it tells the list's adapter to refresh on the UI thread.
 */
package com.evbelia.mobiledroid.controller.fax;

import android.content.Intent;
import android.widget.ListAdapter;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.FaxGroupsAdapter;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivity;
import com.evbelia.mobiledroid.view.fragments.FaxGroupsFragment;

import java.util.Observable;

public class FaxGroupsController extends Controller {
    private FaxGroupsFragment view;

    public FaxGroupsController(FaxGroupsFragment view) {
        this.view = view;
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Messages that arrive when the fragment is missing or detached are dropped, since its
        // list view cannot be touched then.
        if (view == null || !view.isAdded()) {
            return;
        }

        ControllerObservable.Message message = (ControllerObservable.Message) data;
        switch (message) {
            case FAX_UPDATED:
            case FAX_CREATED:
            case FAX_REMOVED:
                // The adapter is refreshed on the UI thread, where list views must be changed; a
                // list with no adapter yet is skipped.
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ListAdapter adapter = view.faxGroupsListView.getAdapter();

                        if (adapter != null) {
                            ((FaxGroupsAdapter) adapter).notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    public void showFax(AgentRole agentRole) {
        Intent intent;
        intent = new Intent(AppContext.getAppContext(), FaxActivity.class);
        // The role is attached only when its id is non-empty; otherwise FaxActivity opens without
        // AGENT_ROLE and FaxViewController leaves its role null.
        if(!StringUtils.isEmpty(agentRole.getRoleId())) {
            intent.putExtra("AGENT_ROLE", agentRole);
        }
        view.startActivity(intent);
    }
}
