/*
 * Records microphone audio at 8 kHz mono 16-bit into a raw file and turns it into a WAV file when
 * recording stops. startRecording applies the user's gain, mutes call audio and starts a writer
 * thread that scales each sample, writes it and reports the RMS amplitude of each read.
 * stopRecording clears the volatile flag that ends that loop, waits for the thread and builds the
 * WAV. Amplitude and writer errors are reported on the writer thread; close releases the recorder
 * and deletes the raw file.
 */
package com.evbelia.mobiledroid.controller.voicemail;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.sip.AudioManagerWrapper;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.G711;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class MediaMicRecorder {

    public enum RecorderState {
        START, COMPLETE, ERROR
    }

    public static final int SAMPLE_RATE = 8000;

    private volatile boolean mIsRecording = false;
    private Thread writer;
    private short[] pcmBuffer;
    private File waveFile, rawStreamFile;
    private AudioRecord audioRecord;
    private String fileName;
    private AudioManagerWrapper audioManager;
    /**
     * Static, so all instances share it; it is only set and logged in startRecording.
     */
    private static double gainLevel = 1.0d;

    public abstract void onStateChanged(RecorderState state);

    public abstract void onAmplitudeChanged(int amplitude);

    public MediaMicRecorder(String fileName) {
        this.fileName = fileName;

        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        pcmBuffer = new short[bufferSize];
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioManager = new AudioManagerWrapper(AppContext.getAppContext());
    }

    public void startRecording() {
        if (audioRecord == null) {
            return;
        }
        gainLevel = G711.dBtoV(-UserSettings.getInstance().getVoiceMailGainLevel());
        Logger.info(G711.class, "dB record level: " + gainLevel);
        // Fixed-point gain in units of 1/1024: a factor of 2.0 becomes 2048, and a sample of 1000
        // becomes 1000 * 2048 / 1024 = 2000.
        final short gain = (short) (gainLevel * 1024);
        mIsRecording = true;
        audioManager.muteForCall();
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stopRecording();
            close();
            return;
        }
        onStateChanged(RecorderState.START);
        rawStreamFile = getFile("raw");
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                DataOutputStream output = null;
                try {
                    output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(
                            rawStreamFile)));
                    while (mIsRecording) {
                        int samplesRead = 0;
                        // read returns a sample count or a negative error code; a negative result
                        // enters this block but both the sample loop and the amplitude step skip
                        // it, and zero skips the block.
                        if ((samplesRead = audioRecord.read(pcmBuffer, 0, pcmBuffer.length)) != 0) {
                            double squareSum = 0.0;
                            for (int i = 0; i < samplesRead; i++) {
                                pcmBuffer[i] = (short) (pcmBuffer[i] * gain / 1024);
                                // DataOutputStream writes each sample big-endian; rawToWave
                                // depends on this order.
                                output.writeShort(pcmBuffer[i]);
                                squareSum += pcmBuffer[i] * pcmBuffer[i];
                            }
                            if (samplesRead > 0) {
                                // RMS of the scaled samples in this read: samples 3 and -4 give
                                // sqrt((9 + 16) / 2) ≈ 3.54, reported as 3.
                                double root = Math.sqrt(squareSum / samplesRead);
                                onAmplitudeChanged((int)root);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception ends the loop and reports ERROR from the writer thread; the
                    // finally block still flushes and closes what was written.
                    onStateChanged(MediaMicRecorder.RecorderState.ERROR);
                } finally {
                    if (output != null) {
                        try {
                            output.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        );
        writer.start();
    }


    public void stopRecording() {
        // The writer loop exits after its current read; unmuting comes before the null check, so
        // it runs even after close.
        mIsRecording = false;
        audioManager.unMuteAfterCall();
        if (audioRecord == null) {
            return;
        }
        try {
            audioRecord.stop();
            waveFile = getFile("wav");
            // The writer thread flushes and closes the raw file as it ends.
            writer.join();
            // Any failure in stopping, joining or converting reports ERROR and skips COMPLETE.
            rawToWave(rawStreamFile, waveFile);
        } catch (Exception e) {
            e.printStackTrace();
            onStateChanged(MediaMicRecorder.RecorderState.ERROR);
            return;
        }

        onStateChanged(MediaMicRecorder.RecorderState.COMPLETE);
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void close() {
        if (audioRecord != null) {
            audioRecord.release();
        }
        // With the recorder nulled, startRecording and stopRecording return at their null checks;
        // the WAV file is kept.
        audioRecord = null;
        pcmBuffer = null;
        if (rawStreamFile != null) {
            rawStreamFile.delete();
        }
        rawStreamFile = null;
    }

    private void rawToWave(final File rawFile, final File waveFile) throws IOException {
        byte[] rawData = new byte[(int) rawFile.length()];
        DataInputStream input = null;
        try {
            input = new DataInputStream(new FileInputStream(rawFile));
            input.read(rawData);
        } finally {
            if (input != null) {
                input.close();
            }
        }

        DataOutputStream output = null;
        try {
            output = new DataOutputStream(new FileOutputStream(waveFile));
            // WAVE header
            writeString(output, "RIFF"); // ChunkID
            // ChunkSize is the data size plus the 36 header bytes after this field: one second is
            // 8000 samples × 2 bytes = 16000 data bytes, giving 16036.
            writeInt(output, 36 + rawData.length); // ChunkSize
            writeString(output, "WAVE"); // Format
            writeString(output, "fmt "); // Subchunk1ID
            writeInt(output, 16); // Subchunk1Size
            writeShort(output, (short) 1); // AudioFormat (1 = PCM)
            writeShort(output, (short) 1); // NumChannels (1 = Mono)
            writeInt(output, SAMPLE_RATE); // SampleRate
            writeInt(output, SAMPLE_RATE * 2); // ByteRate
            writeShort(output, (short) 2); // BlockAlign
            writeShort(output, (short) 16); // BitsPerSample
            writeString(output, "data"); // Subchunk2ID
            writeInt(output, rawData.length); // Subchunk2Size

            int shortSizeInBytes = Short.SIZE / Byte.SIZE;

            int sampleCount = rawData.length / shortSizeInBytes;
            short[] data = new short[sampleCount];

            // Samples were written big-endian but are read little-endian, then putShort writes
            // them big-endian (ByteBuffer's default), so each pair is swapped: 0x1234 stored as 12
            // 34 reads as 0x3412 and is written as 34 12, the little-endian order WAV requires.
            ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data);

            ByteBuffer scaledData = ByteBuffer.allocate(data.length * shortSizeInBytes);

            for (int index = 0; index < data.length; index++) {
                scaledData.putShort(data[index]);
            }

            output.write(scaledData.array());
        } finally {
            if (output != null) {
                output.close();
            }
        }
    }

    public File getWaveFile() {
        return waveFile;
    }

    private File getFile(String suffix) {
        File path = AppContext.getAppContext().getExternalFilesDir("Greetings");
        // Raw and WAV files share fileName and differ only by suffix, so a later recording with
        // the same name overwrites them.
        return new File(path, fileName + "." + suffix);
    }

    private void writeInt(final DataOutputStream output, final int value) throws IOException {
        // DataOutputStream.write(int) keeps only the low 8 bits, so these four writes emit the
        // value little-endian: 16036 (0x3EA4) becomes A4 3E 00 00.
        output.write(value >> 0);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    private void writeShort(final DataOutputStream output, final short value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
    }

    private void writeString(final DataOutputStream output, final String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            output.write(value.charAt(i));
        }
    }

}
