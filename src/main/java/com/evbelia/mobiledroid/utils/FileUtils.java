package com.evbelia.mobiledroid.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.utils.extensions.CommonExtensionsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Static file helpers. Files made here live under AppContext.getApplicationPath(), optionally in a
 * sub folder named after the media type (for example "FAX").
 */
public class FileUtils {

    /**
     * The extension may be given with or without its dot: "tif" and ".tif" both give name.tif.
     */
    public static File getFile(String name, String extension, String folder) {
        String dot = extension.startsWith(".") ? "" : ".";
        return new File(AppContext.getApplicationPath() + folder, name + dot + extension);
    }

    public static File createFile(String name, String extension) throws IOException {
        return createFile(name, extension, "");
    }

    /**
     * Creates the file and its folders; an existing file is returned as it is.
     */
    public static File createFile(String name, String extension, String folder) throws IOException {
        File file = getFile(name, extension, folder);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        file.createNewFile();
        return file;
    }

    /**
     * A content Uri through the FileProvider from Android N on, a file Uri before.
     */
    public static Uri getFileUri(File file) {
        Context context = AppContext.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file);
        }
        return Uri.fromFile(file);
    }

    public static boolean remove(String path) {
        return new File(path).delete();
    }

    /**
     * Deletes the file when it was last modified more than the given number of days ago.
     */
    public static boolean removeOldFile(File file, int days) {
        long age = System.currentTimeMillis() - file.lastModified();
        return age > TimeUnit.DAYS.toMillis(days) && file.delete();
    }

    public static void copy(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            copyStream(in, out);
        }
    }

    /**
     * The file name without its last extension: logs.log gives "logs".
     */
    public static String removeExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The byte length, or -1 when it cannot be found.
     */
    public static long getFileSize(Uri uri) {
        return CommonExtensionsKt.lengthAnyUri(uri, AppContext.getAppContext().getContentResolver());
    }

    public static byte[] convertImageUriToByte(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Unable to open " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toByteArray();
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
    }

    private FileUtils() {
    }
}
