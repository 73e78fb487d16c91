/*
 * A foreground Android service that runs a Janus WebRTC gateway session for the app. Intents
 * arriving at onStartCommand carry an action plus Credentials, Callee or audio-parameter extras,
 * and the service turns them into calls on one JanusServer and on up to two plugin callbacks, a
 * master and a helper. The master is created when the service is started and is attached in the
 * onSuccess gateway callback; the helper is created and attached by a register action. Results go
 * back to the app as package-limited broadcasts tagged with the EVENT_ codes. clearAndDestroy
 * drops the server and both plugins together, so start, restart and stop all begin from empty
 * state.
 */
package com.evbelia.janus

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Parcelable
import android.util.Log

import com.evbelia.janus.model.Callee
import com.evbelia.janus.model.Credentials
import com.evbelia.janus.model.RegistrationResult
import com.evbelia.janus.model.WebRtcAudioParameters
import com.evbelia.janus.network.IJanusGatewayCallbacks
import com.evbelia.janus.network.JanusPluginHandle

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList

import org.webrtc.PeerConnection

/**
 * Implements IJanusGatewayCallbacks, and startService passes this instance to JanusServer, so
 * server URI, ICE servers and audio parameters come from the overrides below.
 */
class JanusService : BaseService(), IJanusGatewayCallbacks {
	companion object {
		private const val TAG = "JanusService"
		const val EXTRA_DATA = "EXTRA_DATA"
		/**
		 * Sent as "EXTRA_EVENT_TYPE" by publishResults; receivers compare against these values.
		 */
		const val EVENT_REGISTRATION = 0
		const val EVENT_CALLING = 1
		const val EVENT_CALL_ACCEPT = 2
		const val EVENT_OUTGOING_CALL = 3
		const val EVENT_LOCAL_STREAM = 4
		const val EVENT_REMOTE_STREAM = 5
		const val EVENT_CALL_HANGUP = 6
		const val EVENT_ERROR = 7
		const val EVENT_STOP_PREVIEW = 8
		const val EVENT_DISABLE_VIDEO = 9
		const val EVENT_ESTABLISHED = 10

		private const val NOTIFICATION_NAME = "Example mobile SIP connection"
		private const val CHANNEL_NAME = "Sip channel"
		const val JANUS_PREFIX = "mjs."
	}

	/**
	 * Matched in onStartCommand; ACTION_SPEAKER and ACTION_HANGUP have no branch there, so they
	 * reach the else branch and are only logged.
	 */
	object Action {
		const val ACTION_REGISTER = "ACTION_REGISTER"

		const val ACTION_START_SERVICE = "ACTION_START_SERVICE"
		const val ACTION_STOP_SERVICE = "ACTION_STOP_SERVICE"
		const val ACTION_PARAMETERS_UPDATE = "ACTION_PARAMETERS_UPDATE"
		const val ACTION_CALL = "ACTION_CALL"
		const val ACTION_MUTE = "ACTION_MUTE"
		const val ACTION_UNMUTE = "ACTION_UNMUTE"

		const val ACTION_SPEAKER = "ACTION_SPEAKER"
		const val ACTION_HANGUP = "ACTION_HANGUP"
		const val ACTION_DTMF = "ACTION_DTMF"
		const val ACTION_SWITCH_CAMERA_SEND = "ACTION_SWITCH_CAMERA_SEND"
		const val ACTION_STOP_VIDEO_SEND = "ACTION_STOP_VIDEO_SEND"
		const val ACTION_START_VIDEO_SEND = "ACTION_START_VIDEO_SEND"
		const val ACTION_RESTORE_CALL = "ACTION_RESTORE_CALL"
	}

	/**
	 * getIceServers turns each entry into one IceServer, in this order.
	 */
	private val iceServers = arrayOf("stun:stun.sip.example", "stun:stun.l.google.com:19302")
	/**
	 * Master is created by start and restart; helper by ACTION_REGISTER; clearAndDestroy nulls
	 * both and onConnectionError nulls the helper.
	 */
	private var janusPluginMaster :JanusPluginCallback? = null
	private var janusPluginHelper :JanusPluginCallback? = null
	/**
	 * Set only by ACTION_START_SERVICE; reading it earlier, for example in getServerUri, throws
	 * UninitializedPropertyAccessException.
	 */
	internal lateinit var credentials : Credentials
	private var janusServer : JanusServer? = null
	private lateinit var parameters : WebRtcAudioParameters

