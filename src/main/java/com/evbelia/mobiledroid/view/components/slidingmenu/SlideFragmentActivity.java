/*
 * Runs the main tabbed screen, where a ViewPager backed by MainPagerAdapter, a Material TabLayout
 * and a custom PagerSlidingTabStrip are all bound to the same pages. Selecting a TabLayout tab
 * moves the pager, records the focused tab in the static focusTabFragment through updateFragments
 * and restyles the tabs. Swiping the pager reaches the TabLayout through
 * TabLayoutOnPageChangeListener, and the tabs are restyled once the scroll settles. The focused
 * tab's enum name is saved in onSaveInstanceState and re-applied in onCreate. navigationRedirect
 * acts on one-shot intent extras that open a tab, the voicemail or fax screen, or a chat.
 */
package com.evbelia.mobiledroid.view.components.slidingmenu;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.MainController;
import com.evbelia.mobiledroid.data.adapters.MainPagerAdapter;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.room.ActiveChatRoomFragment;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivity;
import com.evbelia.mobiledroid.view.components.PagerSlidingTabStrip;
import com.evbelia.mobiledroid.view.fragments.BaseFragment;
import com.evbelia.mobiledroid.view.fragments.SearchableFragment;

public class SlideFragmentActivity extends BaseActivity implements PagerSlidingTabStrip.TabListener {

    /**
     * Numeric page identifiers; the tab logic in this class finds pages by TabFragments ordinals,
     * not by these values.
     */
    public static final int CALL_SCREEN = 0;
    public static final int ACTIVITY_STREAM = 1;
    public static final int BUDDIES_LIST = 2;
    public static final int ADDRESS_BOOK = 3;
    public static final int DEVICE_CONTACT_LIST = 4;
    public static final int CALL_LOGS = 5;
    public static final int PARKED_CALLS = 6;
    public static final int MESSAGES = 7;
    public static final int IM_GROUPS = 8;
    public static final int FAXES = 9;
    public static final int VOICE_MAIL = 10;


    /**
     * Static, so the last focused tab is shared by every instance and readable through
     * getFocusTabFragment. It starts as BUDDIES, so a first setFocusTabFragment(BUDDIES) call does
     * nothing. Only updateFragments writes it.
     */
    private static TabFragments focusTabFragment = TabFragments.BUDDIES;

    private FragmentManager fragmentManager;

    protected MainController controller;

    protected ViewPager mainViewPager;
    private PagerSlidingTabStrip mainSlideTab;
    private TabLayout tabLayout;
    private MainPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Logger.info(getClass(), ".onCreate");
        setContentView(R.layout.activity_main);

        initFragmentManager();
        pagerAdapter = new MainPagerAdapter(fragmentManager);

        mainViewPager = findViewById(R.id.main_view_pager);


