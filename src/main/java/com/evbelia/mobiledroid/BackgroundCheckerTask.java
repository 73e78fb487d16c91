/*
 * Timer task that, on each run, asks AppContext whether the app has gone to the background and
 * stores the answer in a static flag that getBackgroundState reads. If the app is in the
 * background, the bound activity is switched to background mode unless user settings already say
 * so. Otherwise, if connecting is allowed, a connection to the configured server is started. Both
 * branches end by calling destroyChecker on the activity.
 */
package com.evbelia.mobiledroid;

import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.ConnectionAsyncCallBack;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.BaseActivity;

import java.util.TimerTask;

@Deprecated
public class BackgroundCheckerTask extends TimerTask {

	/**
	 * Static and volatile, so every instance shares it and other threads see the latest value.
	 */
	private static volatile boolean movedToBackground = false;

	private BaseActivity activity = null;

	public static final int TIME_TO_CHECK = 1000;

	public BackgroundCheckerTask(BaseActivity _activity) {
		activity = _activity;
	}
	public static synchronized boolean getBackgroundState() {
		return movedToBackground;
	}

	@Override
	public void run() {
		if (activity == null)
			return;

		movedToBackground = AppContext.isApplicationBroughtToBackground(true);

		if(movedToBackground){
			Logger.debug(activity.getClass(), "-----------TIMER BG::: ACCEPT!");
			if(!UserSettings.getInstance().isBackgroundMode()){
				Logger.debug(activity.getClass(), "-----------TIMER BG::: moveToBackgroundMode()");
				if (!activity.isFinishing() || activity.isRunning)
					activity.moveToBackgroundMode();
			}
			activity.destroyChecker();
		}else{
			if(AppContext.isConnectAllowed()) {
				if (!activity.isFinishing()) {
					String server = UserSettings.getInstance().getServerAddress();
					RemoteDataProvider.getInstance().getCommunicationManager().connectToMX(server, true, new ConnectionAsyncCallBack(null));
					activity.destroyChecker();
				}
			}
		}
		
	}
}
