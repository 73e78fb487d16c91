/*
 * Sends a recorded voicemail or greeting to the server as Base64-encoded chunks. prepare resamples
 * the source file on a background thread, counts the chunks and reports the total through onReady,
 * after which the caller calls upload to send the first chunk. Each server success handled by
 * SendVoiceMailAsyncCallback reads and sends the next chunk from the shared stream and buffer, so
 * one request is in flight at a time. When the stream is used up, onComplete receives the
 * resampled file, while a forward with no file skips encoding and sends a single forward request.
 */
package com.evbelia.mobiledroid.controller.voicemail;

import android.media.MediaPlayer;
import android.util.Base64;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.VoiceMailDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.utils.SequenceUUID;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.voicemailencoder.PcmResampler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class VoiceMailUploader {
    /**
     * Chunk size in bytes before Base64 encoding: 5 * 1024 = 5120.
     */
    private static final int CHUNK_SIZE = (5) * 1024;
    private VoiceMailDataProvider voiceMailDataProvider;
    private MediaTrack voiceMail;
    private int totalChunks;
    /**
     * Reused for each chunk read; the success callback shrinks it for the final, shorter chunk.
     */
    private byte[] buffer;
    /**
     * Opened on the resampled file by prepare and read by upload and each success callback; it
     * stays null for a forward without a file.
     */
    private InputStream stream;
    private PcmResampler pcmResampler;
    /**
     * Chooses forwardVoiceMail over sendVoiceMail for every VoiceMail chunk request.
     */
    private boolean useForward;

    public VoiceMailUploader(MediaTrack voiceMail) {
        this.buffer = new byte[CHUNK_SIZE];
        this.totalChunks = 0;
        this.voiceMail = voiceMail;
        voiceMailDataProvider = RemoteDataProvider.getInstance().getVoiceMailDataProvider();
    }

    public void prepare(File srcFile, boolean forward) {
        useForward = forward;
        // Forwarding with no new recording sends one request and calls onComplete(null) at once,
        // without waiting for the reply; the callback then finds no stream and does nothing.
        if(srcFile==null && forward){

            voiceMailDataProvider.forwardVoiceMail((VoiceMail) voiceMail, new SendVoiceMailAsyncCallback(voiceMail));
            onComplete(srcFile);
            return;
        }
        // New voicemails get a fresh media ID; forwards and greetings keep the one they have.
        if (!useForward && !(voiceMail instanceof Greeting)) {
            voiceMail.setMediaId(String.valueOf(SequenceUUID.nextValue()));
        }

        // Runs off the main thread; onReady, or onError when a step fails, is called from this thread.
        new Thread(() -> {
            try (FileInputStream fis = new FileInputStream(srcFile)) {
                if (voiceMail instanceof VoiceMail) {
                    // Duration is read with a MediaPlayer and stored in whole seconds, e.g. 12500
                    // ms becomes 12.
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(fis.getFD());
                    player.prepare();
                    ((VoiceMail) voiceMail).setDuration(player.getDuration() / 1000);
                    player.release();
                }
                String srcPath = srcFile.getPath();

                // The encoded copy goes to a fixed file name in the app's external files folder,
                // so each run overwrites the previous one.
                String dstPath = AppContext.getAppContext()
                        .getExternalFilesDir(voiceMail instanceof Greeting ?
                                "Greetings" : "Voicemails").getAbsolutePath()
                        + "/record_encoded.wav";

                pcmResampler = new PcmResampler() {
                    @Override
                    public void onSampleEncoded(int samplesCount, int currentSample) {
                        VoiceMailUploader.this.onSampleEncoded(samplesCount, currentSample);
                    }
                };

                pcmResampler.setSampleSize(8);

                Logger.info(getClass(), "Resample src:" + srcPath);
                Logger.info(getClass(), "Resample dst:" + dstPath);
                pcmResampler.process(srcPath, dstPath);

                stream = new FileInputStream(pcmResampler.getDestFile());
                // Rounds the chunk count up: 12000 bytes give 12000 / 5120 = 2 with 1760 left
                // over, so 3 chunks.
                totalChunks = stream.available() / CHUNK_SIZE;
                if (stream.available() % CHUNK_SIZE > 0) {
                    totalChunks++;
                }
                // onReady is called from the worker thread; any exception above goes to onError
                // instead.
                onReady(this, totalChunks);
            } catch (Exception e) {
                e.printStackTrace();
                onError();
            }
        }).start();
    }

    public abstract void onSampleEncoded(int samplesCount, int currentSample);

    public void upload() {
        // These checks stop the upload when prepare did not finish or produced an empty file.
        if (totalChunks == 0) {
            onError();
            return;
        }
        if (stream == null) {
            onError();
            return;
        }
        try {
            MediaAttachment attachment = new MediaAttachment();
            attachment.setTotalChunks(totalChunks);
            int bytesRead = stream.read(buffer);
            if (bytesRead != -1) {
                String encodeData = new String(Base64.encode(buffer, Base64.DEFAULT));
                // The first request carries chunk 1 with the total; later chunks reuse this
                // attachment object and raise its number.
                attachment.setChunkNumber(1);
                attachment.setMediaContent(encodeData);
                if (voiceMail instanceof VoiceMail) {
                    ((VoiceMail) voiceMail).setMediaAttachment(attachment);

                   if(useForward){
                       voiceMailDataProvider.forwardVoiceMail((VoiceMail) voiceMail, new SendVoiceMailAsyncCallback(voiceMail));
                   }else {
                       voiceMailDataProvider.sendVoiceMail((VoiceMail) voiceMail, new SendVoiceMailAsyncCallback(voiceMail));
                   }
                } else if (voiceMail instanceof Greeting) {
                    ((Greeting) voiceMail).setMediaAttachment(attachment);
                    voiceMailDataProvider.sendGreeting((Greeting) voiceMail, new SendVoiceMailAsyncCallback(voiceMail));
                }
            }
        } catch (Exception e) {
            onError();
        }
    }

    public abstract void onChunkLoaded(int chunkNumber);

    public abstract void onComplete(File dstFile);

    public abstract void onReady(VoiceMailUploader uploader, int total_chunks);

    public abstract void onError();

    /**
     * Each request gets a new callback whose success sends the next chunk, so chunks go out
     * strictly in order.
     */
    private class SendVoiceMailAsyncCallback implements AsyncCallback<CstaResponsePacket> {
        private MediaTrack voiceMail;

        public SendVoiceMailAsyncCallback(MediaTrack voiceMail) {
            this.voiceMail = voiceMail;
        }

        @Override
        public void onSuccess(CstaResponsePacket result) {

            if (stream == null) {
                return;
            }
            try {
                MediaAttachment mediaAttachment = voiceMail.getMediaAttachment();
                // Reports the chunk the server just acknowledged before reading the next.
                onChunkLoaded(mediaAttachment.getChunkNumber());

                // Sizes the buffer to the bytes left for the last chunk, e.g. 1760, so no stale
                // bytes are encoded; once nothing is left the buffer has length 0, the read
                // returns 0 and the upload completes.
                if (stream.available() <= buffer.length) {
                    buffer = new byte[stream.available()];
                }
                int bytesRead = stream.read(buffer);
                if (bytesRead > 0) {
                    String encodeData = new String(Base64.encode(buffer, Base64.DEFAULT));
                    mediaAttachment.setChunkNumber(mediaAttachment.getChunkNumber() + 1);
                    mediaAttachment.setMediaContent(encodeData);
                    voiceMail.setMediaAttachment(mediaAttachment);
                    if (voiceMail instanceof VoiceMail) {
                        if(useForward){
                            voiceMailDataProvider.forwardVoiceMail((VoiceMail) voiceMail, new SendVoiceMailAsyncCallback(voiceMail));
                        }else {
                            voiceMailDataProvider.sendVoiceMail((VoiceMail) voiceMail, new SendVoiceMailAsyncCallback(voiceMail));
                        }
                    } else if (voiceMail instanceof Greeting) {
                        ((Greeting) voiceMail).setMediaAttachment(mediaAttachment);
                        voiceMailDataProvider.sendGreeting((Greeting) voiceMail, new SendVoiceMailAsyncCallback(voiceMail));
                    }
                } else {
                    // The stream is closed before onComplete, which receives the resampled file so
                    // the caller can delete it.
                    stream.close();
                    onComplete(pcmResampler != null ? pcmResampler.getDestFile() : null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError();
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket error) {
            // Server errors and transport failures both end the upload through onError, and no
            // chunk is retried.
            onError();
        }

        @Override
        public void onFailure(Throwable error) {
            onError();
        }
    }


}
