/*
 * Displays one fax, passed in the FAX intent extra, as a swipeable pager with one page per fax
 * page, and offers export to PDF, share, forward and delete from toolbar icons. Every action goes
 * through a FaxViewerController that holds the current fax. The click handlers read the controller
 * only when tapped, so they can be wired up before it is created. Forwarding is a round trip: the
 * address book picker is started for a result, and onActivityResult passes the picked data to the
 * controller and closes the screen. Move events switch the pager's swiping on or off using the
 * inherited isOriginalSize flag.
 */
package com.evbelia.mobiledroid.view.activities.fax.faxviewer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;

import com.evbelia.fax.utils.FaxUtils;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.fax.FaxViewerController;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;
import com.evbelia.mobiledroid.view.activities.fax.imageviewer.ImageViewerActivity;
import com.evbelia.mobiledroid.view.components.ImageViewPager;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;

public class FaxViewerActivity extends ImageViewerActivity {

    private ImageViewPager viewPager;
    private FaxViewerController controller;

    /**
     * Page count read from the fax resource; it stays 0 when no fax was passed.
     */
    private int totalPages = 0;

    /*===========================================================================
     *                               LIFECYCLE
     *===========================================================================*/
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fax_viewer_activity);

        final ImageView imageExportPdf = this.findViewById(R.id.fax_viewer_export_pdf);
        imageExportPdf.setImageDrawable(new IconDrawable(this, FontIcons.IC_PICTURE_AS_PDF).sizeRes(R.dimen.icon_size_medium).colorRes(R.color.default_background_color));
        imageExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export runs on an AsyncTask, so the PDF conversion happens off the main
                // thread while a progress indicator is shown; the fax is captured at the moment
                // the icon is tapped.
                new ExportFaxTask(controller.getFax()).execute();
            }
        });

        final ImageView imageShare = this.findViewById(R.id.fax_viewer_share);
        imageShare.setImageDrawable(new IconDrawable(this, FontIcons.IC_SHARE).sizeRes(R.dimen.icon_size_medium).colorRes(R.color.default_background_color));
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.share(controller.getFax());
            }
        });

        final ImageView imageForward = this.findViewById(R.id.fax_viewer_forward);
        imageForward.setImageDrawable(new IconDrawable(this, FontIcons.IC_FORWARD).sizeRes(R.dimen.icon_size_medium).colorRes(R.color.default_background_color));
        imageForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppContext.getAppContext(), AddressBookPickerActivity.class);
                intent.putExtra("FAX", controller.getFax());
                // The action name travels as a string resource id, an int, not as text.
                intent.putExtra("ACTION_NAME", R.string.fax_action_forward);

                // The picker's answer comes back through onActivityResult below.
                FaxViewerActivity.this.startActivityForResult(intent, AddressBookPickerActivity.ADDRESS_BOOK_PICKER_REQUEST_CODE);
            }
        });

        final ImageView imageRemove = this.findViewById(R.id.fax_viewer_close);
        imageRemove.setImageDrawable(new IconDrawable(this, FontIcons.IC_DELETE).sizeRes(R.dimen.icon_size_medium).colorRes(R.color.default_background_color));
        imageRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(FaxViewerActivity.this, R.string.fax_delete_confirmation, R.string.fax_delete_message, R.string.alert_dialog_yes);
                dialog.addCancelButton(R.string.cancel);
                dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inbox faxes are deleted through the controller's remote path and all
                        // others locally. The screen closes in every case.
                        if (controller.getFax() == null) {
                            // No fax was passed in, so there is nothing to delete.
                        }
                        else if (controller.getFax().getFolderType() == MediaTrack.FolderType.INBOX) {
                            controller.deleteRemote(controller.getFax());
                        }
                        else {
                            controller.deleteLocal(controller.getFax());
                        }

                        finish();
                    }
                });
                dialog.show();
            }
        });

        // The controller is created before the early return, so onDestroy and the icons still have
        // one when no fax was passed.
        controller = new FaxViewerController(this);

        // Without a FAX extra, the icons stay wired but no fax is loaded and no adapter is
        // attached.
        if (!getIntent().hasExtra("FAX")) {
            return;
        }

        controller.setFax((Fax) this.getExtras().get("FAX"));

        // Set before the adapter is attached, because the pager asks getCount, which returns this
        // field, when the adapter is set.
        totalPages = FaxUtils.getTotalPages(controller.getFax().getResourcePath());
        // Only inbox faxes can be forwarded; the forward icon is hidden for every other folder
        // type.
        if (controller.getFax().getFolderType() != MediaTrack.FolderType.INBOX) {
            imageForward.setVisibility(View.GONE);
        }
        ImagePagerAdapter adapterView = new ImagePagerAdapter(FaxViewerActivity.this);

        this.viewPager = this.findViewById(R.id.fax_viewer_image_pager);
        viewPager.setAdapter(adapterView);

        PagerTabStrip tabs = this.findViewById(R.id.fax_pager_header);
        tabs.setTabIndicatorColor(this.getResources().getColor(R.color.primary_color));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = super.onTouch(v, event);

        // Masking removes the pointer index bits, so multi-touch events compare as their base
        // action.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // Only move events change swiping: the pager may page only while isOriginalSize is true,
        // and the superclass's touch result is returned unchanged.
        if (action == MotionEvent.ACTION_MOVE) {
            viewPager.setSwipeable(isOriginalSize);
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, counts as a finished forward: the picker data
        // goes to the controller and the viewer closes.
        if (resultCode == RESULT_OK) {
            controller.forward(data);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller when the screen is torn down.
        if (controller != null) {
            controller.destroy();
        }
    }

    /*===========================================================================
     *                       INTERNAL CLASSES
     *===========================================================================*/
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * The context is kept only to get the layout inflater used for each page.
         */
        Context mContext;
        LayoutInflater mLayoutInflater;

        @Override
        public int getCount() {
            return totalPages;
        }

        public ImagePagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key, so an identity
            // check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.item_image_pager, container, false);

            ImageView imageView = itemView.findViewById(R.id.item_image_pager_view);
            // Each page's bitmap is loaded through the controller by zero-based position when the
            // pager creates the page, then shown with the inherited initBitmapImage.
            initBitmapImage(imageView, controller.loadImage(position));
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            // The cast requires the root of item_image_pager to be a LinearLayout; any other root
            // type would throw ClassCastException here.
            container.removeView((LinearLayout) o);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based: position 0 is formatted into fax_page as 1.
            return FaxViewerActivity.this.getString(R.string.fax_page, position + 1);
        }
    }

    private class ExportFaxTask extends AsyncTask<String, Void, Void> {

        /**
         * Fax captured when the export icon was tapped; this is the fax exported, even if the
         * controller's fax changes later.
         */
        private Fax fax;

        public ExportFaxTask(Fax fax) {
            this.fax = fax;
        }

        @Override
        protected void onPreExecute() {
            FaxViewerActivity.this.showProgress(FaxViewerActivity.this.getString(R.string.fax_export_pdf));
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs on a background thread and ignores params; hideProgress in onPostExecute then
            // runs back on the main thread.
            controller.exportToPdf(fax);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideProgress();
        }
    }
}
