/*
 * Reports whether the fax sender or fax receiver service is running, as AppContext sees it.
 */
package com.evbelia.mobiledroid.data.services;

import com.evbelia.mobiledroid.AppContext;

public class ServiceUtils {
    public static boolean isServicesActive() {
        return AppContext.isServiceRunning(FaxSenderService.class)
                || AppContext.isServiceRunning(FaxReceiverService.class);
    }
}
