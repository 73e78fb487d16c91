/*
 * Shows the fax list screen as a tabbed pager of FaxListFragment pages, with a floating menu that
 * opens CreateFaxActivity from the camera or the gallery. onCreate builds a FaxViewController
 * first, because both the toolbar title and FaxPagerAdapter read its agent role. With no role the
 * screen shows the owner title and three tabs; with a role it shows the role name and two tabs.
 * Each tab fragment gets its title, a MediaTrack folder type and, for agents, the role through its
 * argument bundle. onDestroy drops the controller reference.
 */
package com.evbelia.mobiledroid.view.activities.fax.fax;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.PermissionManager;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.fax.FaxViewController;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivity;
import com.evbelia.mobiledroid.view.components.PagerSlidingTabStrip;
import com.evbelia.mobiledroid.view.components.fab.FloatingActionButton;
import com.evbelia.mobiledroid.view.components.fab.FloatingActionMenu;
import com.evbelia.mobiledroid.view.fragments.FaxListFragment;

import java.util.ArrayList;
import java.util.List;

public class FaxActivity extends BaseActivity {

    /**
     * Number of tab slots, used as the bound of the adapter loop and as the pager's offscreen
     * limit.
     */
    private static final int TABS_COUNT = 3;
    private FaxViewController controller;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fax);

        if (controller == null) {
            controller = new FaxViewController(this);
        }

        String title;
        if (controller.getAgentRole() == null) {
            title = getString(R.string.fax_owner_title);
        } else {
            title = controller.getAgentRole().getName();
        }

        initToolbarTitleAndArrow(title, true);

        ViewPager viewPager = findViewById(R.id.fax_view_pager);
        // With the limit equal to the tab count, every page is kept alive off screen, so switching
        // tabs does not rebuild a list.
        viewPager.setOffscreenPageLimit(TABS_COUNT);
        // The adapter reads controller while it is being constructed, so this line must run after
        // the controller is assigned above.
        viewPager.setAdapter(new FaxPagerAdapter(getSupportFragmentManager()));

        PagerSlidingTabStrip tabStrip = findViewById(R.id.fax_pager_header);
        tabStrip.setViewPager(viewPager);

        FloatingActionMenu fabFax = this.findViewById(R.id.fax_fab);
        FloatingActionButton fabFaxFromCamera = this.findViewById(R.id.fax_fab_from_camera);
        fabFaxFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes with animation before the create screen opens; false selects the
                // camera path.
                fabFax.close(true);
                createFax(false);
            }
        });

        FloatingActionButton fabFaxFromGallery = this.findViewById(R.id.fax_fab_from_gallery);
        fabFaxFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabFax.close(true);
                createFax(true);
            }
        });

        // Without read access to external storage, the whole floating menu is disabled and removed
        // from the layout, so neither the camera path nor the gallery path can start.
        PermissionManager permissionManager = new PermissionManager();
        if (!permissionManager.isAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            fabFax.setEnabled(false);
            fabFax.setVisibility(View.GONE);
        }
    }

    /**
     * Only the gallery path sets CREATE_FAX_GALLERY, so the camera path is known by that extra
     * being absent.
     */
    private void createFax(boolean galleryAccess) {
        Intent intentFaxCreate = new Intent(AppContext.getAppContext(), CreateFaxActivity.class);

        if (galleryAccess) {
            intentFaxCreate.putExtra("CREATE_FAX_GALLERY", true);
        }

        startActivity(intentFaxCreate);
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
        controller = null;
    }

    /*===========================================================================
     *                           INTERFACES AND CLASSES
     *===========================================================================*/
    private class FaxPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The constructor builds the fragments once, and getItem returns these same instances, so
         * count, order and titles stay fixed for the adapter's life.
         */
        private List<FaxListFragment> fragments = new ArrayList<>();


        public FaxPagerAdapter(FragmentManager fm) {
            super(fm);

            final String[] arrayTabTitles = AppContext.getAppResources().getStringArray(R.array.pager_media_items);

            // Index i picks both the title and the folder type, so the title array and
            // FolderType.values() need at least TABS_COUNT entries in matching order. With an
            // agent role, i=0 adds tab 0, i=1 is bumped to 2 and adds tab 2, and the loop
            // increment then gives 3 and ends, so agents get tabs 0 and 2 only.
            for (int i = 0; i < TABS_COUNT; i++) {
                // Agents skip the second tab
                if (i == 1 && controller.getAgentRole() != null) {
                    i++;
                }

                Bundle bundle = new Bundle();
                bundle.putString("UI_VIEW_PAGER_TITLE", arrayTabTitles[i]);
                bundle.putString("MEDIA_FOLDER_TYPE", MediaTrack.FolderType.values()[i].toString());

                if (controller.getAgentRole() != null) {
                    bundle.putParcelable("AGENT_ROLE", controller.getAgentRole());
                }

                FaxListFragment faxListFragment = new FaxListFragment();
                faxListFragment.setArguments(bundle);

                fragments.add(faxListFragment);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read back from each fragment's arguments rather than stored a second
            // time.
            return fragments.get(position).getArguments().getString("UI_VIEW_PAGER_TITLE");
        }
    }
}
