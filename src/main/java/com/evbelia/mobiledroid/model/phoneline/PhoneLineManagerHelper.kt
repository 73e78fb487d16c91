/*
 * Finds a live phone line session by extension or global call id and updates its video and WebRTC
 * flags. Both methods lock the manager's lineSessions map; the update calls the lookup while
 * holding that lock, which works because JVM monitors are reentrant.
 */
package com.evbelia.mobiledroid.model.phoneline

import com.evbelia.mobiledroid.utils.extensions.logd

object PhoneLineManagerHelper {

    @JvmStatic
    fun updatePhoneLineVIDParams(
        extension: String,
        globalCallId: String,
        isHideVideo: Boolean? = null,
        isLocalVideoOn: Boolean? = null,
        isRemoteVideoOn: Boolean? = null,
        isEstablished: Boolean? = null
    ) {
        synchronized(PhoneLineManager.getInstance().lineSessions) {
            val phoneLineSession = getPhoneLineSessionByExtension(extension, globalCallId)
            if (phoneLineSession != null) {
                // A null argument leaves that flag unchanged; passing only isRemoteVideoOn = true
                // updates just the remote-video flag.
                if (isLocalVideoOn != null) {
                    phoneLineSession.callInfo.setLocalVideo(isLocalVideoOn)
                }

                if (isRemoteVideoOn != null) {
                    phoneLineSession.callInfo.setRemoteVideo(isRemoteVideoOn)
                }

                if (isHideVideo != null) {
                    phoneLineSession.callInfo.setHideVideo(isHideVideo)
                }

                if (isEstablished != null) {
                    // isEstablished is stored as the WebRTC-up flag.
                    phoneLineSession.callInfo.setWebrtcUp(isEstablished)
                }
                // Logs the resulting flags after the updates, not only the values passed in.
                logd(
                    "updatePhoneLineVIDParams.Set:extension=" +
                            extension +
                            ";isHideVideo=" +
                            phoneLineSession.callInfo.isHideVideo +
                            ";isLocalVideoOn=" +
                            phoneLineSession.callInfo.isLocalVideo +
                            ";isRemoteVideoOn=" +
                            phoneLineSession.callInfo.isRemoteVideo +
                            ";isWebrtcUp=" +
                            phoneLineSession.callInfo.isWebrtcUp
                )
            }
        }
    }

    @JvmStatic
    fun getPhoneLineSessionByExtension(extension: String?, globalCallId: String?): PhoneLineSession? {
        synchronized(PhoneLineManager.getInstance().lineSessions) {
            // Returns the first matching session in the map's iteration order; cleared sessions
            // are skipped even when they match.
            for (lineSession in PhoneLineManager.getInstance().lineSessions.values) {
                // Either extension field can match; the global call id is compared only when it is
                // non-empty.
                val found =
                    !lineSession.isCleared &&
                            (lineSession.callInfo.extension == extension ||
                                    lineSession.phoneLineId.extension == extension ||
                                    (!globalCallId.isNullOrEmpty() &&
                                            lineSession?.phoneLineId?.globalCallId == globalCallId))
                if (found) {
                    return lineSession
                }
            }
        }
        // Null when no uncleared session matches.
        return null
    }
}
