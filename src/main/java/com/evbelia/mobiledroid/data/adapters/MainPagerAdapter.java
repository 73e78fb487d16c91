/*
 * Builds the main screen's tab pages: one fragment for each TabFragments value that passes
 * hasSupport, in enum declaration order. Each fragment gets an argument bundle holding its title,
 * icon, enum name and layout resource. The pager and both tab-provider callbacks read those
 * arguments back by position. The list is filled once in the constructor and never changed, so a
 * position keeps pointing at the same tab. saveState returns null, so the adapter saves no page
 * state for a later restore.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.components.PagerSlidingTabStrip;
import com.evbelia.mobiledroid.view.components.slidingmenu.SlideFragmentActivity;
import com.evbelia.mobiledroid.view.fragments.AddressBookFragment;
import com.evbelia.mobiledroid.view.fragments.BaseFragment;
import com.evbelia.mobiledroid.view.fragments.BuddiesListFragment;
import com.evbelia.mobiledroid.view.fragments.DialpadFragment;
import com.evbelia.mobiledroid.view.fragments.FaxGroupsFragment;
import com.evbelia.mobiledroid.view.fragments.IMGroupFragment;
import com.evbelia.mobiledroid.view.fragments.ParkedCallsListFragment;
import com.evbelia.mobiledroid.view.fragments.RecentListFragment;
import com.evbelia.mobiledroid.view.fragments.SearchableFragment;
import com.evbelia.mobiledroid.view.fragments.VoiceMailGroupsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for main tabs.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider, SlideFragmentActivity.IconTabProvider {

    /**
     * Pages in display order, which is the enum order with unsupported tabs left out. Every
     * position-based callback indexes this list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fragmentManager) {

        super(fragmentManager);

        // Iterating values() is what fixes the left-to-right tab order, so reordering the enum
        // reorders the tabs.
        for (TabFragments tab : TabFragments.values()) {
            if (hasSupport(tab)) {
                Bundle args = new Bundle();

                // The title is resolved to text now and stored as a string, so later callers get
                // the text without a resource lookup.
                args.putString("UI_VIEW_PAGER_TITLE", AppContext.getAppResources().getString(tab.getTitleResource()));
                args.putInt("UI_VIEW_PAGER_ICON", tab.getIconResource());
                // The enum name is kept so getSelectedIcon can turn it back into the TabFragments
                // constant with valueOf.
                args.putString("FOCUS_TAB_FRAGMENT_STATE", tab.name());

                BaseFragment f = createFragment(tab);

                // The layout resource comes from the created fragment itself, not from the enum.
                args.putInt("UI_VIEW_RESOURCE", f.getFragmentResource());

                if (f != null) {
                    f.setArguments(args);
                    fragments.add(f);
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the title string stored in the bundle at construction.
        return fragments.get(position).getArguments().getString("UI_VIEW_PAGER_TITLE");
    }

    @Override
    public int getPageFontIcon(int position) {
        return fragments.get(position).getArguments().getInt("UI_VIEW_PAGER_ICON");
    }

    @Override
    public int getSelectedIcon(int position) {
        // Maps the stored name back through valueOf. For example, a page built for DIALPAD gives
        // "DIALPAD", then TabFragments.DIALPAD, then that tab's selected icon.
        return TabFragments.valueOf(fragments.get(position).getArguments().getString("FOCUS_TAB_FRAGMENT_STATE")).getIconSelectedResource();
    }

    @Override
    public int getNotificationsCount(int position) {
        int nCount = 0;
        // A position at or past the end of the list yields a count of 0 instead of throwing.
        if (fragments.size() > position) {
            nCount = fragments.get(position).getNotificationCount();
        }
        return nCount;
    }

    /**
     * Create fragment based on specified tab.
     */
    private BaseFragment createFragment(TabFragments fragmentTab) {
        // Stays null for any tab the switch below does not list.
        BaseFragment result = null;

        switch (fragmentTab) {
            case BUDDIES:
                // The cast requires BuddiesListFragment to be a SearchableFragment so it can take
                // a search hint.
                result = new BuddiesListFragment();
                ((SearchableFragment)result).setSearchHint(AppContext.getAppContext().getString(R.string.search_hint_buddies));
                break;
            case DIALPAD:
                result = new DialpadFragment();
                break;
            case RECENT:
                result = new RecentListFragment();
                break;
            case CONTACTS:
                result = new AddressBookFragment();
                break;
            case IM_GROUPS:
                result = new IMGroupFragment();
                break;
            case IM_PARKED_CALLS:
                result = new ParkedCallsListFragment();
                break;
            case IM_VOICE_MAIL:
                result = new VoiceMailGroupsFragment();
                break;
            case IM_FAXES:
                result = new FaxGroupsFragment();
                break;
        }

        return result;
    }

    /**
     * Every tab passes except these: the fax tab needs the fax setting on and MX level 5, groups
     * needs level 6, and voice mail needs level 4. For example, with isCompatibleMX(5) false,
     * IM_FAXES is dropped even when the user enabled faxes.
     */
    private boolean hasSupport(final TabFragments tab) {
        return !(tab == TabFragments.IM_FAXES && !UserSettings.getInstance().isUseFaxFeature())
                && !(!Compatibility.isCompatibleMX(6) && tab == TabFragments.IM_GROUPS)
                && !(!Compatibility.isCompatibleMX(5) && tab == TabFragments.IM_FAXES)
                && !(!Compatibility.isCompatibleMX(4) && tab == TabFragments.IM_VOICE_MAIL);
    }

    @Override
    public Parcelable saveState() {
        // Returning null leaves nothing for restoreState to rebuild from.
        return null;
    }
}
