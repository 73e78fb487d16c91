/*
 * Extends AsyncCallback with handlers for events at the level of the session and the call group.
 * These include capability, device-assignment and info-data notices, logout, and agent state
 * changes: logged off, busy, not ready, ready, working after call and presence. It also covers
 * agents being added, updated and deleted. Each handler receives its own event packet type.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

import com.evbelia.mobiledroid.comm.csta.AssignDeviceInfoPacket;
import com.evbelia.mobiledroid.comm.csta.CallLogResponsePacket;
import com.evbelia.mobiledroid.comm.csta.InfoPacket;
import com.evbelia.mobiledroid.comm.csta.MxCapabilityEvent;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentAddEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentBusyEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentLoggedOffEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentLoginChangeEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentNotReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentPresencePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentUpdateEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentWorkingAfterCallEventPacket;
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket;

public interface ServiceAsyncCallback<CstaPacket> extends AsyncCallback {

    void onMxCapability(MxCapabilityEvent mxCapabilityEvent);

    void onAssignDeviceInfo(AssignDeviceInfoPacket assignDeviceInfoPacket);

    void onInfoData(InfoPacket infoPacket);

    /**
     * The agent state events each have their own method, so an implementer that tracks an agent's
     * state has to update it in every one of them.
     */
    void onAgentLoggedOff(AgentLoggedOffEventPacket agentLoggedOffEvent);

    /**
     * Deprecated but still abstract, so every implementer must still supply a body.
     */
    @Deprecated void onAgentLoginChange(AgentLoginChangeEventPacket agentLoginChangeEventPacket);

    void onAgentBusy(AgentBusyEventPacket agentBusyEventPacket);

    void onAgentNotReady(AgentNotReadyEventPacket agentNotReadyEventPacket);

    void onAgentReady(AgentReadyEventPacket agentReadyEventPacket);

    void onAgentWorkingAfterCall(AgentWorkingAfterCallEventPacket agentWorkingAfterCallEventPacket);

    void onAgentPresenceChange(AgentPresencePacket agentPresenceEventPacket);

    /**
     * Add, update and delete sit apart from the state handlers above and receive their own packet
     * types.
     */
    void onAgentAdd(AgentAddEventPacket agentAddEventPacket);

    void onAgentUpdate(AgentUpdateEventPacket agentUpdateEventPacket);

    void onAgentDelete(AgentDeleteEventPacket agentDeleteEventPacket);

    /**
     * Receives a LogoutEventPacket, a different packet type from the agent event that
     * onAgentLoggedOff receives.
     */
    void onLogout(LogoutEventPacket logoutEventPacket);

    /**
     * Deprecated like onAgentLoginChange, yet still required of every implementer.
     */
    @Deprecated void onCallLogInfo(CallLogResponsePacket callLogResponsePacket);

}
