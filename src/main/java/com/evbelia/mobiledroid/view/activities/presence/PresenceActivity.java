/*
 * Presence screen with a ViewPager of contact lists, one PresenceListFragment per tab, plus a
 * button that requests agent states from the remote account provider. TABS_COUNT decides how many
 * tabs are built. It stays 3 when agent roles are enabled in UserSettings; otherwise it drops to 1
 * and the change-role button is hidden. A PresenceController lives as long as the activity and is
 * destroyed in onDestroy.
 */
package com.evbelia.mobiledroid.view.activities.presence;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.PresenceController;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.GetAgentStatesAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.PagerSlidingTabStrip;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;
import com.evbelia.mobiledroid.view.fragments.PresenceListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * In this activity displays contacts information: online status, absence message.
 * Means for displaying lists of contacts grouped by different criteria.
 */
public class PresenceActivity extends BaseActivity {
    /**
     * An instance field, not a constant: onCreate may lower it before the adapter reads it, so the
     * adapter must be created after that check.
     */
    private int TABS_COUNT = 3;

    private PresenceController controller;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presence);

        initToolbarTitleAndArrow(R.string.presence, true);

        controller = new PresenceController(this);

        final ViewPager pager = (ViewPager)this.findViewById(R.id.presence_view_pager);
        // Set while TABS_COUNT is still 3, so the limit stays 3 even when only one tab is built
        // later.
        pager.setOffscreenPageLimit(TABS_COUNT);

        ButtonRectangle changeRole = (ButtonRectangle)this.findViewById(R.id.presence_change_role);

        changeRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click issues a new asynchronous request, and
                // GetAgentStatesAsyncCallbackImpl handles the result rather than this activity.
                RemoteDataProvider.getInstance().getAccountDataProvider().
                        getAgentStates(new GetAgentStatesAsyncCallbackImpl(false, true));
            }
        });

        //Hide or show change role button and show or hide tab list
        if (!UserSettings.getInstance().isEnableAgentRoles()) {
            changeRole.setVisibility(View.GONE);
            TABS_COUNT = 1;
        }

        // Built after TABS_COUNT is settled for this create, so the adapter gets 3 fragments with
        // agent roles or 1 without.
        pager.setAdapter(new PresencePagerAdapter(getSupportFragmentManager()));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)this.findViewById(R.id.presence_pager_header);
        tabs.setViewPager(pager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // controller is nulled after destroy so the finished activity keeps no reference to it.
        controller.destroy();
        controller = null;
    }

    /**
     * Creates all fragments up front in the constructor and keeps them in a list. getItem returns
     * these same instances rather than new ones, and each tab title is read back from its
     * fragment's arguments.
     */
    private class PresencePagerAdapter extends FragmentStatePagerAdapter {
        private List<PresenceListFragment> fragments = new ArrayList<>();

        public PresencePagerAdapter(FragmentManager fm) {
            super(fm);
            String[] titles = getResources().getStringArray(R.array.pager_presence_items);
            // Index i picks both the tab title and the presence type, so pager_presence_items and
            // PresenceType.values() must each have at least TABS_COUNT entries in matching order.
            // For example, with one tab only titles[0] and values()[0] are used.
            for (int i = 0; i < TABS_COUNT; i++) {
                Bundle bundle = new Bundle();
                bundle.putString("UI_VIEW_PAGER_TITLE", titles[i]);
                bundle.putString("PRESENCE_TYPE", StatusPresence.PresenceType.values()[i].toString());

                PresenceListFragment fr = new PresenceListFragment();
                fr.setArguments(bundle);
                fragments.add(fr);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getArguments().getString("UI_VIEW_PAGER_TITLE");
        }
    }
}
