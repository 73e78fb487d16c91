/*
 * Drives account sessions against the communication server: connecting, logging in (including
 * multi-factor and re-login), registering the CSTA monitor, syncing agent roles, choosing the call
 * handling mode and starting or stopping the SIP media service. register stores credentials and
 * connects, ConnectMXAsyncCallback then logs in, and LoginAsyncCallback checks the response, fills
 * the session user and calls finishAuthenticationProcess, either at once or from a thread that
 * waits on the login semaphore. When the dispatcher is not connected, that step starts the
 * monitor, and CstaMonitorAsyncCallback syncs roles and calls setPhoneHandlingMode, which reports
 * success and settles the SIP service. The credential fields, registrationCallback and
 * dispatcherConnected are shared by all the nested callbacks, so register or reRegister must run
 * before any of them fire.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.impl;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.GetSessionsResponse;
import com.evbelia.mobiledroid.comm.csta.HttpSessionResponsePacket;
import com.evbelia.mobiledroid.comm.csta.MonitorStartResponsePacket;
import com.evbelia.mobiledroid.comm.csta.ProfileUpdateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.ServiceEntry;
import com.evbelia.mobiledroid.comm.csta.ServiceListResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentStateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.GetUserPreferencesResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.SetAgentStateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.SetUserPreferencesResponsePacket;
import com.evbelia.mobiledroid.comm.csta.login.LoginMFAEventPacket;
import com.evbelia.mobiledroid.comm.csta.login.LoginResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.ConnectionAsyncCallBack;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.GetAgentStatesAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.RegistrationAsyncCallback;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.holder.DataHolder;
import com.evbelia.mobiledroid.model.AssignDeviceType;
import com.evbelia.mobiledroid.model.User;
import com.evbelia.mobiledroid.model.UserProfile;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.callgroup.AgentState;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.ProfileUpdateFields;
import com.evbelia.mobiledroid.model.exception.AuthorizationException;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.mvvm.bus.FinishAuthenticationEvent;
import com.evbelia.mobiledroid.mvvm.bus.LogoutBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RestoreAppBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.notification.proxy.SoftphoneModeProxy;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.sip.model.SipConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

/**
 * Most account calls are passed straight to the communication manager from the base class; the
 * instance fields hold state for one registration sequence at a time, and a new register or
 * reRegister overwrites them.
 */
public class AccountDataProviderImpl extends BaseDataProviderImpl implements AccountDataProvider {

    /**
     * Obtained once in the constructor; setPhoneHandlingMode and startSipService start and stop
     * it, and register points its failure callback at the current registrationCallback.
     */
    private final MediaService sipManager;
    /**
     * Receives the outcome of the whole registration sequence; every nested callback except
     * ServiceListAsyncCallback forwards at least its failures here, so it must be set before
     * connecting or logging in.
     */
    private AsyncCallback registrationCallback;
    /**
     * Copied from each login response; it decides whether the session user is overwritten from the
     * response, whether the SIP password is stored, and whether finishAuthenticationProcess starts
     * the monitor.
     */
    private boolean dispatcherConnected = false;
    /**
     * Set by register or reRegister; on a successful non-restart login with no dispatcher it is
     * written to the session user.
     */
    private String password;
    /**
     * Compared with the saved session user's name on a non-restart login; a mismatch resets
     * settings and clears the local database before the new name is saved.
     */
    private String userName;
    /**
     * register resets it, reRegister loads the saved web session, which a login response with a
     * www UUID overwrites.
     */
    private String webSession;
    /**
     * Read from the saved session user by both register and reRegister and sent with every login.
     */
    private String trustedDeviceId;
    /**
     * Shared by every instance. It is created before agent states are requested, waited on by the
     * login thread and released from outside through releaseLoginLock.
     */
    private static Semaphore semaphoreLoginLock;

    /**
     * The service is looked up by key and cast, so it must be registered as a MediaService.
     */
    public AccountDataProviderImpl() {
        sipManager = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");
    }

    /**
     * Unblocks the thread waiting in LoginAsyncCallback.onSuccess. This does nothing while no
     * login has created the semaphore yet.
     */
    public static void releaseLoginLock(){
        if(semaphoreLoginLock != null) {
            semaphoreLoginLock.release();
        }
    }

    /**
     * Passes the multi-factor event straight into a fresh LoginAsyncCallback, so it goes through
     * the same response checks as a normal login. isRestart is true, so the user-change reset is
     * skipped.
     */
    @Override
    public void loginMFAOnResponseEvent(LoginMFAEventPacket responsePacket) {
        new LoginAsyncCallback(true).onSuccess(responsePacket);
    }