	/**
	 * Milliseconds modulo 10000 give an id from 0 to 9999, e.g. 123456789 % 10000 = 6789.
	 */
	private val notificationId = (System.currentTimeMillis() % 10000).toInt()
	private var binder = JanusServiceBinder()

	override fun onBind(intent: Intent): IBinder {
		Log.d(TAG, "onBind")
		return binder
	}

	override fun onCreate() {
		super.onCreate()
		// Runs before any command is handled, so the service is in the foreground from creation.
		startForeground(notificationId, getNotification(CHANNEL_NAME, NOTIFICATION_NAME))
		Logger.contextWeakReference = WeakReference<Context>(application)
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		Logger.info(TAG, "onStartCommand: action: ${intent?.action};parameter:${intent?.hasExtra(EXTRA_DATA)};state:$janusServer")
		when (intent?.action) {
			Action.ACTION_STOP_SERVICE -> stopService()
			Action.ACTION_REGISTER -> {
				// The extra must hold an Int for this cast to succeed.
				val helperId : Int = intent.getSerializableExtra(EXTRA_DATA) as Int
				// The first register creates the helper with this id and attaches it if a server
				// exists; later registers keep the existing helper and only re-attach it when it
				// is not attached, so their id is not applied.
				if (janusPluginHelper == null) {
					Logger.info(TAG, "Attach helper plugin with:" + helperId)
					janusPluginHelper = JanusPluginCallback(this, helperId)
					janusPluginHelper?.let { janusServer?.attach(it) }
				} else {
					if(!janusPluginHelper!!.attached){
						if(janusPluginHelper != null) {
							janusServer?.attach(janusPluginHelper!!)
						}
					}
					Logger.info(TAG, "Helper plugin already attached with:" + helperId)
				}
			}
			Action.ACTION_CALL -> {
				val callee: Callee? = intent.getParcelableExtra(EXTRA_DATA)
				callee?.let { makeCall(it) }
			}
			Action.ACTION_MUTE -> {
				val callee: Callee? = intent.getParcelableExtra(EXTRA_DATA)
				callee?.let { setMute(it,true) }
			}
			Action.ACTION_UNMUTE -> {
				val callee: Callee? = intent.getParcelableExtra(EXTRA_DATA)
				callee?.let { setMute(it,false) }
			}
			// Any previous server is destroyed first, so at most one JanusServer is held at a
			// time.
			Action.ACTION_START_SERVICE -> {
				if (janusServer != null) {
					Logger.info(TAG, "destroy server on ${Action.ACTION_START_SERVICE}")
					clearAndDestroy()
				}
				// Credentials and parameters are stored before startService so getServerUri and
				// getAudioParameters can answer from them.
				credentials = intent.getParcelableExtra(EXTRA_DATA)!!
				parameters = intent.getSerializableExtra("EXTRA_AUDIO_PARAMETERS")!! as WebRtcAudioParameters

				janusPluginMaster = JanusPluginCallback(this, null)
				startService()
			}
			Action.ACTION_DTMF -> {
				val callee: Callee? = intent.getParcelableExtra(EXTRA_DATA)
				callee?.let {
					getPlugin(it)?.dtmf(callee.dtmfCommand)
				}
			}
			Action.ACTION_START_VIDEO_SEND -> {
				val callee: Callee? = intent.getParcelableExtra<Callee>(EXTRA_DATA)
				callee?.let {
					enableVideo(it,true)
				}
			}
			Action.ACTION_STOP_VIDEO_SEND -> {
				val callee: Callee? = intent.getParcelableExtra(EXTRA_DATA)
				callee?.let {
					enableVideo(it,false)
				}
			}
			Action.ACTION_RESTORE_CALL -> {
				val callee: Callee? = intent.getParcelableExtra(EXTRA_DATA)
				callee?.let {
					val plug = getPlugin(it)
					plug?.restoreCall(callee)
				}
			}
			Action.ACTION_SWITCH_CAMERA_SEND -> {
				val callee: Callee? = intent.getParcelableExtra(EXTRA_DATA)
				callee?.let {
					val plug = getPlugin(it)
					plug?.switchCamera()
				}
			}
			// Replaces the parameters that getAudioParameters returns on later calls.
			Action.ACTION_PARAMETERS_UPDATE -> {
				parameters = intent.getSerializableExtra("EXTRA_AUDIO_PARAMETERS")!! as WebRtcAudioParameters
			}
			else -> {
				Logger.info(TAG, "Unhandled action:" + intent?.action)
			}
		}
		return super.onStartCommand(intent, flags, startId)
	}

