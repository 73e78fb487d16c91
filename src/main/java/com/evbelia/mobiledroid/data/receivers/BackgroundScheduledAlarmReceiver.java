/*
 * Handles an alarm broadcast that carries a CSTA packet as XML under the CSTA_PACKET extra. It
 * parses the XML with the shared CSTA event handler and routes the packet by type. Call-log
 * responses, incoming-fax-ready events, voicemail packets and message acks with the ring or
 * cancelled status go straight to the event handler, and a logout event starts an account logout.
 * A delivered-call event for a known line that is neither delivered nor processed removes that
 * line and stops. Every other packet goes to the event handler as raw XML if a CSTA connection
 * exists; otherwise a connection to the saved server address is opened with the XML passed to its
 * callback.
 */
package com.evbelia.mobiledroid.data.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbelia.mobiledroid.comm.csta.CallLogResponsePacket;
import com.evbelia.mobiledroid.comm.csta.CstaConnector;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.DeliveredEventPacket;
import com.evbelia.mobiledroid.comm.csta.MessageAckPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxIncomingReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailPacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.ConnectionAsyncCallBack;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.LogoutAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class BackgroundScheduledAlarmReceiver extends BroadcastReceiver {

    /**
     * Extra key under which the alarm intent carries the packet XML; a missing key and a null
     * value are handled the same way.
     */
    public static final String CSTA_PACKET = "CSTA_PACKET";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(getClass(), "Alarm triggered:onReceive");

        // Read up front but used only by the reconnect branch at the end.
        String serverAddress = UserSettings.getInstance().getServerAddress();
        String packetXml = intent.getStringExtra(CSTA_PACKET);
        if (intent.hasExtra(CSTA_PACKET) && packetXml != null) {
            CstaPacket cstaPacket = CstaConnector.getEventHandlerInstance().toCstaPacket(packetXml);
            Logger.info(getClass(), "CSTA_PACKET is " + cstaPacket.getClass().getSimpleName());
            if (cstaPacket instanceof DeliveredEventPacket) {
                PhoneLineId newLine = ((DeliveredEventPacket) cstaPacket).getConnectionId().toPhoneLineId();
                PhoneLineSession line = PhoneLineManager.getInstance().getPhoneLine(newLine);
                // Example: a line already in LINE_DELIVERED or LINE_PROCESSED, or an unknown line
                // (null), is not removed and falls through to the connection step below.
                if (line != null && line.getPhoneLineStatus() != PhoneLineSession.PhoneLineStatus.LINE_DELIVERED && line.getPhoneLineStatus() != PhoneLineSession.PhoneLineStatus.LINE_PROCESSED) {
                    Logger.info(getClass(), "<< remove alarm rec. >>:" + line);
                    PhoneLineManager.getInstance().removeLine(newLine);
                    return;
                }
            } else if (cstaPacket instanceof CallLogResponsePacket) {
                CstaConnector.getEventHandlerInstance().handleEvent(cstaPacket);
                return;
            } else if (cstaPacket instanceof LogoutEventPacket) {
                // The logout callback is built with null and no result is waited for here.
                RemoteDataProvider.getInstance().getAccountDataProvider().logout(new LogoutAsyncCallbackImpl(null));
                return;
            } else if (cstaPacket instanceof FaxIncomingReadyEventPacket) {
                CstaConnector.getEventHandlerInstance().handleEvent(cstaPacket);
                return;
            } else if (cstaPacket instanceof VoiceMailPacket) {
                CstaConnector.getEventHandlerInstance().handleEvent(cstaPacket);
                return;
            } else if (cstaPacket instanceof MessageAckPacket &&
                            (((MessageAckPacket) cstaPacket).getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_RING ||
                            ((MessageAckPacket) cstaPacket).getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_CANCELLED)) {
                // Only acks whose status is ring or cancelled are handled here; acks with any
                // other status fall through to the connection step.
                CstaConnector.getEventHandlerInstance().handleEvent(cstaPacket);
                return;
            }
            // Reached for delivered events that removed no line, for other acks and for any packet
            // type not matched above; here the handler gets the raw XML string, not the parsed
            // packet.
            if (RemoteDataProvider.getInstance().getCommunicationManager().hasCstaConnection()) {
                Logger.info(getClass(), "connect as handleEvent");
                CstaConnector.getEventHandlerInstance().handleEvent(packetXml);

            } else {
                Logger.info(getClass(), "connect as connectToMX");
                RemoteDataProvider.getInstance().getCommunicationManager().connectToMX(serverAddress, true, new ConnectionAsyncCallBack(packetXml));
            }
        } else {
            Logger.info(getClass(), "CSTA_PACKET is Empty");
        }

    }
}
