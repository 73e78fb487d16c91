/*
 * Refreshes the voice-mail groups fragment when app-wide events arrive and opens the voice-mail
 * screen for a chosen group. Voice-mail changes redraw the current list; agent-role changes
 * restart loader 10 to rebuild it, with the fragment as loader callbacks. UI work is posted
 * through the fragment's runOnUiThread.
 */
package com.evbelia.mobiledroid.controller.voicemail;

import android.content.Intent;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.VoiceMailGroupsAdapter;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivity;
import com.evbelia.mobiledroid.view.fragments.VoiceMailGroupsFragment;

import java.util.Observable;

public class VoiceMailGroupsController extends Controller {

    private VoiceMailGroupsFragment view;

    public VoiceMailGroupsController(VoiceMailGroupsFragment view) {
        this.view = view;
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events arriving before the fragment is attached or after it is detached are dropped, not
        // queued.
        if (view == null || !view.isAdded()) {
            return;
        }
        ControllerObservable.Message message = (ControllerObservable.Message) arg;

        switch (message) {
            case VOICE_MAIL_UPDATE:
            case VOICE_MAIL_RECEIVED:
            case VOICE_MAIL_DELETE:
                view.runOnUiThread(() -> {
                    VoiceMailGroupsAdapter adapter = (VoiceMailGroupsAdapter)view.voiceMailGroupsListView.getAdapter();
                    // The list may not have an adapter yet, in which case nothing is redrawn.
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            case AGENT_ROLES_ACTIVE:
            case AGENT_ROLE_DELETED:
            case AGENT_LOGIN_CHANGE:
                view.runOnUiThread(new Runnable() {
			        @Override
                    public void run() {
                        view.getLoaderManager().restartLoader(10, null, view);
                    }
			   });
            break;
        }
    }

    public void showVoiceMail(AgentRole agentRole) {
        Intent intent = new Intent(AppContext.getAppContext(), VoiceMailActivity.class);
        // The role travels only when its id is non-empty; otherwise VoiceMailController leaves its
        // agentRole null.
        if(!StringUtils.isEmpty(agentRole.getRoleId())){
            intent.putExtra("AGENT_ROLE", agentRole);
        }
        view.startActivity(intent);
    }
}
