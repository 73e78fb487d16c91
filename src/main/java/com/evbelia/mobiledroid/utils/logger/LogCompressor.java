/*
 * Packs a log file, or the plain files directly inside a directory, into a zip in the application
 * folder named after the file without its extension. prepareZipFile creates the empty target, zip
 * copies each source into its own entry in 2048-byte chunks, and removeZipFile deletes a leftover
 * logs.zip from that folder.
 */
package com.evbelia.mobiledroid.utils.logger;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogCompressor {
    private static final int BUFFER = 2048;


    /**
     * Create zip file for the given file in the application folder.
     * @return full path of created file.
     */
    private String prepareZipFile(File file) {
        // The application path is joined directly with the name, with no separator added.
        String fileName = FileUtils.removeExtension(file);
        final String zipPath = AppContext.getApplicationPath() + fileName + ".zip";
        File fZip = new File(zipPath);
        try {
            // A failure here is only printed; the path is still returned.
            fZip.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipPath;
    }

    /**
     * Remove the previously created logs.zip file, if any.
     */
    public void removeZipFile() {
        final String logPath = AppContext.getApplicationPath();
        // Returns quietly when there is no application path or its folder does not exist.
        if (logPath == null) return;
        final File file = new File(logPath);
        if (!file.exists()) return;
        final String zipPath = logPath + "logs.zip";
        final File fileZip = new File(zipPath);
        if (fileZip.exists()) {
            try {
                fileZip.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Make archive file from the log file.
     */
    public String zip(File file) {
        String zipFile = prepareZipFile(file);
        try {
            BufferedInputStream origin;
            if (zipFile == null) {
                Logger.info(getClass(), "Zip creation file failed.");
                return null;
            }

            FileOutputStream dest = new FileOutputStream(zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte[] data = new byte[BUFFER];

            // A single file becomes a one-item list; for a directory, list() gives bare child
            // names, which the loop turns into full paths.
            String[] list = new String[]{file.getAbsolutePath()};
            if (file.isDirectory()) {
                list = file.list();
            }

            for (int i = 0; i < list.length; i++) {
                if (file.isDirectory()) {
                    list[i] = file.getAbsolutePath() + "/" + list[i];
                }

                File tmp = new File(list[i]);
                // Subdirectories are skipped, not recursed into.
                if (tmp.isDirectory()) continue;

                Logger.info(getClass(), "Adding: " + list[i]);
                FileInputStream fi = new FileInputStream(tmp);
                origin = new BufferedInputStream(fi, BUFFER);

                // The entry name is the text after the last "/", so the archive holds no folders.
                ZipEntry entry = new ZipEntry(list[i].substring(list[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Returned even if an exception ended the copying early.
        return zipFile;
    }
}
