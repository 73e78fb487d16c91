package com.evbelia.mobiledroid.view.activities.start;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.StartController;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

@Deprecated
public class StartActivity extends BaseActivity {

    private StartController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early skips the layout and the controller, so controller stays null in that
        // case. onDestroy only assigns null, so it works in either case.
        if (AppContext.isActivityRunning(MainActivity.class)) {
            startActivity(new Intent(AppContext.getAppContext(), MainActivity.class));
            finish();
            return;
        }

        FlatStyle.initDefaultValues(this);
        setContentView(R.layout.activity_start);
        ((TextView) findViewById(R.id.start_version_number)).setText(getString(R.string.version_info, AppContext.getVersion()));
        ((TextView) findViewById(R.id.start_copyright_info)).setText(R.string.app_copyright);

        controller = new StartController(this);
        // The controller gets this activity and starts the login screen at once. onDestroy drops
        // the reference without any other cleanup.
        controller.startLoginScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller = null;
    }

}
