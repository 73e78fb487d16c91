/*
 * Writes one media track to a file on external storage from a series of Base64 chunks. initMedia
 * must run first: it checks free space, replaces any earlier file for the track and opens the
 * stream that appendData writes to and close releases. appendData does nothing before a successful
 * initMedia or after close, which isOpen reports. The path and media id stay readable after close.
 */
package com.evbelia.mobiledroid.controller.voicemail;

import android.os.StatFs;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.utils.FileUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MediaDecoder {

    @Nullable
    private String resourcePath;
    @Nullable
    private OutputStream fileStream;
    @Nullable
    private String mediaId;

    public void initMedia(@NonNull String path, @NonNull MediaAttachment mediaAttachment, @NonNull MediaTrack mediaTrack) throws Exception {
        mediaId = mediaTrack.getMediaId();
        File externalStorage = AppContext.getAppContext().getExternalFilesDir(null);
        if (externalStorage != null) {
            StatFs stat = new StatFs(externalStorage.getPath());
            // The cast makes the block size times available blocks a long multiplication rather
            // than an int one.
            long bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
            int numChunks = mediaAttachment.getTotalChunks();
            // Space needed is the chunk count times this attachment's content length in bytes,
            // e.g. 10 chunks of 4000 bytes need 40000 free bytes.
            int bytesNeeded = numChunks * mediaAttachment.getMediaContent().getBytes().length;
            if (bytesNeeded > bytesAvailable) {
                Logger.warning(getClass(), "Low external space.");
                throw new Exception("Low external space.");
            }
        } else {
            throw new Exception("External storage not found.");
        }
        // Remove old file
        FileUtils.getFile(path, mediaTrack.getExtension(), mediaTrack.getTypedName()).delete();
        File file = FileUtils.createFile(path, mediaTrack.getExtension(), mediaTrack.getTypedName());
        // Kept after close so callers can find the finished file through getResourcePath.
        resourcePath = file.getAbsolutePath();
        try {
            fileStream = new FileOutputStream(file);
        } catch (Exception e) {
            String msg = "Error append data to file for: " + file;
            Logger.warning(getClass(), msg);
            e.printStackTrace();
            // fileStream is not assigned on this path, so the failure surfaces only as this plain
            // Exception with the message.
            throw new Exception(msg);
        }
    }

    public void appendData(@NonNull String data) {
        if (fileStream == null) {
            return;
        }
        try {
            // Each chunk is decoded on its own, so each must be complete Base64; decode and write
            // errors are logged and swallowed, and the file silently lacks that chunk.
            byte[] bytesToAppend = Base64.decode(data, Base64.DEFAULT);
            fileStream.write(bytesToAppend);
            fileStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warning(getClass(), "Error append data to file for: " + resourcePath);
        }
    }

    public void close() {
        try {
            if (fileStream != null) {
                fileStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nulled even when close throws, so isOpen turns false and later appendData calls become
        // no-ops.
        fileStream = null;
    }

    @Nullable
    public String getResourcePath() {
        return resourcePath;
    }

    public boolean isOpen() {
        return fileStream != null;
    }

    @Nullable
    public String getMediaId() {
        return mediaId;
    }
}
