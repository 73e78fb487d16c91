/*
 * Streams an 8000 Hz mono audio file, from a background thread, to an AudioTrack on the voice-call
 * stream, skipping the file's first 44 bytes. start begins the track and a new writer thread;
 * pause and stop halt the track, which ends that thread's loop; release frees the track and closes
 * the file. Subclasses receive onCompletion and onError.
 */
package com.evbelia.mobiledroid.data.services;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.G711;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class StreamPlayer {
    private final int SAMPLE_RATE = 8000;
    private RandomAccessFile inputStream = null;
    private AudioTrack audioTrack;
    /**
     * Count of data bytes written, excluding the 44 skipped bytes; pause and seekTo add 44 back to
     * get a file offset.
     */
    public int position = 0;
    /**
     * Static, so one gain applies to every instance; used only when mu-law decoding is on.
     */
    public static double gainLevel;
    public int duration = 0;
    private boolean uLawDecoding = false;
    private boolean isReady = false;
    /**
     * Newest writer thread; an older thread that is no longer the worker leaves its loop.
     */
    private volatile AudioTrackThread worker = null;


    public StreamPlayer(File inputStream, boolean uLawDecoding) throws FileNotFoundException {
        this.uLawDecoding = uLawDecoding;

        this.inputStream = new RandomAccessFile(inputStream, "r");

        try {
            // Example: an 80044-byte file with mu-law decoding, 8000 bytes per second, gives
            // (80044 - 44) / 8000 = 10.
            duration = (int) ((this.inputStream.length() - 44) / getBytesPerSecond());
            this.inputStream.skipBytes(44);
        } catch (IOException e) {
            e.printStackTrace();
        }

        final int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        audioTrack = new AudioTrack(
                AudioManager.STREAM_VOICE_CALL,
                SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);

        audioTrack.setStereoVolume(1.0f, 1.0f);
        audioTrack.setPlaybackRate(SAMPLE_RATE);
    }


    public void start() {
        if (audioTrack != null) {
            try {
                audioTrack.play();
            } catch (Exception e) {
                Logger.warning(getClass().getName(), "Unable to play audio", e);
            }

            AudioTrackThread thread = new AudioTrackThread();
            // The new thread joins the previous one before writing, so two threads never write to
            // the track together.
            thread.previous = worker;
            worker = thread;
            thread.start();

            isReady = true;
        }
    }


    public void stop() {
        // Cleared first so an exception in the writer thread afterwards does not call onError.
        isReady = false;
        if (audioTrack != null) {
            audioTrack.stop();
        }

    }


    public void release() {
        isReady = false;
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        try {
            // A later read in the writer then throws, which goes unreported because isReady is
            // already false.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Pausing makes isPlaying false, which ends the writing loop. The file is moved back to
     * position, and the next start continues with a new thread.
     */
    public void pause() {
        if (audioTrack != null) {
            try {
                inputStream.seek(position + 44);
            } catch (IOException e) {
                e.printStackTrace();
            }

            audioTrack.pause();
        }
    }


    public void seekTo(int ms) {
        if (audioTrack != null) {
            try {
                // Example with mu-law: an argument of 3 gives position 24000 and file offset
                // 24044.
                position = ms * getBytesPerSecond();
                inputStream.seek(position + 44);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isPlaying() {
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }


    /**
     * Also true with no AudioTrack.
     */
    public boolean isPaused() {
        return audioTrack == null || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }


    public int getCurrentPosition() {
        if (inputStream != null) {
            try {
                // Uses the raw file pointer, so the skipped bytes count too; integer division
                // rounds down, e.g. 24044 / 8000 gives 3.
                return (int) (inputStream.getFilePointer() / getBytesPerSecond());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }


    public int getDuration() {
        return duration;
    }


    private int getBytesPerSecond() {
        // One byte per sample when mu-law decoded, two for raw 16-bit PCM.
        return SAMPLE_RATE * (uLawDecoding ? 1 : 2);
    }


    public abstract void onError();


    public abstract void onCompletion();


    class AudioTrackThread extends Thread {
        private Thread previous;

        public void run() {
            // Each read takes up to 8000 bytes, one second of mu-law or half a second of 16-bit
            // PCM; decoding yields one short per byte.
            final byte[] bytes = new byte[SAMPLE_RATE];
            final short[] shorts = new short[SAMPLE_RATE];
            int nBytesRead = 0;

            try {
                if (previous != null) {
                    previous.join();
                    previous = null;
                }

                // The loop ends on pause, stop, end of file, release, or a newer start.
                while (worker == this && isPlaying() && (nBytesRead = inputStream.read(bytes)) != -1) {
                    // Release may null the track between loop checks; returning here skips
                    // onCompletion.
                    if (audioTrack == null) {
                        return;
                    }

                    if (uLawDecoding) {
                        G711.ulaw2linearWithGain(bytes, shorts, gainLevel);
                        audioTrack.write(shorts, 0, nBytesRead);
                    } else {
                        audioTrack.write(bytes, 0, nBytesRead);
                    }

                    position += nBytesRead;
                }

                // Only end of file calls onCompletion; leaving the loop on pause, stop or a newer
                // worker does not.
                if (nBytesRead == -1) {
                    onCompletion();
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (isReady) {
                    onError();
                }
            }
        }
    }
}
