package com.evbelia.mobiledroid.view.activities.about;

import android.os.Bundle;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.view.activities.BaseActivity;

/**
 * Shows the application's version and copyright.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which find nothing until the layout is
        // set.
        setContentView(R.layout.activity_about);
        initToolbarTitleAndArrow(R.string.about_title, true);

        ((TextView) findViewById(R.id.about_version_number)).setText(getString(R.string.version_info, AppContext.getVersion()));
        ((TextView) findViewById(R.id.about_copyright_info)).setText(R.string.app_copyright);
    }
}
