package com.evbelia.mobiledroid.utils.logger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.utils.AppConst;
import com.evbelia.mobiledroid.utils.FileUtils;
import com.evbelia.mobiledroid.utils.NetworkUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static front for android.util.Log. Only warning, debug, info and error also go to the log file
 * through writeLog; v, d and w reach logcat only.
 */
public class Logger {

    private static ILogWriter logWriter;
    private static final String TAG = Logger.class.getSimpleName();
    private static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");

    /**
     * Created lazily. After closeLogger clears it, the next write opens a new LogWriter, which
     * resumes at the stored pointer.
     */
    private static synchronized ILogWriter getLogWriterInstance() {
        if (logWriter == null) {
            logWriter = new LogWriter();
        }
        return logWriter;
    }

    /**
     * Returns the decorated tag, so logcat and the file carry the same time-stamped tag.
     */
    private static synchronized String writeLog(String tag, String msg) {
        logWriter = getLogWriterInstance();
        tag = makeLogTag(tag);
        if (logWriter != null) logWriter.writeLog(tag + ": " + msg);
        return tag;
    }

    public static synchronized void closeLogger() {
        if (logWriter != null) {
            logWriter.close();
            logWriter = null;
        }
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     *
     * @return The number of bytes written.
     */
    public static int v(String tag, String msg, Object... args) {
        return Log.v(tag, format(msg, args));
    }

    /**
     * Send a VERBOSE log message and log the exception.
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     * @param tr Throwable an exception to log.
     *
     * @return The number of bytes written.
     */
    public static int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    public static int v(String tag, String msg, Throwable tr, Object... args) {
        return Log.v(tag, format(msg, args), tr);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     *
     * @return The number of bytes written.
     */
    public static int d(String tag, String msg, Object... args) {
        return Log.d(tag, format(msg, args));
    }

    /**
     * Send a DEBUG log message and log the exception.
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     * @param tr Throwable an exception to log.
     *
     * @return The number of bytes written.
     */
    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    public static int d(String tag, String msg, Throwable tr, Object... args) {
        return Log.d(tag, format(msg, args), tr);
    }

    /**
     * Send a WARN log message
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     *
     * @return The number of bytes written.
     */
    public static int w(String tag, String msg, Object... args) {
        return Log.w(tag, format(msg, args));
    }

    /**
     * Send a WARN log message and log the exception.
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     * @param tr Throwable an exception to log.
     *
     * @return The number of bytes written.
     */
    public static int warning(String tag, String msg, Throwable tr) {

        // A null message returns -1 and nothing is logged.
        if (msg == null) return -1;
        return Log.w(writeLog(tag, msg), msg, tr);
    }

    /**
     * Send a WARN log message.
     *
     * @param clazz class whose simple name is used as the tag.
     *
     * @param msg The message you would like logged.
     *
     * @return The number of bytes written.
     */
    public static int warning(Class clazz, String msg) {

        if (msg == null) return -1;
        return Log.w(writeLog(clazz.getSimpleName(), msg), msg);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param clazz class whose simple name is used as the tag.
     *
     * @param msg The message you would like logged.
     *
     * @return The number of bytes written.
     */
    public static int debug(Class clazz, String msg) {

        if (msg == null) return -1;
        return Log.d(writeLog(clazz.getSimpleName(), msg), msg);
    }

    /**
     * Send an INFO log message with passwords and message texts masked.
     *
     * @param clazz class whose simple name is used as the tag.
     *
     * @param msg The message you would like logged.
     *
     * @return The number of bytes written.
     */
    public static int info(Class clazz, String msg) {
        // Masks secrets before anything is written. Unlike warning and debug, a null msg throws
        // here. For a login request, the text between <pwd> and </pwd> is cut out; 5 is the length
        // of "<pwd>". replace then swaps every occurrence of that text anywhere in msg, not only
        // inside the tag.
        if (msg.contains(CstaSchema.LOGIN_REQUEST_QNAME.getLocalPart())) {
            int pwdIndexBegin = msg.indexOf("<pwd>");
            int pwdIndexEnd = msg.indexOf("</pwd>");
            if (pwdIndexBegin != -1 && pwdIndexEnd != -1) {
                pwdIndexBegin += 5;
                String password = msg.substring(pwdIndexBegin, pwdIndexEnd);
                if (!password.isEmpty()) {
                    msg = msg.replace(password, "***");
                }
            }
        }

        if (msg.contains(CstaSchema.LOGIN_RESPONSE_QNAME.getLocalPart())) {
            // Look-behind and look-ahead capture the first softPhonePwd="..." value without its
            // quotes. The reluctant .*? stops at the first closing quote.
            Matcher matcher = Pattern.compile("(?<=softPhonePwd=\")(.*?)(?=\")").matcher(msg);
            if (matcher.find()) {
                String password = matcher.group(0);
                // An empty value returns at once, so the message masking and 1500-character cut
                // below are not applied.
                if (password.isEmpty()) {
                    return Log.i(writeLog(clazz.getSimpleName(), msg), msg);
                }
                msg = msg.replace(password, "***");
            }
        }
        // Replaces each <text ...> body with "*****", or the <message ...> body when no text pair
        // is found. The loop ends when neither pair is found.
        if (msg.contains(CstaSchema.MESSAGE_QNAME.getLocalPart())) {
            int startTimeIndex = 0;
            while (startTimeIndex != -1) {

                int msgIndexBegin = msg.indexOf("<text", startTimeIndex);
                int pwdIndexBegin = msg.indexOf(">", msgIndexBegin);
                int pwdIndexEnd = msg.indexOf("</text>", startTimeIndex);

                if (pwdIndexBegin == -1 || pwdIndexEnd == -1 || msgIndexBegin == -1) {

                    msgIndexBegin = msg.indexOf("<message", startTimeIndex);
                    pwdIndexBegin = msg.indexOf(">", msgIndexBegin);
                    pwdIndexEnd = msg.indexOf("</message>", startTimeIndex);
                    if (pwdIndexBegin == -1 || pwdIndexEnd == -1 || msgIndexBegin == -1) {
                        startTimeIndex = -1;
                        continue;
                    }

                    startTimeIndex = pwdIndexBegin + 15;
                    pwdIndexBegin++;

                } else {

                    // After the replacement, "*****" (5) plus "</text>" (7) follow the '>' at p,
                    // so the next search starts at p + 12. Likewise, 15 = 5 + "</message>" (10).
                    startTimeIndex = pwdIndexBegin + 12;
                    pwdIndexBegin++;
                }

                StringBuilder strBuilder = new StringBuilder(msg);
                msg = strBuilder.replace(pwdIndexBegin, pwdIndexEnd, "*****").toString();

            }
        }

        // The file gets only the first 500 characters plus "..." when msg exceeds 1500 characters,
        // while logcat gets all of it; e.g. a 2000-character message puts 503 characters in the
        // file.
        String fileMsg = msg.length() > AppConst.LOG_LENGTH_TRUNCATE ? msg.substring(0, AppConst.LOG_LENGTH_TRUNCATE_LIMIT) + "..." : msg;
        return Log.i(writeLog(clazz.getSimpleName(), fileMsg), msg);
    }

    /**
     * Send a INFO log message
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     *
     * @return The number of bytes written.
     */
    public static int info(String tag, String msg, Object... args) {
        return Log.i(writeLog(tag, format(msg, args)), format(msg, args));
    }


    /**
     * Send a INFO log message and log the exception.
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     * @param tr Throwable an exception to log.
     *
     * @return The number of bytes written.
     */
    public static int info(String tag, String msg, Throwable tr) {
        return Log.i(writeLog(tag, msg), msg, tr);
    }

    public static int info(String tag, String msg, Throwable tr, Object... args) {
        return Log.i(writeLog(tag, format(msg, args)), format(msg, args), tr);
    }

    /**
     * Send a ERROR log message.
     *
     * @param clazz class whose simple name is used as the tag.
     *
     * @param msg The message you would like logged.
     *
     * @return The number of bytes written.
     */
    public static int error(Class clazz, String msg) {
        // Writes msg without the masking done in info(Class, String).
        return Log.e(writeLog(clazz.getSimpleName(), msg), msg);
    }

    /**
     * Send a ERROR log message
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     *
     * @return The number of bytes written.
     */
    public static int error(String tag, String msg, Object... args) {
        return Log.e(writeLog(tag, format(msg, args)), format(msg, args));
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param clazz class whose simple name is used as the tag.
     * @param msg The message you would like logged.
     * @param tr Throwable an exception to log.
     *
     * @return The number of bytes written.
     */
    public static int error(Class clazz, String msg, Throwable tr) {
        return Log.e(writeLog(clazz.getSimpleName(), msg), msg, tr);
    }

    /**
     * A null message is treated as "". A bad format or argument mismatch logs a warning through w,
     * which only reaches logcat, and returns an empty string. Extra args are ignored by
     * String.format.
     */
    private static String format(String msg, Object... args) {
        String out = msg;
        if (out == null) out = "";
        try {
            return String.format(out, args);
        } catch (RuntimeException e) {
            Logger.w(TAG, "format error. reason=%s, format=%s", e.getMessage(), msg);
            return String.format("", msg);
        }
    }

    /**
     * Make log message tag: time, "ZM-" prefix and the tag, cut to 40 characters.
     * 
     * @param tag tag to decorate.
     * @return decorated tag.
     */
    public static String makeLogTag(String tag) {
        // E.g. "Foo" at 14:03:07.123 gives "14:03:07.123 ZM-Foo". Time, space and prefix take 16
        // characters, so names longer than 24 are cut at 40.
        tag = "ZM-" + tag;
        synchronized (sdf) {
            tag = sdf.format(new Date()).toString() + " " + tag;
        }
        
        return tag.length() > 40 ? tag.substring(0, 40) : tag;
    }

    /**
     * Dumps recent logcat output into logcat.log in the logs folder.
     */
    public static void addLogCatFileIntoLog(Context context) {
        // Targets the same <external files>/<package>/logs folder that LogWriter uses. It returns
        // quietly if the folder is missing (it is not created here) or the old file cannot be
        // replaced. Every exception is swallowed.
        final File folder = context.getExternalFilesDir(null);
        if (folder == null) return;
        final String dirLogPath = String.format("%s/%s/logs", folder.getAbsolutePath(), context.getPackageName());
        final File dirLog = new File(dirLogPath);
        if (!dirLog.exists()) return;
        try {
            final File file = new File(dirLogPath + "/logcat.log");
            if (file.exists()) {
                if (!file.delete()) {
                    return;
                }
            }
            if (!file.createNewFile()) {
                return;
            }

            StringBuilder builder = new StringBuilder();
            final String[] command = {"logcat", "-d", "-t", "500"};
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line).append("\n");
                }
            } finally {
                bufferedReader.close();
                process.destroy();
            }
            final FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.write(builder.toString());
            } finally {
                fileWriter.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Send log report.
     * @param title
     *            title of mail report
     * @param message
     *            description added to the report
     * @param tr
     *            current exception occurred
     */
    public static void sendLogReport(String title, String message, Throwable tr) {
        // Order matters: end marker, logcat dump, then the report written through error. Then
        // closeLogger writes the CLOSED marker, so the zipped files hold all of it.
        final String LOG_TAG = "Logger";
        Logger.info(LOG_TAG, String.format("-[[-----------------<<<<<<<<-LOG END->>>>>>>>-------------]]--"));
        
        addLogCatFileIntoLog(AppContext.getAppContext());

        message = "Description: " + message + "\n";
        StringBuilder sb = new StringBuilder(message);

        // Add exception info
        if (tr != null) {
            sb.append(String.format("\nMESSAGE: %s\n"  , tr.getMessage())          );
            sb.append(String.format("LOCALIZED MESSAGE: %s\n" , tr.getLocalizedMessage()));
            sb.append(String.format("CAUSE: %s\n"      , tr.getCause())           );
            sb.append(String.format("CLASS: %s\n"      , tr.getClass())           );
            sb.append('\n'                                                        );

            // Add stacktrace
            sb.append("Stack trace info: " + "\n");
            for (int i = 0; i < tr.getStackTrace().length; i++) {
                sb.append(tr.getStackTrace()[i].toString() + "\n");
            }
        }
        // User settings
        sb.append("\n APPLICATION SETTINGS INFO:\n");
        sb.append("Sample Mobile Softphone v" + AppContext.getVersion() + ".\n");
        sb.append(UserSettings.getInstance().toString() + ".\n");
        sb.append(String.format("%s: %s;\n", "AVAILABLE_PHONE_LINES", PhoneLineManager.getInstance().getSessionCount()));
        sb.append(String.format("%s: %s;\n", "SESSION_PHONE_LINES", PhoneLineManager.getInstance().getSessionCount() ));
        // Memory info
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        sb.append("\n MEMORY INFO:\n");
        // Bytes divided by 1048576 (2^20) give MB; e.g. 3,221,225,472 gives 3072.
        sb.append(String.format("%s: %s;\n", "AVAILABLE(MB)", mi.availMem / 1048576L));
        sb.append(String.format("%s: %s;\n", "TOTAL(MB)", mi.totalMem / 1048576L));
        sb.append(String.format("%s: %s;\n", "THRESHOLD(MB)", mi.threshold / 1048576L));
        sb.append(String.format("%s: %s;\n", "LOW(true/false)", mi.lowMemory));

        // Device info
        sb.append("\n SYSTEM DEVICE INFO:\n");
        sb.append(String.format("%s: %s;\n", "BRAND", Build.BRAND));
        sb.append(String.format("%s: %s;\n", "BOARD", Build.BOARD));
        sb.append(String.format("%s: %s;\n", "DEVICE", Build.DEVICE));
        sb.append(String.format("%s: %s;\n", "DISPLAY", Build.DISPLAY));
        sb.append(String.format("%s: %s;\n", "HARDWARE", Build.HARDWARE));
        sb.append(String.format("%s: %s;\n", "MANUFACTURER", Build.MANUFACTURER));
        sb.append(String.format("%s: %s;\n", "MODEL", Build.MODEL));
        sb.append(String.format("%s: %s;\n", "PRODUCT", Build.PRODUCT));
        sb.append(String.format("%s: %s;\n", "TYPE", Build.TYPE));
        // Android OS info
        sb.append("\n SYSTEM OS INFO:\n");
        sb.append(String.format("%s: %s;\n", "CODENAME", Build.VERSION.CODENAME));
        sb.append(String.format("%s: %s;\n", "RELEASE", Build.VERSION.RELEASE));
        sb.append(String.format("%s: %s;\n", "SDK", Build.VERSION.SDK));
        sb.append(String.format("%s: %s;\n", "SDK_INT", Build.VERSION.SDK_INT));

        // Connection info
        if (NetworkUtils.hasInternetConnection(AppContext.getAppContext())) {
            sb.append("\n NETWORK INFO:\n");
            sb.append(String.format("%s: %s;\n", "CONNECTION TYPE", AppContext.getTypeConnection()));
            sb.append(String.format("%s: %s;\n", "CONNECTION TYPE CODE", NetworkUtils.getType(AppContext.getAppContext())));
            sb.append(String.format("%s: %s;\n", "NETWORK CLASS", NetworkUtils.getNetworkClass(AppContext.getAppContext())));
            sb.append(String.format("%s: %s;\n", "SIGNAL LEVEL", NetworkUtils.getSignalStrength(AppContext.getAppContext())));
        }

        error(Logger.class, sb.toString(), tr);
        closeLogger();

        // ACTION_SEND_MULTIPLE is the action that takes EXTRA_STREAM as a list of URIs.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        // Required because startActivity is called on the application context, not an Activity.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        emailIntent.setType("text/plain");

        // Send email via selected application
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);

        if (AppContext.checkMemoryCard()) {
            // A null application path returns here, so no email intent is started at all.
            if (AppContext.getApplicationPath() == null) return;

            if (getLogWriterInstance() instanceof LogWriterK) {
                ((LogWriterK) getLogWriterInstance()).mergeFiles();
            }

            final String logPath = AppContext.getApplicationPath() + "/logs/";
            final LogCompressor compressor = new LogCompressor();
            // Deletes a stale logs.zip before the new archives are made.
            compressor.removeZipFile();
            final File dir = new File(logPath);
            final String files[] = dir.list();

            final ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < files.length; ++i) {
                final File file = new File(logPath + files[i]);
                if (file.isDirectory()) continue;

                // Each file in the logs folder becomes its own zip in the application path; e.g.
                // logcat.log gives logcat.zip.
                final String zippedFile = compressor.zip(file);
                if (zippedFile != null) {
                    uris.add(FileUtils.getFileUri(new File(zippedFile)));
                }
            }

            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"log-support@vendor.example"});
        AppContext.getAppContext().startActivity(emailIntent);
    }

    /**
     * @return the line number at which line() was called.
     */
    public static int line() {
        // Returns the caller's line number, or -1 if the helper's frame is not found.
        return callerLineNumber();
    }

    private static int callerLineNumber() {

        boolean helperFrameFound = false;
        boolean skipOne = true;

        StackTraceElement[] st = Thread.currentThread().getStackTrace();

        // Finds the helper's own frame, skips the next one (line()), and returns the one after it,
        // which is the code that called line().
        for (StackTraceElement e : st) {
            String mn = e.getMethodName();
            int l = e.getLineNumber();

            if (helperFrameFound && !skipOne)
                return l;
            if (helperFrameFound)
                skipOne = false;
            // This literal must match the helper's method name; renaming either breaks the lookup
            // and makes it return -1.
            if (mn.equals("callerLineNumber")) {
                helperFrameFound = true;
            }
        }
        return -1;
    }
}
