/*
 * Shows a screen where the user can describe a crash and send a log report. The send button starts
 * SendLogDataTask with the typed description. The task shows a progress indicator, sends the
 * report through Logger off the main thread, then hides the indicator and closes the activity.
 */
package com.evbelia.mobiledroid.view.activities.crashreport;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.BaseActivity;

public class CrashReportActivity extends BaseActivity {

    private EditText crashDescriptionEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash_report_activity);

        ((TextView)findViewById(R.id.sendTo)).setText("help@example.com");
        ((TextView)findViewById(R.id.sendSubject)).setText(getString(R.string.mail_log_issue_prefix));

        crashDescriptionEditText = (EditText) findViewById(R.id.crashDescriptionEditText);

        Button sendReportButton = (Button) findViewById(R.id.sendReportButton);
        sendReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SendLogDataTask(crashDescriptionEditText.getText().toString()).execute();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back, the base class still sees the key, then the activity finishes. Returning true
        // marks the event consumed, whatever the base call returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private class SendLogDataTask extends AsyncTask<String, Void, Void> {

        private String description;

        private SendLogDataTask(String description) {
            this.description = description;
        }

        @Override
        protected void onPreExecute() {
            showProgress("Prepare log information");
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs on a background thread. The subject is the same string resource shown in the
            // subject field, and the empty varargs from execute() go unused.
            Logger.sendLogReport(getString(R.string.mail_log_issue_prefix), description, null);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Back on the main thread once the send call has returned: hides the progress and
            // closes the screen.
            hideProgress();
            finish();
        }
    }
}