        // Setting the offscreen limit to the page count keeps every page's fragment attached once
        // it is created. Index lookups such as getItem(position) then refer to fragments that stay
        // alive across tab switches.
        mainViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mainViewPager.setAdapter(pagerAdapter);

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Restyling waits for the idle state so the colors match the page the scroll ends
                // on, not the pages passed along the way.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateTabStyles();
                }
            }
        });

        tabLayout = findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // setCurrentItem runs first so that updateFragments reads the newly selected page
                // from getCurrentItem.
                mainViewPager.setCurrentItem(tab.getPosition(), true);
                updateFragments();
                updateTabStyles();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // When the fax feature is off, the TabLayout tab at index 7 is removed and every later tab
        // moves down one position. The pager adapter is left as created.
        TabLayout.Tab tab = tabLayout.getTabAt(7);
        if (!UserSettings.getInstance().isUseFaxFeature() && tab != null) {
            tabLayout.removeTab(tab);
        }

        // Pager swipes select the matching TabLayout tab, and that selection in turn fires
        // onTabSelected above.
        mainViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Colors and badges are set for the initial state, before any page or tab event has fired.
        updateTabStyles();

        mainSlideTab = findViewById(R.id.main_slide_tab);
        // The strip follows the same pager, and the listener sends strip clicks to onTabClick.
        mainSlideTab.setViewPager(mainViewPager);
        mainSlideTab.setTabListener(this);

        // On a fresh start, focus goes to BUDDIES and the active chat room fragment is placed in
        // the container. On recreation, the FragmentManager restores the container itself, so only
        // the saved tab focus is re-applied.
        if (savedState == null) {
            setFocusTabFragment(TabFragments.BUDDIES);
            setCurrentRoomFragment();
        } else {
            // The string is the enum name written in onSaveInstanceState. TabFragments.valueOf
            // throws if the name is unknown.
            setFocusTabFragment(savedState.getString("FOCUS_TAB_FRAGMENT_STATE"));
        }
    }

    private void setCurrentRoomFragment() {
        // replace removes whatever fragment fragmentContainer already holds before adding the chat
        // room fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, ActiveChatRoomFragment.getInstance()).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // name() pairs with the valueOf call in setFocusTabFragment(String).
        bundle.putString("FOCUS_TAB_FRAGMENT_STATE", SlideFragmentActivity.focusTabFragment.name());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cached manager is dropped here; initFragmentManager fetches it again if it is called
        // later.
        fragmentManager = null;
    }

    /**
     * Points the pager, the TabLayout and the strip at the page whose index equals the enum
     * ordinal. It does nothing until both tab views are bound, or when the requested tab is
     * already the recorded focus. The method never sets focusTabFragment itself: tab.select()
     * fires onTabSelected, and that calls updateFragments, which records the tab.
     */
    public void setFocusTabFragment(TabFragments focusTabFragment) {
        Logger.info(getClass(), "set tab fragment: "+focusTabFragment);
        if (mainSlideTab != null && tabLayout != null && SlideFragmentActivity.focusTabFragment != focusTabFragment) {
            if (mainViewPager != null) {
                mainViewPager.setCurrentItem(focusTabFragment.ordinal());
            }
            TabLayout.Tab tab = tabLayout.getTabAt(focusTabFragment.ordinal());
            if(tab != null) {
                tab.select();
                updateTabStyles();
            }
            mainSlideTab.setSelectedTab(focusTabFragment.ordinal());
        }
    }

    public void setFocusTabFragment(String fragmentName) {
        // TabFragments.valueOf throws IllegalArgumentException for a name that is not an enum
        // constant.
        setFocusTabFragment(TabFragments.valueOf(fragmentName));
    }

    /**
     * Passes the count to the page fragment at the enum's ordinal, skipping ordinals that are at
     * or past the adapter's page count. It then restyles both tab bars so the badge shows the new
     * value. Nothing happens before the pager is bound.
     */
    public void setNotificationCount(TabFragments type, int count) {
        if (mainViewPager != null) {
            MainPagerAdapter adapter = (MainPagerAdapter) mainViewPager.getAdapter();
            if (adapter.getCount() > type.ordinal()) {
                ((BaseFragment) adapter.getItem(type.ordinal())).setNotificationCount(count);
            }
            mainSlideTab.updateTabStyles();
            updateTabStyles();
        }
    }

    /**
     * Casts the pager adapter to IconTabProvider and, for each tab that has a custom view, sets
     * its colors and its badge. The badge count comes from the adapter at the same index as the
     * tab.
     */
    private void updateTabStyles() {
        IconTabProvider adapter = (IconTabProvider) mainViewPager.getAdapter();
        if(adapter == null){
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null) {

                View customViewTab = tab.getCustomView();
                if(customViewTab != null){
                    setTabColorsForState(tab, customViewTab);
                    TextView badge = customViewTab.findViewById(R.id.badge);

                    if (badge != null) {
                        int counter = adapter.getNotificationsCount(i);
                        // Example: a count of 3 shows a badge reading "3", while a count of 0
                        // hides the badge. The text is written in both cases.
                        badge.setVisibility(counter > 0 ? View.VISIBLE : View.GONE);
                        badge.setText(String.valueOf(counter));
                    }
                }
            }
        }
    }

    /**
     * The selected tab gets white, and every other tab gets tab_icon_unselected. The color is
     * applied both as the icon tint and as the label color. Views lacking either the icon or the
     * label are left unchanged.
     */
    private void setTabColorsForState( TabLayout.Tab tab, View customViewTab) {
        ImageView icon = customViewTab.findViewById(android.R.id.icon);
        TextView textView = customViewTab.findViewById(android.R.id.text1);

        if (icon != null && textView != null) {
            int colorResId = tab.isSelected()
                    ? android.R.color.white
                    : R.color.tab_icon_unselected;

            // Resolves the resource id to a color value for the current theme.
            int selectedColor = ContextCompat.getColor(this, colorResId);
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(selectedColor));
            textView.setTextColor(selectedColor);
        }
    }


    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Lazily caches the support FragmentManager and returns the cached instance on later calls.
     */
    protected FragmentManager initFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return this.fragmentManager;
    }

    public static TabFragments getFocusTabFragment() {
        return focusTabFragment;
    }

    /**
     * Handles one-shot extras. A SLIDE_FRAGMENT_TAG extra focuses that tab, and the IM_VOICE_MAIL
     * and IM_FAXES values also launch their screen, passing AGENT_ROLE along when present. Each
     * extra is removed after it is handled, so calling this again with the same intent does not
     * repeat the navigation.
     */
    protected void navigationRedirect() {
        if (getIntent().hasExtra("SLIDE_FRAGMENT_TAG")) {
            TabFragments tabFragments = (TabFragments) getIntent().getSerializableExtra("SLIDE_FRAGMENT_TAG");
            if (tabFragments != null) {
                setFocusTabFragment(tabFragments);
                if (tabFragments == TabFragments.IM_VOICE_MAIL) {
                    Intent intent = new Intent(AppContext.getAppContext(), VoiceMailActivity.class);
                    if (getIntent().hasExtra("AGENT_ROLE")) {
                        intent.putExtra("AGENT_ROLE", (AgentRole) getIntent().getParcelableExtra("AGENT_ROLE"));
                    }
                    startActivity(intent);
                }

                if (tabFragments == TabFragments.IM_FAXES) {
                    Intent intent = new Intent(AppContext.getAppContext(), FaxActivity.class);
                    if (getIntent().hasExtra("AGENT_ROLE")) {
                        intent.putExtra("AGENT_ROLE", (AgentRole) getIntent().getParcelableExtra("AGENT_ROLE"));
                    }
                    startActivity(intent);
                }
            }
            getIntent().removeExtra("SLIDE_FRAGMENT_TAG");
        }
        // A chat opens only when both the recipient id and type are present; the name may be null.
        // The three extras are removed whether or not the chat opens.
        if (getIntent().hasExtra("recipientId") && getIntent().getExtras() != null) {
            String recipientId = getIntent().getExtras().getString("recipientId");
            String recipientName = getIntent().getExtras().getString("recipientName");
            IMRecipientType recipientType = (IMRecipientType) getIntent().getExtras().get("recipientType");
            if (recipientId != null && recipientType != null) {
                ChatActivity.start(this, recipientId, recipientName, recipientType);
            }
            getIntent().removeExtra("recipientId");
            getIntent().removeExtra("recipientName");
            getIntent().removeExtra("recipientType");
        }

    }

    @Override
    public void onTabClick(int index) {
        // Strip clicks are only logged; tab changes go through the pager and TabLayout listeners.
        Logger.error(getClass(), "TTTT onTabClick");
    }

    /**
     * Reads the current page's fragment, takes its TabFragments name from the
     * FOCUS_TAB_FRAGMENT_STATE argument and records it as the focused tab. The fragment must carry
     * that argument, or the lookup throws. onFocused is called only when the fragment is attached.
     */
    private void updateFragments() {
        BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(mainViewPager.getCurrentItem());
        SlideFragmentActivity.focusTabFragment = TabFragments.valueOf(fragment.getArguments().getString("FOCUS_TAB_FRAGMENT_STATE"));
        if (fragment.isAdded()) {
            fragment.onFocused();
        }

        if (getFocusTabFragment() == TabFragments.RECENT) {
            // Resetting new events runs on a new background thread rather than the UI thread, and
            // does nothing while the controller is null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(controller != null) {
                        controller.resetNewEvents();
                    }
                }
            }).start();
        }

        if (getFocusTabFragment() == TabFragments.IM_PARKED_CALLS) {
            // Fetching parked calls likewise runs on a background thread, and is skipped when the
            // controller is null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(controller != null) {
                        controller.getParkedCalls();
                    }
                }
            }).start();
        }
    }

    /**
     * Collapses the search view only when the current page is a SearchableFragment.
     */
    public void hideSearchFocus() {
        Logger.info(getClass(), "Hide search focus");
        BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(mainViewPager.getCurrentItem());
        if (fragment instanceof SearchableFragment) {
            ((SearchableFragment) fragment).collapseView();
        }
    }

    /**
     * Pages that do not support search always report that search is inactive.
     */
    public boolean isActiveSearchFocus() {
        BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(mainViewPager.getCurrentItem());
        if (fragment instanceof SearchableFragment) {
            return ((SearchableFragment) fragment).isActiveFocus();
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu show, but no items are inflated here.
        return true;
    }

    /**
     * The pager adapter must implement this interface, because updateTabStyles casts the adapter
     * to it to read the badge counts.
     */
    public interface IconTabProvider {
        int getNotificationsCount(int position);
    }

}