    @Override
    public void login(String userName, String password, final AsyncCallback<LoginResponsePacket> callback) {
        // The interactive flag sent with the login is the inverse of background mode; webSession
        // and trustedDeviceId come from the fields, not from the arguments.
        boolean backgroundMode = UserSettings.getInstance().isBackgroundMode();

        getCommunicationManager().login(userName, password, webSession, trustedDeviceId, true, !backgroundMode, callback);
    }

    /**
     * Starts the same CSTA monitor that finishAuthenticationProcess starts, but with a fixed false
     * instead of dispatcherConnected.
     */
    @Override
    public void registerDevice(AsyncCallback<MonitorStartResponsePacket> callback) {
        getCommunicationManager().startCstaMonitor(callback, false);
    }

    @Override
    public void logout(final AsyncCallback callback) {
        // Local lines are removed before the server request, so they are gone even if the logout
        // call fails.
        PhoneLineManager.getInstance().removeAllLines();
        getCommunicationManager().logout(callback);
    }

    @Override
    public void validatePassword(final String passwordHash, AsyncCallback callback) {
        getCommunicationManager().validatePassword(passwordHash, callback);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, AsyncCallback callback){
        getCommunicationManager().changePassword(oldPassword, newPassword, callback);
    }

    @Override
    public void setBackgroundMode(boolean isInBackgroundMode, AsyncCallback callback) {
        getCommunicationManager().setBackgroundMode(isInBackgroundMode, callback);
    }

    @Override
    public void changeStatusPresence(int status, String customMessage) {
        getCommunicationManager().changeStatus(status, customMessage);
    }

    @Override
    public void changeAgentPresence(int presence) {
        // Only roles stored locally as logged in get the new presence; with none stored, an empty
        // list is passed on.
        List<AgentRole> agentRoles = LocalDataProvider.getInstance().getAgentRoleDao().findByLoggedInStatus(true);
        getCommunicationManager().changeAgentPresence(agentRoles, presence);
    }

    /**
     * Stores the callback and credentials, then connects; on success ConnectMXAsyncCallback logs
     * in with isRestart false using these fields.
     */
    @Override
    public void register(String url, String userName, String password, AsyncCallback registrationCallback) {
        this.registrationCallback = registrationCallback;
        this.userName = userName;
        this.password = password;
        webSession = "";
        trustedDeviceId = UserSettings.getInstance().getSessionUser().getTrustedDeviceId();
        // The media service reports its failures to the same callback as the login chain.
        sipManager.setOnFailureCallback(registrationCallback);
        // Clearing background mode before connecting makes the later login in
        // ConnectMXAsyncCallback send the interactive flag as true, unless something sets it again
        // meanwhile.
        UserSettings.getInstance().setBackgroundMode(false);
        Logger.info(getClass(),"register");
        getCommunicationManager().connectToMX(url, false, new ConnectMXAsyncCallback());
    }

    /**
     * Only logs and swaps the callback that later results are reported to; nothing is sent to the
     * server.
     */
    @Override
    public void unregister(AsyncCallback registrationCallback) {
        Logger.info(getClass(),"unregister");
        this.registrationCallback = registrationCallback;
    }

    /**
     * Reloads all credentials from the saved session user and logs in on the current connection
     * without calling connectToMX. isRestart is true, so no user-change reset happens, and
     * reconnect true skips the agent-role wait.
     */
    @Override
    public void reRegister(boolean reconnect, AsyncCallback registrationCallback) {
        this.registrationCallback = registrationCallback;
        User sessionUser = UserSettings.getInstance().getSessionUser();
        this.userName = sessionUser.getUserName();
        this.password = sessionUser.getPassword();
        this.webSession = sessionUser.getWebSession();
        this.trustedDeviceId = sessionUser.getTrustedDeviceId();

        LoginAsyncCallback loginAsyncCallback = new LoginAsyncCallback(true);
        loginAsyncCallback.setReconnect(reconnect);
        Logger.info(getClass(),String.format("reRegister:reconnect=$%s", reconnect));
        login(userName, password, loginAsyncCallback);
    }

