/*
 * Fills a ViewPager with one CallMembersFragment per ParticipantsType, in enum order, and hooks
 * PagerSlidingTabStrip to it for the tab headers. The adapter builds all fragments once, in its
 * constructor, and gives each its tab title and its type name as arguments. getPageTitle reads the
 * title back from those arguments.
 */
package com.evbelia.mobiledroid.view.activities.calls.conference;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.PagerSlidingTabStrip;
import com.evbelia.mobiledroid.view.fragments.CallMembersFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of the current call conference, in two tabs: the active participants, and the
 * established calls that can still be joined to the conference. One CallMembersFragment per
 * ParticipantsType.
 */
public class CallMembersActivity extends BaseActivity {

    /**
     * Tab order: the tab at index i shows ParticipantsType.values()[i].
     */
    public enum ParticipantsType {
        ACTIVE,
        AVAILABLE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_members);
        initToolbarTitleAndArrow(R.string.call_members_title, true);

        ViewPager viewPager = findViewById(R.id.voice_mail_view_pager);
        // The limit equals the number of types, 2. That is more than the one neighbour either tab
        // has, so neither page is dropped while the other is shown.
        viewPager.setOffscreenPageLimit(ParticipantsType.values().length);
        viewPager.setAdapter(new CallMembersPagerAdapter(getSupportFragmentManager()));

        PagerSlidingTabStrip tabsStrip = findViewById(R.id.voice_mail_pager_header);
        tabsStrip.setViewPager(viewPager);
    }

    private static class CallMembersPagerAdapter extends FragmentStatePagerAdapter {
        private final List<CallMembersFragment> fragments = new ArrayList<>();

        CallMembersPagerAdapter(FragmentManager fm) {
            super(fm);

            // Titles are taken by ordinal, so the array needs one item per type, in enum order.
            // For example, AVAILABLE has ordinal 1 and gets tabs[1].
            String[] tabs = AppContext.getAppResources().getStringArray(R.array.pager_call_members_items);
            for (ParticipantsType type : ParticipantsType.values()) {
                Bundle bundle = new Bundle();
                bundle.putString("UI_VIEW_PAGER_TITLE", tabs[type.ordinal()]);
                // The type is passed by its name, e.g. "ACTIVE".
                bundle.putString("CALL_MEMBERS_TYPE", type.name());
                CallMembersFragment fragment = new CallMembersFragment();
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
            // Returns the instances made in the constructor instead of building new ones.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getArguments().getString("UI_VIEW_PAGER_TITLE");
        }
    }
}
