/*
 * Holds two static helpers used at splash time. One prunes pjsip log files under external storage,
 * applies the saved voicemail gain to G711 and reports the stored logged-out flag. The other
 * copies the notify_event.wav asset into the app's files directory unless a copy of matching size
 * is already there. Both read shared singletons or the Context and keep no state of their own.
 */
package com.evbelia.mobiledroid.mvvm.ui.splash;

import android.content.Context;
import android.os.Environment;

import com.evbelia.mobiledroid.utils.FileUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.G711;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

interface SplashUtils {
    static boolean splashPreparationsAndCheckIfIsLoggedOut(){
        File storage = Environment.getExternalStorageDirectory();
        if(storage != null){
            String path = storage.getAbsolutePath() + "/com.evbelia.mobiledroid/logs/";
            File directory = new File(path);
            // list() returns null when the directory is missing or unreadable; that skips pruning
            // but not the gain and login steps below.
            String[] rawFiles = directory.list();
            if(rawFiles != null) {
                for (int i = 0; i < rawFiles.length; i++) {
                    // Entries are rewritten in place to full paths, and the name test runs on that
                    // full path.
                    rawFiles[i] = path + rawFiles[i];
                    if(rawFiles[i].contains("pjsiplogs")){
                        FileUtils.removeOldFile(new File(rawFiles[i]), 1);
                    }
                }
            }
        }
        G711.setGainLevel(UserSettings.getInstance().getVoiceMailGainLevel());
        return UserSettings.getInstance().isLoggedOut();
    }

    static void copyAssetResources(Context context) {
        InputStream in = null;
        OutputStream out = null;
        File file;
        try {
            file = new File(context.getFilesDir() + "/notify_event.wav");
            in = context.getAssets().open("notify_event.wav");
            // keep the existing copy when its size matches the asset, otherwise replace it
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                boolean sameSize;
                try {
                    sameSize = fis.available() == in.available();
                } finally {
                    fis.close();
                }
                if (sameSize) {
                    return;
                } else {
                    file.delete();
                }
            }
            // If createNewFile returns false, nothing is copied. Any exception is printed and
            // swallowed, so callers get no signal that the copy failed.
            if (file.createNewFile()) {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream closes in its own try, so a failing close on the output still lets the
            // asset stream close.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
