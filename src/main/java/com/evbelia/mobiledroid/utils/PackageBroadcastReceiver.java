/*
 * Reacts to package broadcasts. When this app's own package is replaced, it finishes the main
 * activity if one exists and shuts down the remote communication streams. Otherwise, when the
 * broadcast data names the package in APPLICATION_PACKAGE and the event is not part of a replace,
 * it recursively deletes the directory of that name under external storage.
 */
package com.evbelia.mobiledroid.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;

import java.io.File;

public class PackageBroadcastReceiver extends BroadcastReceiver {
    public static final String APPLICATION_PACKAGE = "com.evbelia.mobiledroid";

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String action = intent.getAction();

        Logger.info(getClass(), "Action: " + action);
        Logger.info(getClass(), "The DATA: " + data);

        // This action returns early, so the directory cleanup below never runs for it.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {                
                if(MainActivity.getInstance() != null){
                    MainActivity.getInstance().finish();
                }
                RemoteDataProvider.getInstance().getCommunicationManager().shutdownStreams(false);
            
            return;
        }

        // Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is the
        // package name. Null data yields null and skips the cleanup.
        String packageName = (data != null) ? data.getSchemeSpecificPart() : null;
        // A broadcast flagged with EXTRA_REPLACING keeps the files. The action itself is not
        // checked, so any non-replacing broadcast naming the package leads to deletion.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (!StringUtils.isEmpty(packageName) && !replacing) {
            if (packageName.equals(APPLICATION_PACKAGE)) {
                File appRootCacheDir = Environment.getExternalStorageDirectory();
                if (appRootCacheDir != null) {
                    // For an external storage root of /sdcard, this gives
                    // /sdcard/com.evbelia.mobiledroid/.
                    String downloadDirectory = appRootCacheDir.getAbsolutePath() + "/"
                            + PackageBroadcastReceiver.APPLICATION_PACKAGE + "/";
                    File file = new File(downloadDirectory);

                    if (file.exists()) {
                        Log.i(getClass().getName(), "Remove content");
                        //deleting all files
                        deleteRecursive(file);
                    }
                }
            }
        }
    }

    /**
     * Deletes depth first, children before their parent, because File.delete does not remove a
     * non-empty directory. The boolean results of delete are ignored.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            // listFiles returns null when the listing fails; then only the delete of the directory
            // itself is attempted.
            if (children != null)
            for (File child : children)
                deleteRecursive(child);
        }

        fileOrDirectory.delete();
    }
}
