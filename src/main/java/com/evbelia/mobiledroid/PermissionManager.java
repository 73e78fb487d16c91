/*
 * isAllowed checks one permission against the application context. requestPermissions runs each
 * permission the package requests through isAllowed and passes only the denied ones to one
 * ActivityCompat request. Once everything is granted, a further call shows no dialog.
 */
package com.evbelia.mobiledroid;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests. The permissions asked for are those the manifest
 * declares and that are not granted yet; the answer arrives in the activity's
 * onRequestPermissionsResult.
 */
public class PermissionManager {

    /**
     * This value comes back unchanged in the result callback, which uses it to recognize the
     * answer.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;

    public boolean isAllowed(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.getAppContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Activity activity) {
        List<String> notGranted = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares no permissions.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (!isAllowed(permission)) {
                        notGranted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup leaves the list empty, so no request is made.
            Logger.warning(getClass().getName(), "requestPermissions: package not found", e);
        }
        // An empty request is skipped, so nothing is shown when all permissions are granted.
        if (!notGranted.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    notGranted.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
    }
}
