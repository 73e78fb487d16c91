/*
 * Shows a conference's members in two swipeable tabs, each a MembersListFragment configured only
 * through its argument Bundle. onCreate builds the controller from the CONFERENCE_ID extra, sets
 * the toolbar title and starts the timer only when the controller finds the conference, then
 * attaches the pager and tab strip. The pager adapter reads the conference id from the controller
 * while it is being constructed, so the controller must exist before the adapter is created.
 */
package com.evbelia.mobiledroid.view.activities.messenger.conferencemembers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.messenger.ConferenceMembersController;
import com.evbelia.mobiledroid.data.loaders.ConferenceMembersLoader;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.PagerSlidingTabStrip;
import com.evbelia.mobiledroid.view.fragments.MembersListFragment;

import java.util.ArrayList;
import java.util.List;

public class ConferenceMembersActivity extends BaseActivity {
    /**
     * Sets both the number of fragments and the offscreen limit; it also indexes the tab title
     * array and MembersType.values(), so each of those must have at least this many entries.
     */
    static final private int TABS_COUNT = 2;

    public ViewPager viewPager;

    private ConferenceMembersController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_members);

        if (controller == null) {
            if (getIntent().hasExtra("CONFERENCE_ID")) {
                ConferenceId conferenceId = (ConferenceId) getIntent().getExtras().getSerializable("CONFERENCE_ID");
                controller = new ConferenceMembersController(this, conferenceId);
                // With no matching conference, the screen still shows the tabs but has no toolbar
                // title and no running timer.
                if (controller.getConference() != null) {
                    String conferenceName = getString(R.string.im_group_conference_id, controller.getConference().getAccessId());
                    this.initOrthodoxalToolbarWithCustomLayout(conferenceName, R.layout.action_bar_conference,
                            R.id.action_bar_conference_title, true);
                    controller.startConferenceTimer();
                }
            }
        }

        viewPager = (ViewPager) findViewById(R.id.voice_mail_view_pager);

        // A limit of 2 keeps both tab pages alive when switching between them.
        viewPager.setOffscreenPageLimit(TABS_COUNT);
        MembersListPagerAdapter viewPagerAdapter = new MembersListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        final PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.voice_mail_pager_header);
        tabsStrip.setViewPager(viewPager);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the controller reference lets it be released with the activity.
        controller = null;
    }

    private class MembersListPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * All fragments are created once, in the constructor, and are returned by position
         * afterwards.
         */
        private List<MembersListFragment> fragments = new ArrayList<>();

        public MembersListPagerAdapter(FragmentManager fm) {
            super(fm);

            String[] tabs = AppContext.getAppResources().getStringArray(R.array.pager_conference_members_items);

            for (int i = 0; i < TABS_COUNT; i++) {
                Bundle bundle = new Bundle();
                bundle.putString("UI_VIEW_PAGER_TITLE", tabs[i]);
                // Tab i is paired with the MembersType whose ordinal is i, so tab 0 gets
                // values()[0] and tab 1 gets values()[1].
                bundle.putString("MEMBERS_CONFERENCE_TYPE", ConferenceMembersLoader.MembersType.values()[i].toString());
                // The conference id is added only when it is known; otherwise the fragment's
                // arguments carry no CONFERENCE_ID.
                if (controller != null && controller.getConferenceId() != null) {
                    bundle.putSerializable("CONFERENCE_ID", controller.getConferenceId());
                }
                MembersListFragment fragment = new MembersListFragment();

                fragment.setArguments(bundle);
                fragments.add(fragment);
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
            // The title comes back out of the fragment's own arguments, where the constructor
            // stored it.
            return fragments.get(position).getArguments().getString("UI_VIEW_PAGER_TITLE");
        }
    }
}
