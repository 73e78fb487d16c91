/*
 * Registers a SIP account through a Janus SIP plugin handle once attach succeeds, then turns each
 * plugin event and media notification into a typed result sent through service.publishResults.
 * success sends the register request, as a helper bound to masterId when one is given, and stores
 * the handle that later call events use to answer, renegotiate or hang up. The shared callee
 * object carries the remote extension and Global-Call-ID from an incomingcall event into the
 * accepted, hangup, stream and established events that follow. Each media negotiation is handed to
 * the handle with an anonymous callback that supplies the remote jsep, with unsupported codecs
 * stripped except on incoming calls, and audio-only or optional-video constraints.
 */
package com.evbelia.janus

import android.util.Log
import com.evbelia.janus.messenger.PluginHandleSendMessageCallbacks
import com.evbelia.janus.model.Callee
import com.evbelia.janus.model.Error
import com.evbelia.janus.model.RegistrationResult
import com.evbelia.janus.model.WebRtcStream
import com.evbelia.janus.network.IJanusPluginCallbacks
import com.evbelia.janus.network.IPluginHandleWebRTCCallbacks
import com.evbelia.janus.network.JanusPluginHandle
import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.MediaStream

/**
 * This class implements the call-backs for each plugin that is attached.
 * A call-back is attached when attach is successful.
 * First call to success is called and at that time the call-back is ready.
 * Other call-backs are invoked later.
 * The callBacks need a reference to the service to fire results.
 * For this reason a reference is held in the constructor.
 */
class JanusPluginCallback(val service: JanusService, private val masterId: Int?) : IJanusPluginCallbacks {
    /**
     * Null until success runs; every use in onMessage is a safe call, so call events that arrive
     * before attach still publish their results but start no negotiation.
     */
    var handle: JanusPluginHandle? = null // once attached this is set.
    /**
     * Set true in success and false in onDetached; nothing in this class reads it, so it exists
     * for callers to check.
     */
    var attached: Boolean = false

    /**
     * Shared call state: only the incomingcall branch writes extension and globalCallId, and only
     * onRemoteStream writes hasRemoteVideo. The accepted, hangup, stream and established handlers
     * all read it, and nothing resets it after hangup, so values carry over to the next call until
     * overwritten.
     */
    val callee: Callee //Remote party

    companion object {
        const val TAG: String = "JanusPluginCallback"
    }


    init {
        callee = Callee()
    }

    /**
     * The call-back for successful attach. Store reference of the handler
     *
     * @param pluginHandle - valid plugin handle.
     */
    override fun success(pluginHandle: JanusPluginHandle) {
        Logger.info(TAG, "success:" + pluginHandle.plugin + ";id=" + pluginHandle.id + ";masterId=" + masterId + " ")
        this.attached = true
        this.handle = pluginHandle
        val body = JSONObject() //Request body
        val data = JSONObject() //Data itself
        // The prefixed name is used twice, as authuser and, wrapped in a SIP URI, as username.
        val username = "mjs." + service.credentials.userName
        var userName: String? = "sip:" + username + "@127.0.0.1"
        var param_authHeaders: JSONArray? = null
        var param_request: String? = "register"
        var param_authuser: String? = username
        var param_displayName: String? = service.credentials.displayName
        var param_forceudp: Boolean? = true
        val param_proxy: String? = "sip:127.0.0.1:5060"
        val param_secret: String? = service.credentials.password
        val param_useragent: String? = "Evbelia W3 Softphone"

        try {
            // Asks the plugin to pass through headers with this prefix; getGlobalCallId later
            // reads the same header back from result.headers.
            param_authHeaders = JSONArray().put("Global-Call-ID")
            data.put("incoming_header_prefixes", param_authHeaders)
            data.put("request", param_request)
            data.put("authuser", param_authuser)
            data.put("display_name", param_displayName)
            data.put("force_udp", param_forceudp)
            data.put("proxy", param_proxy)
            data.put("secret", param_secret)
            data.put("user_agent", param_useragent)
            data.put("username", userName)
            // With a masterId the registration is sent as a helper of an existing master
            // registration, and the registered branch then reports the type helper.
            if (masterId != null) {
                data.put("type", "helper")
                data.put("master_id", masterId)
            }
            body.put("message", data)
            pluginHandle.sendMessage(PluginHandleSendMessageCallbacks(body))
        } catch (e: Exception) {
            // A JSON or send failure is only printed, so no registration result is published and
            // listeners see no event for this attach.
            e.printStackTrace()
        }
    }