	override fun onDestroy() {
		super.onDestroy()
		Logger.info(TAG, "onDestroy")
		stopService();
	}

	/**
	 * If clearAndDestroy ran before this callback, the master is null and nothing is attached.
	 */
	override fun onSuccess() {
		Logger.info(TAG,"onSuccess: Attach master plugin")
		janusPluginMaster?.let { janusServer?.attach(it) }
	}

	/**
	 * Dropping the helper makes the next ACTION_REGISTER build and attach a new one.
	 */
	override fun onConnectionError() {
		Logger.error(TAG, "onConnectionError")
		janusPluginHelper = null
		publishResults(EVENT_REGISTRATION, RegistrationResult("offline",""))
	}

	/**
	 * A new list is built on each call, with every server given the secure TLS certificate policy.
	 */
	override fun getIceServers(): List<PeerConnection.IceServer> {
		val iceServersList: ArrayList<PeerConnection.IceServer> = ArrayList<PeerConnection.IceServer>()
		for (server:String in iceServers) {
			val builder:PeerConnection.IceServer.Builder = PeerConnection.IceServer.builder(server)
			builder.setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE)
			val iceServer:PeerConnection.IceServer = builder.createIceServer()
			iceServersList.add(iceServer)
		}
		return iceServersList
	}

	override fun onCallbackError(error: String) {
		Logger.error(TAG, "onCallbackError: $error")
	}

	override fun getServerUri(): String {
		return "https://" + credentials.serverAddress + "/janus"
	}

	override fun getAudioParameters(): WebRtcAudioParameters {
		return parameters
	}

	override fun getMaxPollEvents(): Int {
		return 0
	}

	/**
	 * Repeats the START_SERVICE sequence with the stored credentials and parameters; the helper
	 * stays null until the next register.
	 */
	override fun restartServerOnError() {
		if (janusServer != null) {
			Logger.info(TAG, "destroy server restartServerOnError")
			clearAndDestroy()
		}
		janusPluginMaster = JanusPluginCallback(this, null)
		startService()
	}

	/**
	 * The Serializable and Parcelable overloads pick the matching putExtra; the action is this
	 * class name, and setPackage keeps delivery inside this app's package.
	 */
	fun publishResults(eventType: Int, data: Serializable?) {
		val intent = Intent(javaClass.name)
		intent.setPackage(packageName)
		intent.putExtra("EXTRA_EVENT_TYPE", eventType)
		if (data != null) {
			intent.putExtra(EXTRA_DATA, data)
		}
		sendBroadcast(intent)
	}

	fun publishResults(eventType: Int, data: Parcelable?) {
		val intent = Intent(javaClass.name)
		intent.setPackage(packageName)
		intent.putExtra("EXTRA_EVENT_TYPE", eventType)
		if (data != null) {
			intent.putExtra(EXTRA_DATA, data)
		}
		sendBroadcast(intent)
	}

	override fun onDestroyGateway() {
		Logger.info(TAG, "onDestroyGateway")
		publishResults(EVENT_REGISTRATION, RegistrationResult("offline",""))
	}

	/**
	 * Matches by extension, master first, so when both plugins hold the same extension the
	 * master's handle is returned. With no master and a null callee extension, the first branch
	 * matches and null is returned.
	 */
	fun getPlugin(callee: Callee): JanusPluginHandle? {
		var pluginHandle: JanusPluginHandle? = null
		if (janusPluginMaster?.callee?.extension == callee.extension) {
			if (janusPluginMaster != null) {
				pluginHandle = janusPluginMaster!!.handle
			}
		}else if (janusPluginHelper?.callee?.extension == callee.extension) {
			if (janusPluginHelper != null) {
				pluginHandle = janusPluginHelper!!.handle
			}
		} else {
			Logger.error(TAG,"plugin not found for ${callee.extension}")
			pluginHandle = null
		}
		return pluginHandle
	}

	/* Do the call. Only for outgoing. This method find plugin and call makeCall*/
	private fun makeCall(callee: Callee) {
		Logger.info(TAG, "makeCall:" + callee);

		// Broadcast before a plugin is chosen, so it is sent even when no plugin is available.
		publishResults(EVENT_OUTGOING_CALL, callee)
		val janusPlugin = getAvailablePlugin(callee)
		Logger.info(TAG, "janusPlugin: $janusPlugin")

		if (janusPlugin != null) {
			// store callee data
			janusPlugin.callee?.extension = callee.extension
			janusPlugin.callee?.contactName = callee.contactName
			janusPlugin.callee?.groupExtension = callee.groupExtension
			janusPlugin.callee?.ownExtension = callee.ownExtension
			janusPlugin.callee?.enableVideo = callee.enableVideo
			janusPlugin.callee?.hasRemoteVideo = callee.hasRemoteVideo
			val handle: JanusPluginHandle? = janusPlugin.handle
			// When the plugin has no handle, no call is placed.
			handle?.makeCall(callee)
		}
	}

	private fun setMute(callee: Callee, isMute: Boolean) {
		getPlugin(callee)?.setMute(isMute)
	}

	/**
	 * Returns the master unless its handle reports isActive, then the helper, which may be null.
	 */
	private fun getAvailablePlugin(callee: Callee) : JanusPluginCallback? {
		var janusPlugin: JanusPluginCallback? = null

		janusPlugin = janusPluginMaster

		// The master plugin is busy with an active call, so the helper takes this one
		var handle: JanusPluginHandle? = janusPluginMaster?.handle
		if (janusPlugin != null && handle != null && handle.isActive) {
			janusPlugin = janusPluginHelper
		}

		// Copying the callee onto the chosen plugin lets later getPlugin lookups by extension find
		// it.
		janusPlugin?.callee?.extension = callee.extension
		janusPlugin?.callee?.contactName = callee.contactName
		janusPlugin?.callee?.enableVideo = callee.enableVideo
		janusPlugin?.callee?.hasRemoteVideo = callee.hasRemoteVideo
		janusPlugin?.callee?.ownExtension = callee.ownExtension
		janusPlugin?.callee?.groupExtension = callee.groupExtension
		janusPlugin?.callee?.dtmfCommand = callee.dtmfCommand

		return janusPlugin;
	}

	/**
	 * Works only on the plugin whose stored callee has this extension, as found by getPlugin.
	 */
	private fun enableVideo(callee: Callee, videoEnabled : Boolean) {
		Logger.info(TAG, "enableVideo: $videoEnabled")
		val pluginHandle: JanusPluginHandle? = getPlugin(callee)
		Logger.info(TAG, "pluginHandle: $pluginHandle")
		pluginHandle?.enableVideo(callee, videoEnabled)
	}

	/**
	 * Bound clients get the service instance itself through getService.
	 */
	inner class JanusServiceBinder : Binder() {
		fun getService(): JanusService = this@JanusService
	}

	/**
	 * The server is destroyed before its references are dropped, and an EGL teardown error is only
	 * logged so the reset still completes.
	 */
	private fun clearAndDestroy(){
		if(janusServer != null){
			janusServer?.destroy()
		}
		janusServer = null
		janusPluginMaster = null
		janusPluginHelper = null
		try {
			EglCreator.destroyEgl()
		}catch (e:Exception){
			Logger.error(TAG, "destroyEgl.error:${e.message}")
		}
	}

	/**
	 * Replaces janusServer without destroying the previous one; the callers in this class run
	 * clearAndDestroy first.
	 */
	fun startService() {
		Logger.info(TAG, "startService")

		janusServer= JanusServer(this);
		janusServer?.initializeMediaContext(applicationContext, true, true, false, null)
		janusServer?.connect()
	}

	/**
	 * Also called from onDestroy; stopForeground(true) removes the notification as well.
	 */
	fun stopService() {
		Logger.info(TAG, "stopService")

		clearAndDestroy()
		stopForeground(true)
	}
}
