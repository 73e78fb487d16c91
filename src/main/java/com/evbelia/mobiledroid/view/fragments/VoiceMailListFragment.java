/*
 * Shows the voicemails of one folder for one agent role, both read from the fragment arguments
 * "MEDIA_FOLDER_TYPE" and "AGENT_ROLE". onViewCreated builds the VoiceMailListController from them
 * and asks it to load. onCreateLoader reads the folder type back from that controller, so the
 * controller must exist before any loader is created. Each loaded list gets a new adapter whose
 * row actions call the controller. The adapter is also registered with the controller, a
 * VOICE_MAIL_LOAD message goes out to observers, and the inbox is marked seen. Playback is stopped
 * on stop while backgrounded, when the options menu is destroyed, and the controller is cancelled
 * and dropped on destroy.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.voicemail.VoiceMailListController;
import com.evbelia.mobiledroid.data.adapters.VoiceMailListAdapter;
import com.evbelia.mobiledroid.data.loaders.VoiceMailsLoader;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.List;

public class VoiceMailListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<VoiceMail>> {

    public Button voiceMailNotify;
    public ListView voiceMailListView;
    public ProgressBar vmLoadProgress;
    protected VoiceMailListController controller;

    public VoiceMailListFragment() {
        // Registers this fragment for options-menu callbacks, which is what makes
        // onDestroyOptionsMenu run.
        setHasOptionsMenu(true);
    }

    @Override
    public int getFragmentResource() {
        return R.layout.voicemail_list_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the framework attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(getFragmentResource(), container, false);
        if (view == null) return null;

        voiceMailNotify = view.findViewById(R.id.voiceMailNotify);
        // Scrolls back to the top; the scroll listener below hides the button once the first row
        // is visible.
        voiceMailNotify.setOnClickListener(v -> {
            voiceMailListView.smoothScrollToPosition(0);
        });

        vmLoadProgress = view.findViewById(R.id.voice_mails_load);
        voiceMailListView = view.findViewById(R.id.voiceMailListView);
        // Lets focusable views inside the rows take focus instead of the whole row.
        voiceMailListView.setItemsCanFocus(true);

        // Playback of the current track stops before the tapped row is marked selected and handed
        // to the controller as the new track.
        voiceMailListView.setOnItemClickListener((parent, view1, position, id) -> {
            VoiceMailListAdapter adapter = (VoiceMailListAdapter) parent.getAdapter();
            controller.stopPlayingTrack();
            adapter.setSelectedItem(position, true);
            controller.setSelectedTrack(adapter.getItem(position), true);
        });

        voiceMailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    // The fade-out runs only once per hide, not on every scroll callback while the
                    // list stays at the top.
                    if (voiceMailNotify.getVisibility() != View.GONE) {
                        UIUtils uiUtils = new UIUtils();
                        voiceMailNotify.startAnimation(uiUtils.getFadeOutAnimation());
                        voiceMailNotify.setVisibility(View.GONE);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller survives view recreation; it is rebuilt only after onDestroy has cleared
        // it.
        if (controller == null) {
            String type = getArguments().getString("MEDIA_FOLDER_TYPE");
            AgentRole agentRole = getArguments().getParcelable("AGENT_ROLE");

            // Enum valueOf throws if the argument is missing or does not name a FolderType
            // constant.
            controller = new VoiceMailListController(this, MediaTrack.FolderType.valueOf(type), agentRole);
        }

        controller.loadVoiceMails();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (controller != null) {
            // Stopping while the app stays in the foreground leaves playback running.
            if (AppLifecycleListener.Companion.isInBackground()) {
                // pause playing vm track only if app in background
                controller.stopPlayingTrack();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            // Pending loading is cancelled before the controller is destroyed. Clearing the field
            // makes the null checks in later callbacks skip it.
            controller.cancelLoading(true);
            controller.destroy();
            controller = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UIUtils.switchScreen(getActivity(), R.id.voice_mail_list_root_view, true);
    }

    @Override
    public Controller getController() {
        return controller;
    }


    @Override
    public Loader<List<VoiceMail>> onCreateLoader(int id, Bundle args) {
        AgentRole agentRole = getArguments().getParcelable("AGENT_ROLE");
        // The agent role is read from the arguments again, while the folder type comes from the
        // controller built in onViewCreated.
        return (Loader<List<VoiceMail>>) (Loader) new VoiceMailsLoader(VoiceMailListFragment.this, controller.getFolderType(), agentRole);
    }

    @Override
    public void onLoadFinished(Loader<List<VoiceMail>> loader, List<VoiceMail> data) {
        // A null result leaves the previous list and the progress bar as they were.
        if (data == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // Save, delete, call and play take no voicemail argument on the controller, so they act on
        // the track the controller holds as selected.
        VoiceMailListAdapter adapter = new VoiceMailListAdapter(getActivity(), data) {
            @Override
            protected void onItemVoiceMailSave(final VoiceMail voiceMail) {
                controller.saveVoiceMail();
            }

            @Override
            protected void onItemVoiceMailDelete(VoiceMail voiceMail) {
                controller.deleteVoiceMail();
            }

            @Override
            protected void onItemVoiceMailCall(VoiceMail voiceMail) {
                controller.callToVoiceMailSender();
            }

            @Override
            protected void onItemVoiceMailProgress(final int progress) {
                // 4: seek to the given playback position
                VoiceMailListController.sendMessageToService(4, progress);
            }

            @Override
            protected void onItemVoiceMailPlay(VoiceMail voiceMail) {
                controller.playCurrentTrack();
            }

            @Override
            protected void onItemVoiceMailTimer(VoiceMail voiceMail) {
                // Flips the shared setting on each tap; for example, true becomes false.
                boolean oldValue = UserSettings.getInstance().isDisplayVoiceMailRemainTime();
                UserSettings.getInstance().setDisplayVoiceMailRemainTime(!oldValue);
            }

            @Override
            protected void onItemVoiceMailReply(VoiceMail voiceMail) {

            }

            @Override
            protected void onItemVoiceMailSend(VoiceMail voiceMail, ContactMX contact) {

            }

            @Override
            protected void onItemVoiceMailForward(VoiceMail voiceMail) {

            }

            @Override
            protected void onItemVoiceMailRecord(VoiceMail voiceMail) {

            }

            @Override
            protected void onItemVoiceMailRecordDelete(VoiceMail voiceMail) {

            }

            @Override
            protected void onItemVoiceMailRecordPlay(VoiceMail voiceMail) {

            }
        };

        voiceMailListView.setAdapter(adapter);
        // The controller keeps this adapter as its action listener, so it can report changes back
        // to the rows.
        controller.setAdapterActionListener(adapter);
        adapter.notifyDataSetChanged();
        adapter.voiceMailListView = voiceMailListView;
        voiceMailListView.setEnabled(true);
        vmLoadProgress.setVisibility(View.GONE);
        // Tells all registered controllers through the shared observable that a voicemail list has
        // finished loading.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.VOICE_MAIL_LOAD);
        // Only the inbox folder marks every message as seen on each load.
        if (controller.getFolderType() == MediaTrack.FolderType.INBOX) {
            markAllAsSeen();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<VoiceMail>> loader) {

    }

    @Override
    public void onDestroyOptionsMenu() {
        // Playback stops whenever the menu is torn down, for example when the fragment leaves the
        // screen.
        super.onDestroyOptionsMenu();
        if (controller != null) {
            controller.stopPlayingTrack();
        }
    }

    public int getCount() {
        // Returns 0 before the view is created.
        if (voiceMailListView == null) {
            return 0;
        }
        return voiceMailListView.getCount();
    }

    public void markAllAsSeen() {
        // Does nothing before onViewCreated or after onDestroy, when there is no controller.
        if (controller != null) {
            controller.markAllSeen();
        }
    }
}
