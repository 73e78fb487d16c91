// Stand-in for pjsua2's CallSetting (native pjsip stack, served by no registry): how many audio
// and video streams a call carries.
package org.pjsip.pjsua2;

public class CallSetting {
    private int audioCount = 1;
    private int videoCount;

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
