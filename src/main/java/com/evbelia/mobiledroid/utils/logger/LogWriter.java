/*
 * Appends log lines to logs.log under the app's external files directory as a ring: once the write
 * position passes 2 MiB, the next line is written from offset 0 over older text. The position is
 * saved in UserSettings after each write and restored by the constructor, so a new writer
 * continues where the last one stopped.
 */
package com.evbelia.mobiledroid.utils.logger;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LogWriter implements ILogWriter {
    
    /**
     * Stays null when no storage path is available or opening fails; writeLog and close then do
     * nothing.
     */
    RandomAccessFile raf;

    /**
     * In KiB; the wrap threshold is 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    private final int logSize = 2 * 1024;

    public LogWriter() {
        if (!StringUtils.isEmpty(getLoggerStorageFile()))
            try {
                raf = new RandomAccessFile(getLoggerStorageFile(), "rw");
                raf.seek(UserSettings.getInstance().getLogWritePointer());

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Log file path everywhere.
     * @return log file full path.
     */
    private static String getLoggerStorageFile() {
        String path = null;
        final File folder = AppContext.getAppContext().getExternalFilesDir(null);
        if (folder == null) return path;

        final String packageName = AppContext.getAppContext().getPackageName();
        path = folder.getAbsolutePath() + "/" + packageName + "/logs/";
        final File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();

        path += "logs.log";
        final File fileLog = new File(path);
        if (!fileLog.exists()) {
            try {
                fileLog.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    @Override
    public void writeLog(String msg) {
        if (raf == null) return;
        try {
            // The check runs before writing, so the file can pass the limit by one line, and bytes
            // after the new position are left in place.
            if (raf.getFilePointer() > logSize * 1024) {
                raf.seek(0);
            }
            // writeBytes keeps only the low byte of each char.
            raf.writeBytes(msg + "\n");
            UserSettings.getInstance().setLogWritePointer(raf.getFilePointer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        if (raf == null) return;
        try {
            writeLog("------------------CLOSED------------------ log data");
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