    /**
     * Switches the server between remote and local call handling, reports the monitor result, then
     * settles the SIP service on a separate thread according to the assigned device type.
     */
    @Override
    public void setPhoneHandlingMode(final MonitorStartResponsePacket result, final boolean isRestart) {
        Logger.info(getClass(), String.format("setPhoneHandlingMode:isRestart=%s;result=%s", isRestart,result));
        String mode = UserSettings.getInstance().isUseRemoteMode()? "remote" : "local";
        getCommunicationManager().switchCallHandlingMode(mode, new CallHandlingMode());
        // A restart reloads the call log from the last stored update time instead of from scratch.
        if (isRestart) {
            RemoteDataProvider.getInstance().getCommunicationManager()
                    .loadCallLogFromDate(UserSettings.getInstance().getLastCallLogUpdate());
        }
        // A null result skips the success report, so callers without a monitor result reach only
        // the SIP handling below.
        if(result != null) {
            registrationCallback.onSuccess(result);
        }

        // The stop and start of the media service run on this new thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssignDeviceType deviceType = RemoteDataProvider.getInstance().getCommunicationManager().getAssignDeviceType();
                // DEVICE stops and restarts SIP. With a monitor result it restarts at once;
                // without one it restarts after 2000 ms on a new Timer. Any other value, including
                // null, takes the else branch.
                if (deviceType == AssignDeviceType.DEVICE) {
                    Logger.info(getClass(),
                            String.format("setPhoneHandlingMode.stopService:AssignDeviceType=DEVICE;isInBackground=%s",AppLifecycleListener.Companion.isInBackground()));
                    sipManager.stopService();
                    if (result != null) {
                        Logger.info(getClass(),
                                String.format("setPhoneHandlingMode.startServiceRegister:AssignDeviceType=DEVICE;isInBackground=%s;isRestart=%s",AppLifecycleListener.Companion.isInBackground(), isRestart));
                        sipManager.startService();
                    }else {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Logger.info(getClass(),
                                        String.format("setPhoneHandlingMode.startService:AssignDeviceType=DEVICE;isInBackground=%s;isRestart=%s",AppLifecycleListener.Companion.isInBackground(), isRestart));
                                sipManager.startService();
                            }
                        }, 2000);
                    }
                } else {
                    Logger.info(getClass(),
                            String.format("setPhoneHandlingMode.stopService:AssignDeviceType=ADDRESS;isInBackground=%s",AppLifecycleListener.Companion.isInBackground()));
                    // Stops SIP and asks the server to assign the ADDRESS device type; the reply
                    // is ignored in every case.
                    sipManager.stopService();
                    RemoteDataProvider.getInstance().getCommunicationManager()
                            .assignDevice(AssignDeviceType.ADDRESS, new AsyncCallback<CstaPacket>() {
                        @Override
                        public void onSuccess(CstaPacket result) { }
                        @Override
                        public void onFailure(CSTAErrorEventPacket errorPacket) { }
                        @Override
                        public void onFailure(Throwable throwable) { }
                    });
                }
            }
        }).start();
    }

    @Override
    public void getServiceList(AsyncCallback<ServiceListResponsePacket> callback) {
        getCommunicationManager().getServiceList(callback);
    }

    @Override
    public void getAgentStates(AsyncCallback<AgentStateResponsePacket> callback) {

        getCommunicationManager().getAgentStates(callback);
    }

    /**
     * Requests are sent only with a non-null list and no active line; the warning in the else
     * branch covers both conditions. Example: roles A on, B off, C on give one LOGGED_ON request
     * for [A, C] and one LOGGED_OFF request for [B].
     */
    @Override
    public void setAgentStates(List<AgentRole> items, AsyncCallback<SetAgentStateResponsePacket> callback) {
        if (items != null && !PhoneLineManager.getInstance().hasAnyActiveLine()) {
            List<AgentRole> offItems = new ArrayList<>();
            List<AgentRole> onItems = new ArrayList<>();
            for (AgentRole agentRole : items) {
                if (agentRole.isLoggedOn()) {
                    onItems.add(agentRole);
                } else {
                    offItems.add(agentRole);
                }
            }
            // Both requests are sent even when one list is empty, and both get the same callback.
            getCommunicationManager().setAgentStates(onItems, AgentState.LOGGED_ON, callback);
            getCommunicationManager().setAgentStates(offItems, AgentState.LOGGED_OFF, callback);
        } else {
            Logger.warning(getClass(), "Roles list for set agent states is NULL");
        }
    }

    @Override
    public void setUserPreferences(UserProfile userProfile, AsyncCallback<SetUserPreferencesResponsePacket> callback) {
        getCommunicationManager().setUserPreferences(userProfile,callback);
    }

    @Override
    public void getUserPreferences(AsyncCallback<GetUserPreferencesResponsePacket> callback) {
        getCommunicationManager().getUserPreferences(callback);
    }

    /**
     * Saves the softphone password as the MX PIN only without a dispatcher connection; an empty
     * value leaves the stored one unchanged.
     */
    private void setSipPassword(String password) {
        if (!dispatcherConnected && !StringUtils.isEmpty(password)) {
            UserSettings.getInstance().getSessionUser().setMxPinPassword(password);
        }
    }

    /**
     * Asks the server for its current sessions before starting SIP. Pruning happens only on
     * success; either failure starts SIP with the local lines untouched.
     */
    private void checkLinesAndStartSipService(Boolean softPhoneMode) {
        RemoteDataProvider.getInstance().getPhoneCallDataProvider().getSessions(new AsyncCallback<GetSessionsResponse>() {
            @Override
            public void onSuccess(GetSessionsResponse result) {
                // The map is keyed by call id, which is what each local line is checked against.
                Map sessionsHashMap = result.getSessions();
                final PhoneLineManager lineManager = PhoneLineManager.getInstance();

                // drop local lines the server no longer has a session for
                lineManager.getAllPhoneLines().forEach(phoneLineId -> {
                    if (!sessionsHashMap.containsKey(phoneLineId.getCallId())){
                        lineManager.removeLine(phoneLineId);
                    }
                });
                startSipService(softPhoneMode);
            }

            @Override
            public void onFailure(CSTAErrorEventPacket errorPacket) {
                startSipService(softPhoneMode);
            }

            @Override
            public void onFailure(Throwable caught) {
                startSipService(softPhoneMode);
            }
        });
    }

    /**
     * Starts or restarts SIP unless the service is already running while a line is active or
     * delivered. Example: softphone mode, a delivered line and a running service skip the start;
     * the same line with a stopped service starts it. Outside softphone mode this check applies
     * only when the device type is not ADDRESS.
     */
    private void startSipService(Boolean softPhoneMode){
        boolean isServiceRunning = sipManager.isServiceRunning();
        Logger.info(getClass(), "sipManager.isServiceRunning:=" + isServiceRunning);

        if (softPhoneMode) {
            PhoneLineManager lineManager = PhoneLineManager.getInstance();
            if (lineManager.hasAnyActiveOrDeliveredLine() && isServiceRunning) {
                Logger.info(getClass(), "Has ActiveLines cancel restart SIP");
            } else {
                sipManager.startService();
            }
        } else {
            AssignDeviceType assignDeviceType = RemoteDataProvider.getInstance().getCommunicationManager().getAssignDeviceType();
            if (assignDeviceType != AssignDeviceType.ADDRESS) {
                PhoneLineManager lineManager = PhoneLineManager.getInstance();
                if (lineManager.hasAnyActiveOrDeliveredLine() && isServiceRunning) {
                    Logger.info(getClass(), "Has ActiveLines cancel restart SIP");
                } else {
                    Logger.info(getClass(), String.format("AssignDeviceType=%s;Restart SIP;", assignDeviceType));
                    sipManager.startService();
                }
            } else {
                // With ADDRESS outside softphone mode SIP is not started; only the softphone
                // notification is cancelled by its fixed tag.
                Logger.info(getClass(), String.format("AssignDeviceType=%s;Hide notification;", assignDeviceType));
                SoftphoneModeProxy proxy = new SoftphoneModeProxy(false, R.string.notification_softphone_mode_enabled);
                proxy.cancel("98589799");
            }
        }
    }

    //CALLBACKS

    private class CstaMonitorAsyncCallback implements AsyncCallback<MonitorStartResponsePacket> {
        /**
         * Agent roles from the server; null when no agent-role wait happened before the monitor
         * started.
         */
        private List<AgentRole> roles;
        /**
         * Passed through to setPhoneHandlingMode to decide whether the call log is reloaded.
         */
        private boolean isRestart;

        public CstaMonitorAsyncCallback(List<AgentRole> roles, boolean isRestart) {
            this.isRestart = isRestart;
            this.roles = roles;
        }

        @Override
        public void onSuccess(MonitorStartResponsePacket result) {
            // An empty cross-reference id keeps the earlier monitor id; the agent-state failure
            // handler logs out only while that id is empty.
            if (!StringUtils.isEmpty(result.getMonitorCrossRefId())) {
                UserSettings.getInstance().getSessionUser().setMonitorId(result.getMonitorCrossRefId());
            }
            if (UserSettings.getInstance().isEnableAgentRoles()) {
                final AgentRoleDao agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();
                final List<AgentRole> agentRoles = agentRoleDao.findAll();
                // Marks a local role logged on when the server has a role with the same non-empty
                // id logged on. This loop only turns roles on: a local role the server lists as
                // off keeps its stored state.
                if (roles != null) {
                    for (AgentRole agentRole : agentRoles) {
                        for (AgentRole serverAgentRole : roles) {
                            if (!StringUtils.isEmpty(serverAgentRole.getRoleId())
                                    && agentRole.getRoleId().equals(serverAgentRole.getRoleId())
                                    && serverAgentRole.isLoggedOn()) {
                                agentRole.setLoggedOn(true);
                            }
                        }
                    }
                }
                // The merged list is sent to the server; only on success are the roles written
                // back, found by name, with roles missing from the database created.
                setAgentStates(agentRoles, new AsyncCallback<SetAgentStateResponsePacket>() {
                    @Override
                    public void onSuccess(SetAgentStateResponsePacket result) {
                        final String activeRole = UserSettings.getInstance().getAgentActiveRole();
                        for (AgentRole role : agentRoles) {
                            AgentRole dbRole = agentRoleDao.findByName(role.getName());
                            if (dbRole != null) {
                                dbRole.setLoggedOn(role.isLoggedOn());
                                agentRoleDao.update(dbRole);

                                // When the stored active role is in the list, the holder keeps its
                                // id if the role is logged on or an empty value otherwise, and
                                // controllers are told a role was selected.
                                if(!StringUtils.isEmpty(activeRole) && activeRole.equals(role.getRoleId())) {
                                    DataHolder.getInstance().setActiveRole(role.isLoggedOn() ? activeRole : "");
                                    AppContext.getObservable().notifyControllers(ControllerObservable.Message.AGENT_ROLE_SELECTED, UserSettings.getInstance().getSessionUser().getUserName());
                                }
                            }else{
                                agentRoleDao.create(role);
                            }
                        }
                    }

                    @Override
                    public void onFailure(CSTAErrorEventPacket errorPacket) { }

                    @Override
                    public void onFailure(Throwable caught) { }
                });
            }
            // Called right after sending the agent-state request, without waiting for its reply.
            Logger.info(getClass(), "2MAIN setPhoneHandlingMode!");
            setPhoneHandlingMode(result, isRestart);
        }

        @Override
        public void onFailure(CSTAErrorEventPacket errorPacket) {
            registrationCallback.onFailure(errorPacket);
        }

        @Override
        public void onFailure(Throwable caught) {
            registrationCallback.onFailure(caught);
        }
    }

    /**
     * Handles every login response: version and authorization checks first, then session-user
     * updates, SIP start when the dispatcher is connected, and finally
     * finishAuthenticationProcess.
     */
    private class LoginAsyncCallback implements AsyncCallback<LoginResponsePacket> {
        /**
         * False only for the login started by ConnectMXAsyncCallback; reRegister and the
         * multi-factor event pass true.
         */
        private final boolean isRestart;

        /**
         * Set only by reRegister; when true the agent-role selection wait is skipped.
         */
        private boolean reconnect = false;

        public LoginAsyncCallback(boolean isRestart) {
            this.isRestart = isRestart;
        }

        public void setReconnect(boolean reconnect) {
            this.reconnect = reconnect;
        }

        @Override
        public void onSuccess(LoginResponsePacket result) {
            UserSettings settings = UserSettings.getInstance();
            User user = settings.getSessionUser();
            int apiVersion = result.getApiVersion();
            settings.setApiVersion(apiVersion);
            // An API version below 18 shuts the streams and fails the registration; only the API
            // version has been saved by then.
            if (apiVersion < 18) {
                getCommunicationManager().shutdownStreams(false);
                String message = AppContext.getAppContext().getString(R.string.incorrect_version_for_sip);
                Logger.info(getClass(), message);
                registrationCallback.onFailure(new Exception(message));
                return;
            }

            // Must be set before the password checks, since setSipPassword reads it.
            dispatcherConnected = result.isDispatcherConnected();

            // The www UUID is stored as both uuid and web session, so a later reRegister sends it
            // as webSession.
            if (StringUtils.isNotEmpty(result.getWwwUuid())) {
                user.setUuid(result.getWwwUuid());
                user.setWebSession(result.getWwwUuid());
                Logger.info(getClass(), String.format("WwwUuid=%s", user.getUuid()));
            }

            if (StringUtils.isNotEmpty(result.getAuthSessionToken())) {
                user.setAuthSessionToken(result.getAuthSessionToken());
                Logger.info(getClass(), "AUTH SESSION: token received");
            }

            // The password-expired, one-time-code and trusted-device cases each fail with an
            // AuthorizationException and return without shutting the streams, unlike the version
            // and authorization-error cases.
            if (result.needToChangePassword()) {
                // The softphone password is still stored before the expiry is reported.
                setSipPassword(result.getSoftphonePassword());
                AuthorizationException exception = new AuthorizationException(
                        result.getErrorCode(), AppContext.getAppContext().getString(R.string.psw_expired_login_error));
                registrationCallback.onFailure(exception);
                return;
            }

            if (result.needOTC()) {
                // Carries the code length, delivery channel, resend delay and trusted-device flag
                // with the exception.
                AuthorizationException exception = new AuthorizationException(
                        result.getErrorCode(), AppContext.getAppContext().getString(R.string.otc_login_required),
                        result.getOtcLength(), result.getOtcDeliveryChannel(), result.getOtcResendDelay(), result.isTrustedDeviceModeOn());
                registrationCallback.onFailure(exception);
                return;
            }

            if (result.needTD()) {
                AuthorizationException exception = new AuthorizationException(
                        result.getErrorCode(), AppContext.getAppContext().getString(R.string.td_login_required));
                registrationCallback.onFailure(exception);
                return;
            }

            // The server's own login text replaces the default message when present; error code 7
            // is reported as a plain Exception, any other code as an AuthorizationException
            // carrying that code.
            if (result.isAuthorizationError()) {
                getCommunicationManager().shutdownStreams(false);
                String errorMessage = AppContext.getAppContext().getString(R.string.login_error);
                if (!StringUtils.isEmpty(result.getLoginResponse())) {
                    errorMessage = result.getLoginResponse();
                }
                Logger.info(getClass(), errorMessage);
                if (result.getErrorCode() == 7) {
                    registrationCallback.onFailure(new Exception(errorMessage));
                } else {
                    registrationCallback.onFailure(new AuthorizationException(result.getErrorCode(), errorMessage));
                }
                return;
            }

            Logger.info(getClass(),
                    String.format("Authorization success:isRestart=%s;backgroundMode=%s;dispConnected=%s;",
                            isRestart, UserSettings.getInstance().isBackgroundMode(), dispatcherConnected));
            // Runs before the user name is saved further down, so the comparison is against the
            // previous session user.
            if (!isRestart && !userName.equals(user.getUserName())) {
                    Logger.info(getClass(), "UserName changed reset data !!!");
                    settings.resetSettings();
                    LocalDataProvider.getInstance().clearDatabase();
            }

            setSipPassword(result.getSoftphonePassword());

            // Without a dispatcher the session user is filled from the response and saved with the
            // current server address; with one, only the extension is taken from the locally
            // stored owner contact.
            if (!dispatcherConnected) {
                user.setId(result.getUserId());
                user.setExtensionNumber(result.getExtensionNumber());
                user.setSmsSupported(result.isSmsSupported());
                user.setMaxCstaFileSizeMb(result.getMaxCstaFileSizeMb());
                user.setMaxHttpFileSizeMb(result.getMaxHttpFileSizeMb());
                user.setUserName(userName);
                user.setPassword(password);
                settings.setServerAddress(getCommunicationManager().getCommunicationService().getAddress());
                settings.saveUserSession();

                FirebaseCrashlytics.getInstance().setUserId(result.getUserId());
                Logger.info(getClass(), "Set new sessionUser and ServerAddress parameters;");
            } else {
                ContactMX owner = LocalDataProvider.getInstance().getContactMXDao().getOwner();
                if (owner != null) {
                    user.setExtensionNumber(owner.getBusinessPhone());
                    Logger.info(getClass(), String.format("Set user extension=%s;", user.getExtensionNumber()));
                } else {
                    Logger.info(getClass(), "User extension not set !");
                }
            }

            // A non-zero transport sets both transport and port from the response; with zero, only
            // a stored TRANSPORT_MX setting is changed to UDP and other settings are kept.
            if (result.getSipTransport() != 0) {
                user.setSipTransport(result.getSipTransport());
                user.setSipPort(result.getSipPort());
            } else {
                if (UserSettings.getInstance().getSipTransport() == SipConfig.TRANSPORT_MX) {
                    settings.setSipTransport(SipConfig.TRANSPORT_UDP);
                }
            }

            Logger.info(getClass(),
                    String.format("Set sessionUser SIP parameters:backgroundMode=%s;dispConnected=%s;sipTransport(UDP,TCP,TLS)=%s;setSipPort=%s",
                            UserSettings.getInstance().isBackgroundMode(), dispatcherConnected, result.getSipTransport(), result.getSipPort()));
            // Only with a dispatcher does this method start SIP and report success itself; without
            // one, success is reported later through the monitor callback and
            // setPhoneHandlingMode.
            if (dispatcherConnected) {
                // In the background, SIP starts only when the static willCall flag is set, and the
                // flag is cleared first. Success is reported and the method returns, so
                // setLoggedOut(false) and finishAuthenticationProcess are skipped.
                if (AppLifecycleListener.Companion.isInBackground()) {
                    boolean willCall = ConnectionAsyncCallBack.willCall;
                    if (willCall) {
                        Logger.info(getClass(),String.format("willCall=true;isInBackground=%s;setBackgroundMode=false and Start SIP", true));
                        ConnectionAsyncCallBack.willCall = false;
                        RemoteDataProvider.getInstance().getCommunicationManager().setBackgroundMode(false, null);
                        checkLinesAndStartSipService(true);
                    }

                    registrationCallback.onSuccess(result);
                    Logger.info(getClass(), "Registration process end;");
                    return;
                }
                // In the foreground, a registration callback holding a CSTA packet keeps
                // background mode as it is; otherwise background mode is turned off before SIP
                // starts.
                boolean willCall = ((registrationCallback instanceof RegistrationAsyncCallback
                        && ((RegistrationAsyncCallback) registrationCallback).getCstaPacket() != null));
                if (!willCall) {
                    RemoteDataProvider.getInstance().getCommunicationManager().setBackgroundMode(false, null);
                }
                checkLinesAndStartSipService(false);
                registrationCallback.onSuccess(result);
            }
            // Reached only when no dispatcher is connected or the app is in the foreground.
            UserSettings.getInstance().setLoggedOut(false);

            Logger.info(getClass(),
                    String.format("isInBackground:%s", AppLifecycleListener.Companion.isInBackground()));
            // With agent roles enabled and no reconnect, finishing waits until releaseLoginLock is
            // called; otherwise it finishes at once with no roles.
            if (UserSettings.getInstance().isEnableAgentRoles() && !reconnect) {
                Logger.info(getClass(), "isEnableAgentRoles=true;set semaphoreLoginLock;for user select RoleDialog");
                // The second argument is the inverse of the apply-login-groups setting. The
                // override adds a full logout, but only while no monitor id has been stored.
                final GetAgentStatesAsyncCallbackImpl impl = new GetAgentStatesAsyncCallbackImpl(isRestart, !settings.isApplyLoginGroups()) {
                    @Override
                    public void onFailure(Throwable caught) {
                        super.onFailure(caught);
                        if (StringUtils.isEmpty(UserSettings.getInstance().getSessionUser().getMonitorId())) {
                            AppContext.getObservable().notifyControllers(ControllerObservable.Message.LOGOUT);
                            RxBus.send(new LogoutBusEvent());
                            AccountDataProviderImpl.this.getCommunicationManager().shutdownStreams(false);
                            LocalDataProvider.getInstance().closeDataBase();
                        }
                    }
                };
                // The semaphore starts with zero permits and replaces any earlier one. It is
                // created before agent states are requested, so a release after that is kept.
                final Semaphore loginLock = new Semaphore(0);
                semaphoreLoginLock = loginLock;
                RemoteDataProvider.getInstance().getAccountDataProvider().getAgentStates(impl);
                // The wait runs on its own thread, so finishAuthenticationProcess runs there
                // rather than on the thread delivering the response.
                new Thread(() -> {
                    try {
                        // If the wait is interrupted, authentication still finishes.
                        loginLock.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    finishAuthenticationProcess(impl.getAgentRoles());
                }).start();
            }else{
                finishAuthenticationProcess(null);
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket errorPacket) {
            registrationCallback.onFailure(errorPacket);
        }

        @Override
        public void onFailure(Throwable caught) {
            registrationCallback.onFailure(caught);
        }

        /**
         * Starts the monitor when needed, reloads contacts when no line is active, then announces
         * that authentication finished.
         */
        private void finishAuthenticationProcess(List<AgentRole> agentRoles){
            PhoneLineManager lineManager = PhoneLineManager.getInstance();
            // The active-line state is read once at the start and used for the reload decision
            // below.
            boolean noHasActiveLines = !lineManager.hasAnyActiveLine();
            Logger.info(getClass(),
                    String.format("finishAuthenticationProcess:noActiveLines=%s;dispatcherConnected=%s;", noHasActiveLines, dispatcherConnected));
            // Local MX contacts are cleared before the monitor starts; the roles passed in reach
            // CstaMonitorAsyncCallback, null when there was no role wait.
            if (!dispatcherConnected) {
                Logger.info(getClass(), "dispatcherConnected=false;Start monitor");
                LocalDataProvider.getInstance().getContactMXDao().removeAll();
                getCommunicationManager().startCstaMonitor(new CstaMonitorAsyncCallback(agentRoles, isRestart), dispatcherConnected);
            } else {
                Logger.info(getClass(), "dispatcherConnected=true;");
            }

            // With a call in progress, contacts, groups, address book and service list are not
            // reloaded.
            if (noHasActiveLines) {
                Logger.info(getClass(), "finishAuthenticationProcess: reload contacts after restart");
                getCommunicationManager().loadBuddyList(null);
                RemoteDataProvider.getInstance().getInstantMessageDataProvider()
                        .getGroups(UserSettings.getInstance().getSessionUser().getId());
                getCommunicationManager().loadAddressBook(0, true);
                getServiceList(new ServiceListAsyncCallback());
            } else {
                Logger.info(getClass(), "finishAuthenticationProcess: skip reload contacts after restart:HasActiveLines=true;");
            }

            Logger.debug(getClass(), "finishAuthenticationProcess: isInBackground=" + AppLifecycleListener.Companion.isInBackground());
            // Background mode is cleared only when the app is in the foreground; the restore,
            // finish and authorized notifications below are sent either way.
            if (!AppLifecycleListener.Companion.isInBackground()) {
                UserSettings.getInstance().setBackgroundMode(false);
            }
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.RESTORE_APP);
            RxBus.send(new RestoreAppBusEvent());
            RxBus.send(new FinishAuthenticationEvent(agentRoles));
            Distributor.getAuthorizedSubject().onNext(true);
        }
    }

    /**
     * Runs the login once the connection is up, using the credentials stored by register and
     * isRestart false.
     */
    private class ConnectMXAsyncCallback implements AsyncCallback {
        @Override
        public void onSuccess(Object result) {
            boolean backgroundMode = UserSettings.getInstance().isBackgroundMode();
            getCommunicationManager()
                    .login(userName, password, webSession, trustedDeviceId, true, !backgroundMode, new LoginAsyncCallback(false));
        }

        @Override
        public void onFailure(CSTAErrorEventPacket errorPacket) {
            registrationCallback.onFailure(errorPacket);
        }

        @Override
        public void onFailure(Throwable caught) {
            registrationCallback.onFailure(caught);
        }
    }

    /**
     * Result of the call-handling switch; success is only logged, and failures go to the
     * registration callback.
     */
    private class CallHandlingMode implements AsyncCallback {
        @Override
        public void onSuccess(Object result) {
            Logger.info(getClass(), "CallHandlingMode - onSuccess");
        }

        @Override
        public void onFailure(CSTAErrorEventPacket errorPacket) {
            registrationCallback.onFailure(errorPacket);
        }

        @Override
        public void onFailure(Throwable caught) {
            registrationCallback.onFailure(caught);
        }
    }

    /**
     * Stores the extension of the service named Park.Server; with several such entries the last
     * one wins, and failures are ignored.
     */
    private class ServiceListAsyncCallback implements AsyncCallback<ServiceListResponsePacket> {
        @Override
        public void onSuccess(ServiceListResponsePacket result) {
            for (ServiceEntry entry : result.getItems()) {
                if (entry.getServiceName().equals("Park.Server")) {
                    UserSettings.getInstance().getSessionUser().setParkServerExtension(entry.getExtension());
                }
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket errorPacket) { }

        @Override
        public void onFailure(Throwable caught) { }
    }

    /**
     * Passed straight to the communication manager, like updateProfile below.
     */
    @Override
    public void getHttpSession(AsyncCallback<HttpSessionResponsePacket> callback) {
        getCommunicationManager().getHttpSession(callback);
    }

    @Override
    public void updateProfile(final ProfileUpdateFields updateFields, final AsyncCallback<ProfileUpdateResponsePacket> callback) {
        getCommunicationManager().updateProfile(updateFields,callback);
    }



}
