// Stand-in for pjsua2's AudioMedia (native pjsip stack, served by no registry): a media port whose
// transmit level is held; no audio device is touched.
package org.pjsip.pjsua2;

public class AudioMedia {
    private float txLevel = 1.0f;

    public void adjustTxLevel(float level) {
        txLevel = level;
    }

    public float getTxLevel() {
        return txLevel;
    }
}
