/*
 * Keeps the voice-mail screen in step with app-wide events: it registers with the shared
 * observable when built, recomputes on the UI thread whether the volume controls show for the
 * current page when voice mail changes, and finishes the screen on logout. The pager helpers act
 * on whatever fragment the adapter returns for a page.
 */
package com.evbelia.mobiledroid.controller.voicemail;

import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivity;
import com.evbelia.mobiledroid.view.fragments.VoiceMailListFragment;

import java.util.Observable;

public class VoiceMailController extends Controller {

    private VoiceMailActivity view;
    private AgentRole agentRole;

    public VoiceMailController(VoiceMailActivity view) {
        this.view = view;
        if(view.getIntent().hasExtra("AGENT_ROLE")){
            // The role is present only when the opener supplied it; VoiceMailGroupsController adds
            // it only for a non-empty role id, so agentRole can be null.
            agentRole = view.getIntent().getExtras().getParcelable("AGENT_ROLE");
        }
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument must be a ControllerObservable.Message; any other value makes this cast
        // fail.
        ControllerObservable.Message message = (ControllerObservable.Message) arg;
        switch (message) {
            case VOICE_MAIL_DELETE:
            case VOICE_MAIL_RECEIVED:
            case VOICE_MAIL_LOAD:
                view.runOnUiThread(() -> hideVolumeBar(view.viewPager.getCurrentItem()));
                break;
            case LOGOUT:
                view.finish();
                break;
        }
    }

    public void hideVolumeBar(int position) {
        if (view == null) {
            return;
        }
        VoiceMailListFragment fragment = (VoiceMailListFragment) ((FragmentStatePagerAdapter) view.viewPager.getAdapter()).getItem(position);
        if(fragment != null){
            // Volume controls are hidden when the page's list is empty and shown otherwise.
            view.volumeControlLayout.setVisibility(fragment.getCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void markAllAsSeen(int position) {
        if (view == null) {
            return;
        }
        VoiceMailListFragment fragment = (VoiceMailListFragment) ((FragmentStatePagerAdapter) view.viewPager.getAdapter()).getItem(position);
        if (fragment != null) {
            fragment.markAllAsSeen();
        }
    }

    public AgentRole getAgentRole() {
        return agentRole;
    }
}
