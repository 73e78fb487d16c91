/*
 * Lets a subclass notify only when its object is non-null and AppContext.activateLogin() returns
 * null; a null object also logs a warning.
 */
package com.evbelia.mobiledroid.notification.proxy;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class BaseProxy {

	protected boolean isAllowed(Object obj) {
		if (obj == null) {
			Logger.warning(getClass(), Object.class.getName() + " is NULL");
			return false;
		}

		return !needActivate();
	}

	private boolean needActivate() {
		return AppContext.activateLogin() != null;
	}
}
