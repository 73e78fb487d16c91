/*
 * Factory and contract for lock-screen handling: always builds Keyguard5 and applies it to the
 * given activity before returning it.
 */
package com.evbelia.mobiledroid.utils.keyguard;

import android.app.Activity;

public abstract class KeyguardWrapper {
	
	public static KeyguardWrapper getKeyguardManager(Activity activity) {
		KeyguardWrapper manager = new Keyguard5();
    	// Initialization happens here, so callers get a manager that has already been applied to
    	// the activity.
    	manager.initActivity(activity);

    	return manager;
    }

	public abstract void initActivity(Activity activity);
    
    public abstract void lock();

    public abstract void unlock();
}
