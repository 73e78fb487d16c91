/*
 * Holds the agent role passed to FaxActivity in the "AGENT_ROLE" extra, leaving it null when the
 * extra is absent. It subscribes to the app-wide observable but ignores every message.
 */
package com.evbelia.mobiledroid.controller.fax;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivity;

import java.util.Observable;

public class FaxViewController extends Controller {
    private FaxActivity view;
    private AgentRole agentRole;

    public FaxViewController(FaxActivity view) {
        this.view = view;

        if (view.getIntent().hasExtra("AGENT_ROLE")) {
            this.agentRole = view.getIntent().getExtras().getParcelable("AGENT_ROLE");
        }

        AppContext.getObservable().addObserver(this);
    }

    public AgentRole getAgentRole() {
        return agentRole;
    }

    @Override
    public void update(Observable observable, Object data) { }
}
