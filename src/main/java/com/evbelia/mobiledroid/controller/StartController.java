/*
 * Shows the splash screen for SPLASH_WAIT milliseconds, then does startup housekeeping and routes
 * to the login or main screen. The constructor loads user settings first, so the later checks read
 * saved values. startLoginScreen schedules a one-shot TimerTask. The task posts its work to the UI
 * thread: it copies the notification sound asset, prunes pjsip log files, applies the voicemail
 * gain to G711, starts the next activity, then cancels the timer and finishes the splash.
 */
package com.evbelia.mobiledroid.controller;

import android.content.Intent;
import android.os.Environment;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.utils.FileUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.G711;
import com.evbelia.mobiledroid.view.activities.login.LoginActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.activities.start.StartActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class StartController {
    private static final int SPLASH_WAIT = 2500;

    private StartActivity view;
    /**
     * After the task runs, the timer is cancelled, so scheduling it again would throw
     * IllegalStateException.
     */
    private Timer splashTimer = new Timer();

    public StartController(StartActivity view) {
        this.view = view;
        UserSettings.getInstance().loadSettings();
    }

    public void startLoginScreen() {
        splashTimer.schedule(new RunLoginScreenTask(), SPLASH_WAIT);
    }

    //--------inner class for runnable
    class RunLoginScreenTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the timer's background thread. All the work, including the file
            // I/O, is posted to the UI thread because it ends by starting activities.
            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    copyAssetResources();
                    File path = Environment.getExternalStorageDirectory();

                    if (path != null) {
                        path = new File(path.getAbsolutePath() + "/com.evbelia.mobiledroid/logs/");

                        // list() returns null when the log directory is missing or unreadable, and
                        // the cleanup is then skipped.
                        String logs[] = path.list();

                        if (logs != null) {
                            for (int i = 0; i < logs.length; i++) {
                                // Names are rewritten in place into full paths. Only those
                                // containing "pjsiplogs" are passed to removeOldFile with the
                                // argument 1.
                                logs[i] = path.toString() + "/" + logs[i];

                                if (logs[i].contains("pjsiplogs")) {
                                    File fLog = new File(logs[i]);
                                    FileUtils.removeOldFile(fLog, 1);
                                }
                            }
                        }
                    }

                    G711.setGainLevel(UserSettings.getInstance().getVoiceMailGainLevel());

                    if (UserSettings.getInstance().isLoggedOut()) {
                        Intent loginIntent = new Intent(AppContext.getAppContext(), LoginActivity.class)
                                .putExtra("AUTO_LOGIN", true);
                        // The login screen gets AUTO_LOGIN set to true and is started with request
                        // code 0.
                        view.startActivityForResult(loginIntent, 0);
                    } else {
                        Intent mainIntent = new Intent(AppContext.getAppContext(), MainActivity.class);
                        view.startActivity(mainIntent);
                    }

                    // The splash finishes after the next screen starts, so it is removed from the
                    // back stack.
                    splashTimer.cancel();
                    view.finish();
                }

                // copies the notification sound from assets into the files dir unless an equally sized copy exists
                private void copyAssetResources() {
                    InputStream is = null;
                    OutputStream os = null;

                    try {
                        File file = new File(view.getFilesDir() + "/notify_event.wav");

                        is = view.getAssets().open("notify_event.wav");

                        // Sizes are compared with available(). A match returns early; a mismatch
                        // deletes the old copy and rewrites it.
                        if (file.exists()) {
                            FileInputStream fis = new FileInputStream(file);
                            int existingSize = fis.available();
                            fis.close();

                            if (existingSize == is.available()) {
                                return;
                            }

                            file.delete();
                        }

                        // If the file cannot be created, nothing is copied, but the finally block
                        // still closes the asset stream.
                        if (!file.createNewFile()) {
                            return;
                        }

                        os = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int read;

                        // The asset is copied in 1024-byte chunks until read returns -1.
                        while ((read = is.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }

                        os.flush();
                    } catch (Exception e) {
                        // Failures are only printed, so startup goes on without the sound file.
                        e.printStackTrace();
                    } finally {
                        try {
                            if (os != null) {
                                os.close();
                            }

                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