    override fun onMessage(msg: JSONObject, jsep: JSONObject?) {
        Logger.info(TAG, "-onMessage: $msg")
        when {
            // Only messages carrying a sip key are handled; all others fall to the empty else
            // branch and are dropped.
            msg.has("sip") -> {
                // Checked before result is read, so an error message publishes EVENT_ERROR and
                // stops here.
                if (msg.has("error_code")) {
                    val code = msg.getInt("error_code")
                    val error = msg.getString("error")
                    service.publishResults(JanusService.EVENT_ERROR, Error(code, error))
                    return
                }

                Log.d(TAG, "-handle value: $handle");

                val result = msg.getJSONObject("result")
                val event = result.getString("event")

                when (event) {
                    "registering" -> service.publishResults(JanusService.EVENT_REGISTRATION, RegistrationResult("registering", ""));

                    "registered" -> {
                        Log.d(TAG, "-onMessage: ${result.has("helper")}")
                        // Presence of the helper key alone decides the type; its value is never
                        // read.
                        val strType: String = if (result.has("helper")) "helper" else "registered"

                        val regResult: RegistrationResult = RegistrationResult(strType, "")

                        // master_id is read for master and helper registrations alike.
                        regResult.masterId = result.getInt("master_id")

                        service.publishResults(JanusService.EVENT_REGISTRATION, regResult)
                    }

                    "registration_failed" -> {
                        val reason = result.getString("reason")
                        service.publishResults(JanusService.EVENT_REGISTRATION, RegistrationResult("registration_failed", reason))
                    }

                    "calling" -> service.publishResults(JanusService.EVENT_CALLING, msg.getString("call_id"))

                    "proceeding" -> {Log.d(TAG, "UNHANDLED proceeding")}

                    "ringing" -> {Log.d(TAG, "UNHANDLED ringing")}

                    "accepted" -> {
                        // The accept event is published before any SDP is applied;
                        // hasIncomingVideo reflects whatever the most recent onRemoteStream stored
                        // in callee.
                        Log.d(TAG, "accepted: " + callee.extension)
                        val stream = WebRtcStream()
                        stream.extension = callee.extension
                        stream.globaCallId = callee.globalCallId
                        stream.hasIncomingVideo = callee.hasRemoteVideo
                        stream.hasOutgoingVideo = false
                        service.publishResults(JanusService.EVENT_CALL_ACCEPT, stream)
                        // With no jsep there is nothing to negotiate, so only the accept event is
                        // sent.
                        if(jsep == null) { return }
                        handle?.handleUpdatingCall(
                            callee,
                            object : IPluginHandleWebRTCCallbacks {
                                override fun onSuccess(data: JSONObject) {
                                    Log.d(TAG, "handleUpdatingCall.onSuccess")
                                }

                                override fun getJsep(): JSONObject {
                                    Log.d(TAG, "handleUpdatingCall.UpdateJsep")
                                    try {
                                        // The remote SDP is filtered in place inside jsep; if
                                        // filtering or reading fails, the original SDP stays and
                                        // is still returned.
                                        val mUnged = EglHelper.removeUnsupportedCodecs(jsep.getString("sdp"))
                                        jsep.put("sdp", mUnged);
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                    return jsep
                                }

                                // Audio is sent and received; video fields keep the
                                // JanusMediaConstraints defaults.
                                override fun getMedia(): JanusMediaConstraints {
                                    val sdpMediaConstraints = JanusMediaConstraints()
                                    sdpMediaConstraints.sendAudio = true
                                    sdpMediaConstraints.recvAudio = true

                                    return sdpMediaConstraints
                                }

                                override fun getTrickle(): Boolean {
                                    return true
                                }

                                override fun onCallbackError(error: String) {
                                    Log.d(TAG, "handleUpdatingCall.onCallbackError:$error")
                                }
                            }
                        )
                    }

                    "incomingcall" -> {
                        if(jsep == null) { return } //if there is not sdp then it is invalid..
                        // Extension and call id are stored in callee here so later accepted,
                        // hangup and stream events can report which call they belong to.
                        callee.extension = getExtension(result)
                        callee.globalCallId = getGlobalCallId(result)
                        Log.d(TAG, "incomingCall:calle->$callee}")
                        // Answers the call through the handle with audio only and video explicitly
                        // disabled.
                        handle?.handleIncomingCall(callee, object : IPluginHandleWebRTCCallbacks {
                            override fun onSuccess(data: JSONObject) {
                                Log.d(TAG, "handleIncomingCall.onSuccess")
                            }

                            override fun onCallbackError(error: String) {
                                Log.d(TAG, "handleIncomingCall.onCallbackError:$error")
                            }

                            override fun getMedia(): JanusMediaConstraints {
                                val sdpMediaConstraints = JanusMediaConstraints()
                                sdpMediaConstraints.sendAudio = true
                                sdpMediaConstraints.recvAudio = true
                                sdpMediaConstraints.enableVideo(false)
                                return sdpMediaConstraints
                            }

                            override fun getJsep(): JSONObject {
                                try {
                                    Log.d(TAG, "handleIncomingCall.UpdateJsep")
                                    // Unlike the accepted, progress and updatingcall branches,
                                    // this SDP is not passed through removeUnsupportedCodecs.
                                    val remoteSDP = jsep.getString("sdp")
                                    //The remote SDP is passed on unchanged.
                                    jsep.put("sdp", remoteSDP)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                return jsep
                            }

                            override fun getTrickle(): Boolean {
                                return true
                            }
                        })
                    }

                    "progress" -> {
                        if(jsep == null) { return }//if there is not sdp then it is invalid..
                        // Applies the SDP carried by the progress event to the current call,
                        // filtered the same way as in accepted.
                        handle?.handleUpdatingCall(
                            callee,
                            object : IPluginHandleWebRTCCallbacks {
                                override fun onSuccess(data: JSONObject) {
                                    Log.d(TAG, "handleUpdatingCall.onSuccess: $data")
                                }

                                override fun getJsep(): JSONObject {
                                    Log.d(TAG, "getJsep update: $jsep")
                                    try {
                                        val remoteSdp = jsep.getString("sdp")
                                        Log.d(TAG, "janus: before call:")
                                        val mUnged = EglHelper.removeUnsupportedCodecs(remoteSdp)
                                        jsep.put("sdp", mUnged)
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                    return jsep;
                                }

                                override fun getMedia(): JanusMediaConstraints {
                                    Log.d(TAG, "janus: getMedia on update")
                                    val sdpMediaConstraints = JanusMediaConstraints()
                                    sdpMediaConstraints.sendAudio = true
                                    sdpMediaConstraints.recvAudio = true

                                    return sdpMediaConstraints
                                }

                                override fun onCallbackError(error: String) {
                                    Log.d(TAG, "onMessage.onCallbackError: $error");
                                }

                                override fun getTrickle(): Boolean {
                                    return true
                                }
                            }
                        )
                    }

                    "updating" -> {
                        //Nothing to do.
                    }

                    "updatingcall" ->
                    {
                        // Taken from this event rather than from callee and used only for the
                        // disable-video event below; callee itself is not updated.
                        val extension = getExtension(result)
                        val globalCallId = getGlobalCallId(result)
                        Log.d(TAG, "updatingcall:extension->$extension}")
                        handle?.handleUpdatingCall(
                            callee,
                            object : IPluginHandleWebRTCCallbacks {
                                override fun onSuccess(data: JSONObject) {
                                    Log.d(TAG, "handleUpdatingCall.onSuccess")
                                    //system is either going to have audio or video.

                                    if(jsep == null) { return }

                                    if(!EglHelper.hasVideo(jsep.getString("sdp"))) {
                                        //send defaults.
                                        val stream = WebRtcStream()
                                        stream.extension = extension
                                        stream.globaCallId = globalCallId
                                        stream.hasIncomingVideo = false
                                        stream.hasOutgoingVideo = false
                                        service.publishResults(JanusService.EVENT_DISABLE_VIDEO, stream)
                                    }
                                }

                                // Returns null when the event carried no jsep; otherwise the
                                // codec-filtered jsep, as in the other branches.
                                override fun getJsep() = if(jsep == null) null
                                else {
                                    try {
                                        val mUnged = EglHelper.removeUnsupportedCodecs(jsep.getString("sdp"))
                                        jsep.put("sdp", mUnged);
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                    jsep
                                }

                                override fun getMedia(): JanusMediaConstraints {
                                    val sdpMediaConstraints = JanusMediaConstraints()
                                    sdpMediaConstraints.sendAudio = true
                                    sdpMediaConstraints.recvAudio = true
                                    // Video is received only for non-conference calls; a username
                                    // such as "sip:ZCNF.300@x" matches case-insensitively, so
                                    // recvVideo becomes false.
                                    sdpMediaConstraints.recvVideo = !isConference(result)
                                    return sdpMediaConstraints
                                }

                                override fun getTrickle(): Boolean {
                                    return true
                                }

                                override fun onCallbackError(error: String) {
                                    Log.d(TAG, "handleUpdatingCall.onCallbackError:$error")
                                }
                            }
                        )
                    }

                    "hangup" -> {
                        Log.d(TAG, "call hangup extension:${callee.extension}")
                        // The server's hangup code is passed to listeners through stream.code.
                        val code = result.getInt("code")
                        val stream = WebRtcStream()
                        stream.extension = callee.extension
                        stream.globaCallId = callee.globalCallId
                        stream.hasIncomingVideo = false
                        stream.hasOutgoingVideo = false
                        stream.code = code
                        // Listeners are told of the hangup before the handle tears the call down,
                        // using the ids still held in callee.
                        service.publishResults(JanusService.EVENT_CALL_HANGUP, stream)
                        handle?.hangUp()
                    }

                    else -> Log.d(TAG, "unknown sip: $msg")
                }
            }
            else -> {

            }
        }
    }

    override fun onLocalStream(stream: MediaStream) {
        Logger.info(TAG, "onLocalStream:$stream;extension=${callee.extension}")
        val webRtcStream = WebRtcStream()
        webRtcStream.extension = callee.extension
        webRtcStream.globaCallId = callee.globalCallId
        // Outgoing video is true when the local stream has at least one video track;
        // hasIncomingVideo is left at its default.
        webRtcStream.hasOutgoingVideo = stream.videoTracks.size > 0
        service.publishResults(JanusService.EVENT_LOCAL_STREAM, webRtcStream)
    }

    /**
     * Called when the sip plugin has established a remote stream on the server.
     *
     * @param stream
     */
    override fun onRemoteStream(stream: MediaStream) {
        Logger.info(TAG, "onRemoteStream:" + stream.id)
        val webRtcStream = WebRtcStream()
        webRtcStream.extension = callee.extension
        webRtcStream.globaCallId = callee.globalCallId
        webRtcStream.hasIncomingVideo = stream.videoTracks.size > 0
        // Falls back to false when no handle is attached.
        webRtcStream.hasOutgoingVideo = handle?.hasCapture ?: false
        Logger.info(TAG, "onRemoteStream:$webRtcStream")
        // Stored so a later accepted event reports incoming video; if accepted arrives before this
        // callback, it uses the previous value.
        callee.hasRemoteVideo = webRtcStream.hasIncomingVideo
        service.publishResults(JanusService.EVENT_REMOTE_STREAM, webRtcStream)
    }

    override fun getPlugin(): JanusSupportedPluginPackages {
        Logger.info(TAG, "getPlugin")
        // Tells the attach logic which plugin package this callback serves; it is always the SIP
        // plugin.
        return JanusSupportedPluginPackages.JANUS_SIP
    }

    override fun onCallbackError(error: String) {
        Logger.error(TAG, "onCallbackError:$error")
    }

    override fun onDetached() {
        Logger.error(TAG, "onDetached")
        // Only the flag changes; handle and callee keep their last values.
        this.attached = false
    }

    override fun onEstablished() {
        Logger.info(TAG, "onEstablished(webrtcup):$callee")
        //publish the webrtc connected event.
        val stream = WebRtcStream()
        // Tags the connected event with the current call's ids so listeners can match it to the
        // call.
        stream.extension = callee.extension
        stream.globaCallId = callee.globalCallId
        this.service.publishResults(JanusService.EVENT_ESTABLISHED, stream)
    }

    fun getExtension(jsonObject: JSONObject) : String {
        val username = jsonObject.getString("username")
        // substringBefore returns the whole string when there is no '@', and replace strips every
        // "sip:" occurrence; "sip:1001@host" gives "1001".
        return username.substringBefore("@").replace("sip:", "")
    }

    fun getGlobalCallId(jsonObject: JSONObject): String {
        return try {
            // A missing headers object or missing Global-Call-ID header throws inside the try and
            // yields an empty string, so callers always get a non-null value.
            jsonObject.getJSONObject("headers").getString("Global-Call-ID")
        } catch(ex : Exception) {
            ""
        }
    }

    fun isConference(jsonObject: JSONObject): Boolean {
        val username = jsonObject.getString("username")
        // True when the username contains "zcnf." in any letter case; updatingcall uses this to
        // turn off incoming video.
        return username.contains("zcnf.", true)
    }
}
