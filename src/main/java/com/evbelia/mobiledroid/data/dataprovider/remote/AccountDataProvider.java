/*
 * Declares the remote account and session operations: connecting to a server, logging in with an
 * MFA event step, registering the device, reading and setting agent states, preferences and
 * profile, presence, and password changes. Most results arrive later through an AsyncCallback,
 * typed by the CSTA response packet the operation yields where one is named. The presence changes,
 * setPhoneHandlingMode and the MFA event handler take no callback, so nothing reports their
 * outcome through this interface.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.comm.csta.HttpSessionResponsePacket;
import com.evbelia.mobiledroid.comm.csta.MonitorStartResponsePacket;
import com.evbelia.mobiledroid.comm.csta.ProfileUpdateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.ServiceListResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentStateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.GetUserPreferencesResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.SetAgentStateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.SetUserPreferencesResponsePacket;
import com.evbelia.mobiledroid.comm.csta.login.LoginMFAEventPacket;
import com.evbelia.mobiledroid.comm.csta.login.LoginResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.UserProfile;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.ProfileUpdateFields;

import java.util.List;

public interface AccountDataProvider {
    /**
     * Takes a server address with account credentials; its raw callback carries no declared result
     * type, unlike login.
     */
    void register(String serverAddress, String account, String password, AsyncCallback callback);
    void unregister(AsyncCallback callback);
    void setBackgroundMode(boolean value, AsyncCallback asyncCallback);

    /**
     * Takes the same packet type that registerDevice delivers to its callback, together with a
     * flag for switching call handling.
     */
    void setPhoneHandlingMode(MonitorStartResponsePacket packet, boolean switchCallHandling);

    void getHttpSession(AsyncCallback<HttpSessionResponsePacket> asyncCallback);
    void login(String username, String password, AsyncCallback<LoginResponsePacket> asyncCallback);
    /**
     * Takes an MFA event packet received from the server instead of issuing a request with a
     * callback.
     */
    void loginMFAOnResponseEvent(LoginMFAEventPacket loginMFAEventPacket);
    void registerDevice(AsyncCallback<MonitorStartResponsePacket> asyncCallback);
    void getServiceList(AsyncCallback<ServiceListResponsePacket> asyncCallback);
    void getAgentStates(AsyncCallback<AgentStateResponsePacket> asyncCallback);
    /**
     * Sends the whole list of agent roles in one request; the response packet arrives through the
     * callback.
     */
    void setAgentStates(List<AgentRole> roles, AsyncCallback<SetAgentStateResponsePacket> asyncCallback);
    void getUserPreferences(AsyncCallback<GetUserPreferencesResponsePacket> asyncCallback);
    void setUserPreferences(UserProfile userProfile, AsyncCallback<SetUserPreferencesResponsePacket> asyncCallback);
    void updateProfile(ProfileUpdateFields profileUpdateFields, AsyncCallback<ProfileUpdateResponsePacket> asyncCallback);
    void changeAgentPresence(int agentPresenceValue);
    void changeStatusPresence(int statusPresenceValue, String statusMessage);
    void logout(AsyncCallback asyncCallback);

    void reRegister(boolean fromBackground, AsyncCallback asyncCallback);

    void validatePassword(String password, AsyncCallback asyncCallback);
    void changePassword(String oldPassword, String password, AsyncCallback asyncCallback);

}
