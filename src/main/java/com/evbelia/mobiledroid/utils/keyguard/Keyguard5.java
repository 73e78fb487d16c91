/*
 * Lets an activity's window appear over the lock screen; lock and unlock are deliberate no-ops,
 * since only the window flag is used.
 */
package com.evbelia.mobiledroid.utils.keyguard;

import android.app.Activity;
import android.view.WindowManager;

public class Keyguard5 extends KeyguardWrapper {

    @Override
    public void initActivity(Activity activity) {
    	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

	@Override
	public void lock() {
		// do nothing		
	}

	@Override
	public void unlock() {
		// do nothing		
	}
}
