/*
 * Bridges Android telecom callbacks for one call to a remote phone line identified by phoneLineId.
 * Construction picks a system-managed or self-managed state object from the user's telecom
 * setting, lets it configure the connection, sets hold capabilities on newer platforms and then
 * takes the remote phone-call provider. Answering marks the connection active and then delegates
 * to the state object. Reject, abort and disconnect share one path: mark disconnected, hang up the
 * remote line, destroy. Hold and unhold update the local state first and reach the provider only
 * for an established line, and most other callbacks just log and defer to the base class.
 */
package com.evbelia.mobiledroid.mvvm.call.connection

import android.bluetooth.BluetoothDevice
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.CallAudioState
import android.telecom.Connection
import android.telecom.DisconnectCause
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession
import com.evbelia.mobiledroid.mvvm.call.HoldCallAsyncCallback
import com.evbelia.mobiledroid.mvvm.call.RetrieveCallAsyncCallback
import com.evbelia.mobiledroid.mvvm.call.connection.state.ConnectionState
import com.evbelia.mobiledroid.mvvm.call.connection.state.SelfManagedState
import com.evbelia.mobiledroid.mvvm.call.connection.state.SystemManagedState
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.logger.Logger

@Suppress("NewApi")
class CallConnection(private val phoneLineId: PhoneLineId?, val isBackgroundCall: Boolean): Connection() {
    val phoneCallDataProvider: PhoneCallDataProvider
    /**
     * Chosen once in init and never replaced, so a change to the telecom setting affects only
     * connections created afterwards.
     */
    private val state: com.evbelia.mobiledroid.mvvm.call.connection.state.ConnectionState

    init {
        val telecomMode = UserSettings.getInstance().telecomMode
        // Any mode other than SYSTEM_MANAGED falls back to the self-managed state.
        state = if (telecomMode === UserSettings.TelecomMode.SYSTEM_MANAGED) {
            SystemManagedState(this, phoneLineId)
        } else {
            SelfManagedState(this, phoneLineId)
        }
        // Runs before phoneCallDataProvider is assigned, so setup code that reaches back into this
        // connection must not read that field yet.
        state.setupConnection()
        possibleOptions()

        // setConnectionCapabilities replaces the whole mask, so on N and newer it overrides any
        // capabilities the state's setup set; older platforms keep whatever setup left.
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.N)) {
            // raw connection capability flags
            setConnectionCapabilities(4194336 or Connection.CAPABILITY_HOLD or Connection.CAPABILITY_SUPPORT_HOLD)
        }

        phoneCallDataProvider = RemoteDataProvider.getInstance().phoneCallDataProvider
    }

    override fun onShowIncomingCallUi() {
        state.onShowUI()
    }
    /**
     * Call acceptance.
     */
    override fun onAnswer() {
        // The anonymous object is compiled as a class nested in this method, so enclosingMethod
        // yields the current method's name, e.g. "onAnswer", without hard-coding it.
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        // Reported active to Telecom before the state object runs its own answer handling.
        setActive()
        state.onAnswer()
    }

    /**
     * Call rejection.
     */
    override fun onReject() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        rejectCall()
    }

    /**
     * Call abort.
     */
    override fun onAbort() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        rejectCall()
    }

    /**
     * Call hold.
     */
    override fun onHold() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        // The hold is reported to Telecom even when holdLine later declines to contact the
        // provider, and it has already been applied if the !! below throws.
        setOnHold()
        holdLine(phoneCallDataProvider, phoneLineId!!)
    }

    /**
     * Call unhold.
     */
    override fun onUnhold() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        // As with hold, the active state is set locally whether or not the retrieve request is
        // sent.
        setActive()
        unholdLine(phoneCallDataProvider, phoneLineId!!)
    }


    /**
     * Call disconnection.
     */
    override fun onDisconnect() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        rejectCall()
    }

    /**
     * Remove connection and hang up the line.
     */
    private fun rejectCall() {
        // Marked disconnected before destroy; the hang-up is sent whatever the line's current
        // status.
        setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
        phoneCallDataProvider.hangUp(phoneLineId)
        destroy()
    }

    /**
     * Placeholder for optional connection setup.
     */
    private fun possibleOptions() {
    }

    /**
     * Returns true if the phone line exists and is LINE_ESTABLISHED
     */
    private fun suitableForChangingHoldState(): Boolean {
        val phoneLine = PhoneLineManager.getInstance().getPhoneLine(phoneLineId)
        return phoneLine != null
                && phoneLine.phoneLineStatus == PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED
    }

    /**
     * Puts the line on hold
     */
    private fun holdLine(phoneCallDataProvider: PhoneCallDataProvider, phoneLineId: PhoneLineId) {
        // Returns silently for a missing or not-yet-established line, leaving the local hold state
        // from onHold unchanged.
        if (!suitableForChangingHoldState()) return
        phoneCallDataProvider.holdCall(
            phoneLineId,
            HoldCallAsyncCallback()
        )
    }

    /**
     * Retrieves the held line
     */
    private fun unholdLine(phoneCallDataProvider: PhoneCallDataProvider, phoneLineId: PhoneLineId) {
        // Same guard as holdLine: only an established line is retrieved.
        if (!suitableForChangingHoldState()) return
        phoneCallDataProvider.retrieveCall(
            phoneLineId,
            RetrieveCallAsyncCallback()
        )
    }

    // logging-only events ==========================================================================

    override fun onExtrasChanged(extras: Bundle?) {
        // The overrides from here on add nothing beyond a debug log before calling the base
        // implementation.
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onExtrasChanged(extras)
    }

    override fun onStateChanged(state: Int) {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onStateChanged(state)
    }

    override fun onCallEvent(event: String?, extras: Bundle?) {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onCallEvent(event, extras)
    }

    override fun onCallAudioStateChanged(state: CallAudioState?) {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onCallAudioStateChanged(state)
    }

    override fun onHandoverComplete() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onHandoverComplete()
    }

    override fun onReject(replyMessage: String?) {
        // The extra "replyMessage" word separates this overload from onReject() in the log, since
        // both report the same method name.
        Logger.debug(this::class.java, "SYSM replyMessage ${object{}.javaClass.enclosingMethod?.name}")
        super.onReject(replyMessage)
    }

    override fun onStartRtt(rttTextStream: RttTextStream) {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onStartRtt(rttTextStream)
    }

    override fun onStopRtt() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onStopRtt()
    }

    override fun onDeflect(address: Uri?) {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onDeflect(address)
    }

    override fun requestBluetoothAudio(bluetoothDevice: BluetoothDevice) {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.requestBluetoothAudio(bluetoothDevice)
    }

    override fun onPullExternalCall() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onPullExternalCall()
    }

    override fun onPlayDtmfTone(c: Char) {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onPlayDtmfTone(c)
    }

    override fun onPostDialContinue(proceed: Boolean) {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onPostDialContinue(proceed)
    }

    /**
     * Unlike its neighbours, this override does not log.
     */
    override fun handleRttUpgradeResponse(rttTextStream: RttTextStream?) {
        super.handleRttUpgradeResponse(rttTextStream)
    }

    override fun onSeparate() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onSeparate()
    }

    /**
     * Outgoing rather than a callback: it logs each event this connection sends before passing it
     * to the base class.
     */
    override fun sendConnectionEvent(event: String?, extras: Bundle?) {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.sendConnectionEvent(event, extras)
    }

    override fun onStopDtmfTone() {
        Logger.debug(this::class.java, "SYSM ${object{}.javaClass.enclosingMethod?.name}")
        super.onStopDtmfTone()
    }
}
