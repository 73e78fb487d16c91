/*
 * Keeps the app's user, call, voicemail, presence and audio settings in one process-wide object
 * and mirrors them to the shared preferences from AppContext, mostly under the name of a
 * StorageKeys constant. getInstance creates the object with a blank session User, and loadSettings
 * must run before the fields hold stored values; it reads each key with a default, limits the
 * logging levels, and pushes voicemail greetings and playback gain into VoiceMailAsyncCallbackImpl
 * and StreamPlayer. Some setters write their key at once, while others change only the field,
 * which reaches storage when saveSettings runs. saveSettings writes nothing while no server
 * address is set, and it ends by saving the session user through saveUserSession. Call log and
 * chat history timestamps fall back to dates a number of days before now when nothing is stored.
 */
package com.evbelia.mobiledroid.utils;

import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.VoiceMailAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.services.StreamPlayer;
import com.evbelia.mobiledroid.model.User;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.model.contacts.UserStatusPresence;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.G711;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The constructor is private, so code outside the class reaches the settings only through
 * getInstance. The in-memory fields and the stored preferences can differ until loadSettings or
 * saveSettings brings them back in line.
 */
public class UserSettings {
    /**
     * Stored as its ordinal under TELECOM_MODE, and loadSettings indexes values() with the stored
     * number. Reordering or inserting constants changes what already-stored numbers mean, and a
     * number past the last constant throws ArrayIndexOutOfBoundsException on load.
     */
    public enum TelecomMode {
        FULLSCREEN_INTENT,
        SELF_MANAGED,
        SYSTEM_MANAGED
    }

    /**
     * Stored as its ordinal under CHAT_MODE and read back through values(), with the same ordering
     * rule as TelecomMode.
     */
    public enum ChatGeneration {
        OLD,
        NEW
    }

    /**
     * These initial values hold only until loadSettings replaces them. saveSettings writes both
     * back as ordinals.
     */
    public TelecomMode telecomMode = TelecomMode.FULLSCREEN_INTENT;
    public ChatGeneration chatGeneration = ChatGeneration.NEW;
    /**
     * Package-visible. It stays null when reading PRESENCE_STATUS throws on the first load, and
     * getPresenceStatus maps that null to APPEAR_OFFLINE.
     */
    String presenceStatus;
    String agentPresence;
    /**
     * Separates a greeting name from its 0/1 active flag in one stored string. String.split treats
     * it as a regular expression, but none of its characters is a regex metacharacter, so it
     * matches literally.
     */
    private static final String GREETING_DELIMITER = "%#&@&";
    /**
     * Prefix for the per-slot greeting keys, giving GREETING_0 to GREETING_3 as read by
     * getGreetingsList.
     */
    private static final String GREETING_ = "GREETING_";
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static UserSettings instance;
    private boolean useSoftPhone;
    private boolean useSoftPhoneMobile;
    private boolean useAutoLogin;
    private boolean savePassword;
    private boolean backgroundMode;
    private boolean busyAgent;
    private boolean applyLoginGroups;
    private boolean notAvailableAgent;
    private boolean useNAT;
    private boolean enableAgentRoles;
    private boolean isDisplayVoiceMailRemainTime;
    private boolean loggedOut;
    /**
     * For the port fields, zero means "not set", and the getters replace it with a default.
     */
    private int localSIPPort;
    private int mxSIPPort;
    private int rtpStartPort;
    private int addressBookSort;
    private int sipTransport;
    private int applicationLoggingLevel;
    private int softphoneLoggingLevel;
    private int remoteModeCall;
    private int remoteModeVoiceMail;
    private boolean useRemoteMode;
    private int voiceMailGainLevel;
    private int voiceMailVolume;
    private boolean enableSipLogging;
    private boolean useFcm;
    private boolean isLowLatency;
    private boolean isStereoIO;
    private boolean useAEC;
    private int tailAEC;
    private boolean isEnableReSend;
    private boolean enableAcousticEchoCanceler;
    private boolean enableNoiseSuppressor;
    private boolean enableAutomaticGainControl;

    private boolean notificationWithActions;

    // fax feature
    private boolean useFaxFeature;

    /**
     * The current trust flag. setLoggedOut reads it to decide whether the trusted-device
     * credentials survive a logout.
     */
    public boolean isTrustThisDevice() {
        return trustThisDevice;
    }

    /**
     * Writes TRUST_THIS_DEVICE at once. saveSettings also writes it again.
     */
    public void setTrustThisDevice(boolean trustThisDevice) {
        this.trustThisDevice = trustThisDevice;
        saveBoolean(StorageKeys.TRUST_THIS_DEVICE, trustThisDevice);
    }

    private boolean trustThisDevice;

    public boolean isEnableAutomaticGainControl() {
        return enableAutomaticGainControl;
    }

    /**
     * Writes its key at once. When the key is missing, loadSettings defaults this to false, while
     * echo cancelling and noise suppression default to true.
     */
    public void setEnableAutomaticGainControl(boolean enableAutomaticGainControl) {
        this.enableAutomaticGainControl = enableAutomaticGainControl;
        saveBoolean(StorageKeys.enableAutomaticGainControl, this.enableAutomaticGainControl);
    }

    public boolean isEnableAcousticEchoCanceler() {
        return enableAcousticEchoCanceler;
    }

    public void setEnableAcousticEchoCanceler(boolean enableAcousticEchoCanceler) {
        this.enableAcousticEchoCanceler = enableAcousticEchoCanceler;
        saveBoolean(StorageKeys.enableAcousticEchoCanceler, this.enableAcousticEchoCanceler);
    }

    public boolean isEnableNoiseSuppressor() {
        return enableNoiseSuppressor;
    }

    public void setEnableNoiseSuppressor(boolean enableNoiseSuppressor) {
        this.enableNoiseSuppressor = enableNoiseSuppressor;
        saveBoolean(StorageKeys.enableNoiseSuppressor, this.enableNoiseSuppressor);
    }

    public boolean isLowLatency() {
        return isLowLatency;
    }

    /**
     * Stored under the camel-case key useLowLatency; loadSettings defaults it to false.
     */
    public void setLowLatency(boolean lowLatency) {
        this.isLowLatency = lowLatency;
        saveBoolean(StorageKeys.useLowLatency, lowLatency);
    }

    public boolean isStereoIO() {
        return isStereoIO;
    }

    /**
     * Stored under useStereoIO at once; saveSettings does not write this key.
     */
    public void setStereoIO(boolean stereoIO) {
        this.isStereoIO = stereoIO;
        saveBoolean(StorageKeys.useStereoIO, stereoIO);
    }

    private String agentActiveRole;
    private String fcmToken;
    private String serverAddress;
    private String boundPhone;
    private String presenceNote;
    /**
     * Assigned only in the constructor, so getSessionUser returns the same User for the life of
     * the instance, and loadSettings fills it in place.
     */
    private User sessionUser;
    /**
     * Kept in memory by setLogWritePointer and persisted only by saveSettings.
     */
    private long logWritePointer;
    private int requestTimeout;
    private int apiVersion;
    /**
     * The history dates may be null. The getters and setters below replace null with a date a
     * number of days before now.
     */
    private Date lastCallLogUpdate;
    private Date lastIMHistoryUpdate;
    private Date lastIncomingFaxNotificationDate;
    private Date lastIncomingVoiceMailNotificationDate;

    /**
     * Builds an empty User so that getSessionUser never returns null before loadSettings. The
     * history dates start as null, and the other fields keep their Java or initializer defaults.
     */
    private UserSettings() {
        sessionUser = new User();
        lastCallLogUpdate = null;
        lastIMHistoryUpdate = null;
    }

    public boolean isEnableReSend() {
        return isEnableReSend;
    }

    public boolean isUseFaxFeature() {
        return useFaxFeature;
    }

    /**
     * Changes only the field. The value reaches storage through saveSettings.
     */
    public void setUseFaxFeature(boolean useFaxFeature) {
        this.useFaxFeature = useFaxFeature;
    }

    public boolean isNotificationWithActions() {
        return notificationWithActions;
    }

    /**
     * Memory only, like setUseFaxFeature; saveSettings writes NOTIFICATION_WITH_ACTIONS.
     */
    public void setNotificationWithActions(boolean notificationWithActions) {
        this.notificationWithActions = notificationWithActions;
    }

    /**
     * True only when both the user name and the server address are empty. For example, a stored
     * user name with a blank server address gives false.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(sessionUser.getUserName()) && StringUtils.isEmpty(serverAddress);
    }

    public boolean isNewChat() {
        return chatGeneration == ChatGeneration.NEW;
    }

    /**
     * Written at once. When the key is missing, loadSettings defaults it to true.
     */
    public void setEnableReSend(boolean enableReSend) {
        isEnableReSend = enableReSend;
        saveBoolean(StorageKeys.RE_SEND, enableReSend);
    }

    /**
     * Overwrites the fields and the session user from storage, using a default for each missing
     * key, so calling it again discards unsaved in-memory changes. The exception is the password,
     * which falls back to the value already in memory.
     */
    public void loadSettings() {
        sessionUser.setId(AppContext.getSharedPreferences().getString(StorageKeys.USER_ID.name(), ""));
        sessionUser.setUserName(AppContext.getSharedPreferences().getString(StorageKeys.USER_NAME.name(), ""));
        // A password that is not saved is kept in memory only, so a reload does not lose it.
        sessionUser.setPassword(AppContext.getSharedPreferences().getString(StorageKeys.USER_PASSWORD.name(),
                sessionUser.getPassword() != null ? sessionUser.getPassword() : ""));
        sessionUser.setPin(AppContext.getSharedPreferences().getString(StorageKeys.USER_PIN.name(), ""));
        sessionUser.setDisplayName(AppContext.getSharedPreferences().getString(StorageKeys.USER_DISPLAY_NAME.name(), ""));
        sessionUser.setMonitorId(AppContext.getSharedPreferences().getString(StorageKeys.USER_MONITOR_ID.name(), ""));
        sessionUser.setExtensionNumber(AppContext.getSharedPreferences().getString(StorageKeys.USER_EXTENSION.name(), ""));
        sessionUser.setMxPinPassword(AppContext.getSharedPreferences().getString(StorageKeys.USER_SIP_PASSWORD.name(), ""));
        sessionUser.setSmsSupported(AppContext.getSharedPreferences().getBoolean(StorageKeys.SMS_SUPPORTED.name(), false));
        // When the keys are missing, the size limits come from the AppConst defaults.
        sessionUser.setMaxCstaFileSizeMb(AppContext.getSharedPreferences().getLong(StorageKeys.MAX_FILE_MESSAGE_SIZE.name(), AppConst.MAX_CSTA_FILE_SIZE_MB));
        sessionUser.setMaxHttpFileSizeMb(AppContext.getSharedPreferences().getInt(StorageKeys.MAX_HTTP_FILE_MESSAGE_SIZE.name(), AppConst.MAX_HTTP_FILE_SIZE_MB));
        // The session SIP transport defaults to 1, which is separate from the sipTransport field
        // read further down.
        sessionUser.setSipTransport(AppContext.getSharedPreferences().getInt(StorageKeys.SESSION_SIP_TRANSPORT.name(), 1));
        // This fallback calls getMxSIPPort before mxSIPPort and sipTransport are read below. It
        // therefore uses values left from an earlier load, which is AppConst.DEFAULT_MX_SIP_PORT
        // on the first load, since both fields start at zero.
        sessionUser.setSipPort(AppContext.getSharedPreferences().getInt(StorageKeys.SESSION_SIP_PORT.name(), getMxSIPPort()));
        sessionUser.setWebSession(AppContext.getSharedPreferences().getString(StorageKeys.WEB_SESSION.name(), ""));
        sessionUser.setTrustedDeviceId(AppContext.getSharedPreferences().getString(StorageKeys.TRUSTED_DEVICE_ID.name(), ""));
        sessionUser.setTrustedDeviceKey(AppContext.getSharedPreferences().getString(StorageKeys.TRUSTED_DEVICE_KEY.name(), ""));
        // Hands the four greeting slots to VoiceMailAsyncCallbackImpl through a static setter.
        VoiceMailAsyncCallbackImpl.setGreetingsList(getGreetingsList());

        trustThisDevice = AppContext.getSharedPreferences().getBoolean(StorageKeys.TRUST_THIS_DEVICE.name(), false);
        useSoftPhone = AppContext.getSharedPreferences().getBoolean(StorageKeys.USE_SOFT_PHONE.name(), true);
        useSoftPhoneMobile = AppContext.getSharedPreferences().getBoolean(StorageKeys.USE_SOFT_PHONE_MOBILE.name(), true);
        useAutoLogin = AppContext.getSharedPreferences().getBoolean(StorageKeys.USE_AUTO_LOGIN.name(), false);
        savePassword = AppContext.getSharedPreferences().getBoolean(StorageKeys.SAVE_PASSWORD.name(), false);
        boundPhone = AppContext.getSharedPreferences().getString(StorageKeys.BOUND_PHONE.name(), "");
        serverAddress = AppContext.getSharedPreferences().getString(StorageKeys.SERVER_ADDRESS.name(), "");
        // The default is the ordinal of FULLSCREEN_INTENT, the same mode the field initializer
        // uses.
        int telecomModeIndex = AppContext.getSharedPreferences().getInt(StorageKeys.TELECOM_MODE.name(), TelecomMode.FULLSCREEN_INTENT.ordinal());

        telecomMode = TelecomMode.values()[telecomModeIndex];

        // The default is the ordinal of NEW, matching the field initializer.
        int chatModeIndex = AppContext.getSharedPreferences().getInt(StorageKeys.CHAT_MODE.name(), ChatGeneration.NEW.ordinal());

        chatGeneration = ChatGeneration.values()[chatModeIndex];

        // Defaults to 3 when nothing has been stored through setApiVersion.
        apiVersion = AppContext.getSharedPreferences().getInt(StorageKeys.API_VERSION.name(), 3);

        isEnableReSend = AppContext.getSharedPreferences().getBoolean(StorageKeys.RE_SEND.name(), true);

        // getString throws ClassCastException when the key holds a value of another type. The
        // catch removes the key, so the next load gets AVAILABLE, while presenceStatus keeps its
        // previous value for now.
        try {
            presenceStatus = AppContext.getSharedPreferences()
                    .getString(StorageKeys.PRESENCE_STATUS.name(), StatusPresence.AVAILABLE.name());
        } catch (Exception e) {
            e.printStackTrace();
            Editor editor = AppContext.getSharedPreferences().edit();
            editor.remove(StorageKeys.PRESENCE_STATUS.name());
            editor.commit();
        }
        // Not protected like the read above, so a non-string value here would propagate out of
        // loadSettings.
        agentPresence = AppContext.getSharedPreferences().getString(StorageKeys.AGENT_PRESENCE.name(), StatusPresence.AVAILABLE.name());
        // Defaults to 30, and getRequestTimeout also returns 30 for any stored value below 1.
        requestTimeout = AppContext.getSharedPreferences().getInt(StorageKeys.REQUEST_TIMEOUT.name(), 30);
        useNAT = AppContext.getSharedPreferences().getBoolean(StorageKeys.USE_NAT.name(), false);
        localSIPPort = AppContext.getSharedPreferences().getInt(StorageKeys.LOCAL_SIP_PORT.name(), 5062);
        mxSIPPort = AppContext.getSharedPreferences().getInt(StorageKeys.MX_SIP_PORT.name(), AppConst.DEFAULT_MX_SIP_PORT);
        rtpStartPort = AppContext.getSharedPreferences().getInt(StorageKeys.RTP_START_PORT.name(), AppConst.DEFAULT_RTP_START_PORT);
        // Defaults to 4, the transport for which getMxSIPPort prefers the session user's port.
        sipTransport = AppContext.getSharedPreferences().getInt(StorageKeys.SIP_TRANSPORT.name(), 4);
        applicationLoggingLevel = AppContext.getSharedPreferences().getInt(StorageKeys.APPLICATION_LOGGING_LEVEL.name(), 3);
        softphoneLoggingLevel = AppContext.getSharedPreferences().getInt(StorageKeys.SOFTPHONE_LOGGING_LEVEL.name(), 2);
        enableSipLogging = AppContext.getSharedPreferences().getBoolean(StorageKeys.ENABLE_SIP_LOGGING.name(), false);
        useRemoteMode = AppContext.getSharedPreferences().getBoolean(StorageKeys.USE_REMOTE_MODE.name(), false);
        remoteModeCall = AppContext.getSharedPreferences().getInt(StorageKeys.REMOTE_MODE_CALL.name(), 15);
        remoteModeVoiceMail = AppContext.getSharedPreferences().getInt(StorageKeys.REMOTE_MODE_VOICE_MAIL.name(), 30);
        presenceNote = AppContext.getSharedPreferences().getString(StorageKeys.PRESENCE_NOTE.name(), "");
        logWritePointer = AppContext.getSharedPreferences().getLong(StorageKeys.LOG_WRITE_POINTER.name(), 0);
        // A missing key gives Date(0), the epoch, rather than null, so getters for the fax and
        // voicemail notification dates never return null after a load.
        lastIncomingFaxNotificationDate =
                new Date(AppContext.getSharedPreferences().getLong(StorageKeys.LAST_INCOMING_FAX_NOTIFICATION_DATE.name(), 0));
        lastIncomingVoiceMailNotificationDate =
                new Date(AppContext.getSharedPreferences().getLong(StorageKeys.LAST_INCOMING_VOICE_MAIL_NOTIFICATION_DATE.name(), 0));

        // A stored value of zero means no date. setLastCallLogUpdate(null) then sets a date ten
        // days before now and writes it back to storage.
        long lastCallUpdate = AppContext.getSharedPreferences().getLong(StorageKeys.LAST_CALL_LOG_UPDATE.name(), 0);

        if (lastCallUpdate != 0) {
            lastCallLogUpdate = new Date(lastCallUpdate);
        } else {
            setLastCallLogUpdate(null);
        }

        long lastIMUpdate = AppContext.getSharedPreferences().getLong(StorageKeys.LAST_IM_HISTORY_UPDATE.name(), 0);

        // Unlike the call log branch, a stored zero here gives a date 30 days before now, kept in
        // memory only.
        if (lastIMUpdate != 0) {
            lastIMHistoryUpdate = new Date(lastIMUpdate);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, -30);
            lastIMHistoryUpdate = calendar.getTime();
        }

        enableAgentRoles = AppContext.getSharedPreferences().getBoolean(StorageKeys.ENABLE_AGENT_ROLES.name(), false);
        busyAgent = AppContext.getSharedPreferences().getBoolean(StorageKeys.BUSY_AGENT.name(), false);
        applyLoginGroups = AppContext.getSharedPreferences().getBoolean(StorageKeys.APPLY_LOGIN_GROUPS.name(), false);
        notAvailableAgent = AppContext.getSharedPreferences().getBoolean(StorageKeys.NOT_AVAILABLE_AGENT.name(), false);
        agentActiveRole = AppContext.getSharedPreferences().getString(StorageKeys.ACTIVE_ROLE.name(), "");
        voiceMailGainLevel = AppContext.getSharedPreferences().getInt(StorageKeys.VOICE_MAIL_GAIN_LEVEL.name(), 7);
        voiceMailVolume = AppContext.getSharedPreferences().getInt(StorageKeys.VOICE_MAIL_VOLUME.name(), 20);
        isDisplayVoiceMailRemainTime = AppContext.getSharedPreferences().getBoolean(StorageKeys.IS_DISPLAY_VM_REMAINS_TIME.name(), false);
        // Start acoustic echo canceling
        useAEC = AppContext.getSharedPreferences().getBoolean(StorageKeys.USE_AEC.name(), true);
        tailAEC = AppContext.getSharedPreferences().getInt(StorageKeys.TAIL_AEC.name(), 200);
        // End acoustic echo canceling

        addressBookSort = AppContext.getSharedPreferences().getInt(StorageKeys.ADDRESS_BOOK_SORT.name(), 0);
        fcmToken = AppContext.getSharedPreferences().getString(StorageKeys.FCM_TOKEN.name(), "");
        useFcm = AppContext.getSharedPreferences().getBoolean(StorageKeys.USE_FCM.name(), true);
        backgroundMode = AppContext.getSharedPreferences().getBoolean(StorageKeys.BACKGROUND_MODE.name(), false);
        loggedOut = AppContext.getSharedPreferences().getBoolean(StorageKeys.LOGGED_OUT.name(), false);
        // When the key is missing, this defaults to true on API level 24 and above and to false
        // below.
        notificationWithActions = AppContext.getSharedPreferences().getBoolean(StorageKeys.NOTIFICATION_WITH_ACTIONS.name(),
                            Build.VERSION.SDK_INT > 23);
        useFaxFeature = AppContext.getSharedPreferences().getBoolean(StorageKeys.USE_FAX_FEATURE.name(), false);
        // Start acoustic echo canceling
        enableAcousticEchoCanceler = AppContext.getSharedPreferences()
                .getBoolean(StorageKeys.enableAcousticEchoCanceler.name(), true);
        enableNoiseSuppressor = AppContext.getSharedPreferences()
                .getBoolean(StorageKeys.enableNoiseSuppressor.name(), true);

        enableAutomaticGainControl = AppContext.getSharedPreferences()
                .getBoolean(StorageKeys.enableAutomaticGainControl.name(), false);

        isStereoIO = AppContext.getSharedPreferences()
                .getBoolean(StorageKeys.useStereoIO.name(), false);

        isLowLatency = AppContext.getSharedPreferences()
                .getBoolean(StorageKeys.useLowLatency.name(), false);
        // End acoustic echo canceling

        if (applicationLoggingLevel > 3) {
            applicationLoggingLevel = 3;
        }

        if (softphoneLoggingLevel > 3) {
            softphoneLoggingLevel = 2;
        }

        // The gain comes from the volume measured as decibels below 30. For example, the default
        // volume 20 passes -10 to G711.dBtoV, volume 30 passes 0, and a volume above 30 passes a
        // positive value.
        StreamPlayer.gainLevel = G711.dBtoV(-(30 - voiceMailVolume));
        Logger.info(getClass(), "loadSettings for: " + sessionUser.getExtensionNumber());
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
        saveInteger(StorageKeys.API_VERSION, apiVersion);
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The instance it returns
     * holds defaults until loadSettings runs.
     */
    public static synchronized UserSettings getInstance() {
        if (instance == null) {
            instance = new UserSettings();
        }

        return instance;
    }

    public boolean isUseSoftPhone() {
        return useSoftPhone;
    }

    /**
     * Changes only the field. saveSettings writes USE_SOFT_PHONE, and the same holds for the other
     * setters here that call no save helper.
     */
    public void setUseSoftPhone(boolean useSoftPhone) {
        this.useSoftPhone = useSoftPhone;
    }

    public boolean isUseSoftPhoneMobile() {
        return useSoftPhoneMobile;
    }

    public void setUseSoftPhoneMobile(boolean useSoftPhoneMobile) {
        this.useSoftPhoneMobile = useSoftPhoneMobile;
    }

    public String getBoundPhone() {
        return boundPhone;
    }

    public void setBoundPhone(String boundPhone) {
        this.boundPhone = boundPhone;
        // Written at once, and saveSettings writes it again.
        saveString(StorageKeys.BOUND_PHONE, boundPhone);
    }

    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * Appends the fixed suffix to the stored address, so "host:8443" gives "host:8443/newapi". A
     * null address yields "null/newapi".
     */
    public String getServerAddressNewApi() {
        String result = serverAddress + "/newapi";
        Logger.debug(getClass(), "result: " + result + ", address: " + serverAddress);
        return result;
    }

    public void setServerAddress(String serverAddress) {
        // Memory only. saveSettings writes nothing at all while this stays blank.
        this.serverAddress = serverAddress;
    }

    public User getSessionUser() {
        return sessionUser;
    }

    public boolean isUseAutoLogin() {
        return useAutoLogin;
    }

    public void setUseAutoLogin(boolean useAutoLogin) {
        this.useAutoLogin = useAutoLogin;
    }

    public boolean isSavePassword() {
        return savePassword;
    }

    public void setSavePassword(boolean savePassword) {
        this.savePassword = savePassword;
    }

    /**
     * Any stored value below 1 is treated as unset. For example, 0 or -5 give 30.
     */
    public int getRequestTimeout() {
        if (requestTimeout < 1) {
            return 30;
        } else {
            return requestTimeout;
        }
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public boolean isUseNAT() {
        return useNAT;
    }

    public void setUseNAT(boolean useNAT) {
        this.useNAT = useNAT;
    }

    /**
     * Only zero selects 5062; a negative value is returned as stored.
     */
    public int getLocalSIPPort() {
        if (localSIPPort == 0) {
            return 5062;
        } else {
            return localSIPPort;
        }
    }

    public void setLocalSIPPort(int localSIPPort) {
        this.localSIPPort = localSIPPort;
    }

    /**
     * Writes slot i as name, delimiter and a 0/1 active flag. For example, an active greeting
     * named "Office" at index 0 stores "Office%#&@&1" under GREETING_0. A null name or the literal
     * "null" removes the slot. Slots at or past the list size are left untouched, and these writes
     * go through apply, so they are asynchronous.
     */
    public void setGreetingsList(List<Greeting> greetingsList) {
        for (int i = 0; i < greetingsList.size(); i++) {
            int isActive = greetingsList.get(i).isActive() ? 1 : 0;
            String greetingName = greetingsList.get(i).getName();

            if (greetingName != null && !greetingName.equals("null")) {
                String value = greetingName + GREETING_DELIMITER + isActive;
                saveString(GREETING_ + i, value);
            } else {
                removePair(GREETING_ + i);
            }
        }
    }

    /**
     * Always returns four greetings, one per slot, whose media ids run from "1" to "4" as slot
     * index plus one. An empty or missing slot yields a Greeting with only its media id set.
     */
    private List<Greeting> getGreetingsList() {
        List<Greeting> greetings = new ArrayList<>(4);

        for (int i = 0; i < 4; i++) {
            String value = AppContext.getSharedPreferences().getString(GREETING_ + i, "");
            Greeting greeting = new Greeting();

            if (value != null && !value.isEmpty()) {
                // Expects the "name, delimiter, flag" form that setGreetingsList writes. Index 1
                // holds the flag, and only "1" marks the greeting active.
                String[] splitStr = value.split(GREETING_DELIMITER);
                greeting.setName(splitStr[0]);
                greeting.setActive(Integer.parseInt(splitStr[1]) == 1);
            }

            greeting.setMediaId(String.valueOf(i + 1));
            greetings.add(greeting);
        }

        return greetings;
    }

    /**
     * With transport 4 and a nonzero session port, the session user's port wins over the
     * configured one. Otherwise a configured zero falls back to AppConst.DEFAULT_MX_SIP_PORT. For
     * example, transport 4 with session port 0 goes on to the configured port.
     */
    public int getMxSIPPort() {
        if ((sipTransport == 4) && (sessionUser.getSipPort() != 0)) {
            // Transport 4 uses the port stored in the user session
            return sessionUser.getSipPort();
        }

        if (mxSIPPort == 0) {
            return AppConst.DEFAULT_MX_SIP_PORT;
        } else {
            return mxSIPPort;
        }
    }

    public void setMxSIPPort(int mxSIPPort) {
        this.mxSIPPort = mxSIPPort;
    }

    /**
     * Zero selects AppConst.DEFAULT_RTP_START_PORT; any other value is returned unchanged.
     */
    public int getRtpStartPort() {
        if (rtpStartPort == 0) {
            return AppConst.DEFAULT_RTP_START_PORT;
        } else {
            return rtpStartPort;
        }
    }

    public void setRtpStartPort(int rtpStartPort) {
        this.rtpStartPort = rtpStartPort;
    }

    public int getSipTransport() {
        return sipTransport;
    }

    /**
     * Written at once. It also changes which branch getMxSIPPort takes.
     */
    public void setSipTransport(int sipTransport) {
        this.sipTransport = sipTransport;
        saveInteger(StorageKeys.SIP_TRANSPORT, sipTransport);
    }

    public int getApplicationLoggingLevel() {
        return applicationLoggingLevel;
    }

    public void setApplicationLoggingLevel(int applicationLoggingLevel) {
        this.applicationLoggingLevel = applicationLoggingLevel;
    }

    public int getSoftphoneLoggingLevel() {
        return softphoneLoggingLevel;
    }

    public void setSoftphoneLoggingLevel(int softphoneLoggingLevel) {
        this.softphoneLoggingLevel = softphoneLoggingLevel;
    }

    public boolean isEnableSipLogging() {
        return enableSipLogging;
    }

    public void setEnableSipLogging(boolean enableSipLogging) {
        this.enableSipLogging = enableSipLogging;
    }

    /**
     * Null occurs only when the presence read in loadSettings failed before any value was set; it
     * reports APPEAR_OFFLINE instead.
     */
    public String getPresenceStatus() {
        if (presenceStatus == null) {
            return UserStatusPresence.APPEAR_OFFLINE.name();
        }

        return presenceStatus;
    }

    /**
     * Persisted at once, and saveSettings does not write this key. A null status is stored as
     * null, which removes the key.
     */
    public void setPresenceStatus(String status) {
        presenceStatus = status;
        saveString(StorageKeys.PRESENCE_STATUS, presenceStatus);
    }

    public void setAgentPresence(String status) {
        agentPresence = status;
        saveString(StorageKeys.AGENT_PRESENCE, status);
    }

    public String getAgentPresence() {
        return agentPresence;
    }

    public boolean isUseRemoteMode() {
        return useRemoteMode;
    }

    public void setUseRemoteMode(boolean useRemoteMode) {
        this.useRemoteMode = useRemoteMode;
    }

    public int getRemoteModeCall() {
        return remoteModeCall;
    }

    public void setRemoteModeCall(int remoteModeCall) {
        this.remoteModeCall = remoteModeCall;
    }

    public int getRemoteModeVoiceMail() {
        return remoteModeVoiceMail;
    }

    public void setRemoteModeVoiceMail(int remoteModeVoiceMail) {
        this.remoteModeVoiceMail = remoteModeVoiceMail;
    }

    public Date getLastCallLogUpdate() {
        return lastCallLogUpdate;
    }

    /**
     * Stores one second past the given date, so 12:00:00 becomes 12:00:01. A null date becomes ten
     * days before now. Either way the resulting time is written to LAST_CALL_LOG_UPDATE at once.
     */
    public void setLastCallLogUpdate(Date lastCallLogUpdate) {
        if (lastCallLogUpdate != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(lastCallLogUpdate);
            c.add(Calendar.SECOND, 1);
            lastCallLogUpdate = c.getTime();
        } else {
            lastCallLogUpdate = getDefaultHistoryDate();
        }

        this.lastCallLogUpdate = lastCallLogUpdate;
        saveLong(StorageKeys.LAST_CALL_LOG_UPDATE, (lastCallLogUpdate != null) ? lastCallLogUpdate.getTime() : 0);
    }

    /**
     * Fills a null field with ten days before now, in memory only. This differs from the 30-day
     * default that loadSettings uses when the stored value is zero.
     */
    public Date getLastIMHistoryUpdate() {
        if (lastIMHistoryUpdate == null) {
            lastIMHistoryUpdate = getDefaultHistoryDate();
        }

        return lastIMHistoryUpdate;
    }

    /**
     * Adds one second like the call log setter, but a null is kept as null and written as zero.
     * The getter then reports ten days back, and the next loadSettings reports 30 days back.
     */
    public void setLastIMHistoryUpdate(Date lastIMHistoryUpdate) {
        if (lastIMHistoryUpdate != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(lastIMHistoryUpdate);
            c.add(Calendar.SECOND, 1);
            lastIMHistoryUpdate = c.getTime();
        }

        this.lastIMHistoryUpdate = lastIMHistoryUpdate;
        saveLong(StorageKeys.LAST_IM_HISTORY_UPDATE,
                    (lastIMHistoryUpdate != null) ? lastIMHistoryUpdate.getTime() : 0);
    }

    /**
     * A null date is stored as zero, which loadSettings turns into the epoch Date rather than
     * null.
     */
    public void setLastIncomingFaxNotificationDate(Date lastIncomingFaxNotificationDate) {
        this.lastIncomingFaxNotificationDate = lastIncomingFaxNotificationDate;
        saveLong(StorageKeys.LAST_INCOMING_FAX_NOTIFICATION_DATE,
                    lastIncomingFaxNotificationDate != null ? lastIncomingFaxNotificationDate.getTime() : 0);
    }

    public Date getLastIncomingFaxNotificationDate() {
        return lastIncomingFaxNotificationDate;
    }

    /**
     * Same storage rule as the fax date: null is written as zero and read back as Date(0).
     */
    public void setLastIncomingVoiceMailNotificationDate(Date lastIncomingVoiceMailNotificationDate) {
        this.lastIncomingVoiceMailNotificationDate = lastIncomingVoiceMailNotificationDate;
        saveLong(StorageKeys.LAST_INCOMING_VOICE_MAIL_NOTIFICATION_DATE,
                    lastIncomingVoiceMailNotificationDate != null ? lastIncomingVoiceMailNotificationDate.getTime() : 0);
    }

    public Date getLastIncomingVoiceMailNotificationDate() {
        return lastIncomingVoiceMailNotificationDate;
    }

    public String getPresenceNote() {
        return presenceNote;
    }

    public void setPresenceNote(String presenceNote) {
        this.presenceNote = presenceNote;
        saveString(StorageKeys.PRESENCE_NOTE, presenceNote);
    }

    public long getLogWritePointer() {
        return logWritePointer;
    }

    /**
     * Memory only; saveSettings writes LOG_WRITE_POINTER.
     */
    public void setLogWritePointer(long logWritePointer) {
        this.logWritePointer = logWritePointer;
    }

    public boolean isEnableAgentRoles() {
        return enableAgentRoles;
    }

    /**
     * Memory only, like the busy and not-available agent flags. saveSettings persists all three.
     */
    public void setEnableAgentRoles(boolean enableAgentRoles) {
        this.enableAgentRoles = enableAgentRoles;
    }

    public boolean isBusyAgent() {
        return busyAgent;
    }

    public void setBusyAgent(boolean busyAgent) {
        this.busyAgent = busyAgent;
    }

    public boolean isApplyLoginGroups() {
        return applyLoginGroups;
    }

    public void setApplyLoginGroups(boolean applyLoginGroups) {
        this.applyLoginGroups = applyLoginGroups;
        // Unlike the neighbouring agent flags, this one is written at once.
        saveBoolean(StorageKeys.APPLY_LOGIN_GROUPS, applyLoginGroups);
    }

    public boolean isNotAvailableAgent() {
        return notAvailableAgent;
    }

    public void setNotAvailableAgent(boolean notAvailableAgent) {
        this.notAvailableAgent = notAvailableAgent;
    }

    public String getAgentActiveRole() {
        return agentActiveRole;
    }

    /**
     * Written at once. saveSettings also writes ACTIVE_ROLE again.
     */
    public void setAgentActiveRole(String role) {
        this.agentActiveRole = role;
        saveString(StorageKeys.ACTIVE_ROLE, role);
    }

    public int getVoiceMailGainLevel() {
        return voiceMailGainLevel;
    }

    public void setVoiceMailGainLevel(int voiceMailGainLevel) {
        this.voiceMailGainLevel = voiceMailGainLevel;
        saveInteger(StorageKeys.VOICE_MAIL_GAIN_LEVEL, voiceMailGainLevel);
    }

    // Start acoustic echo canceling
    public boolean isUseAEC() {
        return useAEC;
    }

    public void setUseAEC(boolean useAEC) {
        this.useAEC = useAEC;
        saveBoolean(StorageKeys.USE_AEC, useAEC);
    }

    public int getTailAEC() {
        return tailAEC;
    }

    public void setTailAEC(int tailAEC) {
        this.tailAEC = tailAEC;
        saveInteger(StorageKeys.TAIL_AEC, tailAEC);
    }

    // end acoustic echo canceling
    public int getVoiceMailVolume() {
        return voiceMailVolume;
    }

    public void setVoiceMailVolume(int voiceMailVolume) {
        // Persisted at once. Within this class, StreamPlayer.gainLevel is recomputed from the
        // volume only in loadSettings.
        this.voiceMailVolume = voiceMailVolume;
        saveInteger(StorageKeys.VOICE_MAIL_VOLUME, voiceMailVolume);
    }

    public void setAddressBookSort(int addressBookSort) {
        this.addressBookSort = addressBookSort;
        // Persisted only here; saveSettings does not write ADDRESS_BOOK_SORT.
        saveInteger(StorageKeys.ADDRESS_BOOK_SORT, addressBookSort);
    }

    public int getAddressBookSort() {
        return addressBookSort;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    /**
     * Persisted only here; saveSettings does not write FCM_TOKEN.
     */
    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
        saveString(StorageKeys.FCM_TOKEN, fcmToken);
    }

    @Deprecated
    public boolean isUseFcm() {
        return useFcm;
    }

    @Deprecated
    public void setUseFcm(boolean useFcm) {
        this.useFcm = useFcm;
        saveBoolean(StorageKeys.USE_FCM, useFcm);
    }

    public boolean isBackgroundMode() {
        return backgroundMode;
    }

    /**
     * Written at once and logged, so mode changes show up in the log.
     */
    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
        saveBoolean(StorageKeys.BACKGROUND_MODE, backgroundMode);
        Logger.info(getClass(), String.format("backgroundMode=%s", backgroundMode));
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    /**
     * On logout without a trusted device, the session user's trusted-device id and key are cleared
     * in memory. Stored copies are removed only when saveUserSession later writes these nulls,
     * which requires a non-blank user name and password.
     */
    public void setLoggedOut(boolean is) {
        loggedOut = is;
        saveBoolean(StorageKeys.LOGGED_OUT, is);

        if (is && !trustThisDevice) {
            sessionUser.setTrustedDeviceId(null);
            sessionUser.setTrustedDeviceKey(null);
        }
    }

    /**
     * Replaces the whole stored list with a JSON array of the collection's elements, so two roles
     * "A" and "B" store ["A","B"]; it does not merge with earlier selections.
     */
    public void addSelectedAgentRole(Collection selectedAgentRole) {
        final JSONArray jsonArray = new JSONArray(selectedAgentRole);

        saveString(StorageKeys.SELECTED_AGENT_ROLES, jsonArray.toString());
    }

    /**
     * Matches a role by exact, case-sensitive string equality. A missing or empty value and a
     * value that is not a JSON array all give false; the latter also prints the parse error.
     */
    public boolean hasSelectedAgentRole(String role) {
        boolean result = false;
        String value = AppContext.getSharedPreferences().getString(StorageKeys.SELECTED_AGENT_ROLES.name(), "");

        if (!StringUtils.isEmpty(value)) {
            try {
                JSONArray jsonArray = new JSONArray(value);

                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString converts a non-string element, such as a number, to its text
                    // before comparing.
                    if (jsonArray.getString(i).equals(role)) {
                        result = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public boolean isDisplayVoiceMailRemainTime() {
        return isDisplayVoiceMailRemainTime;
    }

    public void setDisplayVoiceMailRemainTime(boolean displayVoiceMailRemainTime) {
        isDisplayVoiceMailRemainTime = displayVoiceMailRemainTime;
        saveBoolean(StorageKeys.IS_DISPLAY_VM_REMAINS_TIME, displayVoiceMailRemainTime);
    }

    /**
     * Writes the in-memory fields to storage one key at a time, each with its own commit. The
     * session user's fields follow through saveUserSession. Keys persisted only by their setters,
     * such as FCM_TOKEN and ADDRESS_BOOK_SORT, are not written here.
     */
    public void saveSettings() {
        Logger.info(getClass(), "Save user settings: " + toString());

        // With a blank server address nothing is written, including the session user and the
        // logout flag.
        if (StringUtils.isBlank(serverAddress)) {
            Logger.info(getClass(), "Saving state aborted. User credentials is empty" + toString());
            return;
        }

        saveBoolean(StorageKeys.RE_SEND, isEnableReSend);
        // Enums are stored by ordinal, matching the values() lookup in loadSettings.
        saveInteger(StorageKeys.TELECOM_MODE, telecomMode.ordinal());
        saveInteger(StorageKeys.CHAT_MODE, chatGeneration.ordinal());
        saveBoolean(StorageKeys.TRUST_THIS_DEVICE, trustThisDevice);
        saveBoolean(StorageKeys.USE_SOFT_PHONE, useSoftPhone);
        saveBoolean(StorageKeys.USE_SOFT_PHONE_MOBILE, useSoftPhoneMobile);
        saveBoolean(StorageKeys.USE_AUTO_LOGIN, useAutoLogin);
        saveBoolean(StorageKeys.SAVE_PASSWORD, savePassword);
        saveString(StorageKeys.BOUND_PHONE, boundPhone);
        saveString(StorageKeys.PRESENCE_NOTE, presenceNote);
        saveString(StorageKeys.SERVER_ADDRESS, serverAddress);
        saveInteger(StorageKeys.REQUEST_TIMEOUT, requestTimeout);
        saveBoolean(StorageKeys.USE_NAT, useNAT);
        saveInteger(StorageKeys.LOCAL_SIP_PORT, localSIPPort);
        saveInteger(StorageKeys.MX_SIP_PORT, mxSIPPort);
        saveInteger(StorageKeys.RTP_START_PORT, rtpStartPort);
        saveInteger(StorageKeys.SIP_TRANSPORT, sipTransport);
        saveInteger(StorageKeys.APPLICATION_LOGGING_LEVEL, applicationLoggingLevel);
        saveInteger(StorageKeys.SOFTPHONE_LOGGING_LEVEL, softphoneLoggingLevel);
        saveBoolean(StorageKeys.ENABLE_SIP_LOGGING, enableSipLogging);
        saveBoolean(StorageKeys.USE_REMOTE_MODE, useRemoteMode);
        saveInteger(StorageKeys.REMOTE_MODE_CALL, remoteModeCall);
        saveInteger(StorageKeys.REMOTE_MODE_VOICE_MAIL, remoteModeVoiceMail);
        // Null dates are written as zero, so they reload as the epoch for the notification dates
        // and as the default history dates for the call log and chat.
        saveLong(StorageKeys.LAST_INCOMING_FAX_NOTIFICATION_DATE,
                    lastIncomingFaxNotificationDate != null ? lastIncomingFaxNotificationDate.getTime() : 0);
        saveLong(StorageKeys.LAST_INCOMING_VOICE_MAIL_NOTIFICATION_DATE,
                    lastIncomingVoiceMailNotificationDate != null ? lastIncomingVoiceMailNotificationDate.getTime() : 0);
        saveLong(StorageKeys.LAST_CALL_LOG_UPDATE, (lastCallLogUpdate != null) ? lastCallLogUpdate.getTime() : 0);
        saveLong(StorageKeys.LAST_IM_HISTORY_UPDATE, (lastIMHistoryUpdate != null) ? lastIMHistoryUpdate.getTime() : 0);
        saveBoolean(StorageKeys.ENABLE_AGENT_ROLES, enableAgentRoles);
        saveBoolean(StorageKeys.BUSY_AGENT, busyAgent);
        saveBoolean(StorageKeys.NOT_AVAILABLE_AGENT, notAvailableAgent);
        saveBoolean(StorageKeys.APPLY_LOGIN_GROUPS, applyLoginGroups);
        saveString(StorageKeys.ACTIVE_ROLE, agentActiveRole);
        saveInteger(StorageKeys.VOICE_MAIL_GAIN_LEVEL, voiceMailGainLevel);
        saveInteger(StorageKeys.VOICE_MAIL_VOLUME, voiceMailVolume);
        saveBoolean(StorageKeys.IS_DISPLAY_VM_REMAINS_TIME, isDisplayVoiceMailRemainTime);
        // Start acoustic echo canceling
        saveBoolean(StorageKeys.USE_AEC, useAEC);
        saveInteger(StorageKeys.TAIL_AEC, tailAEC);
        // End acoustic echo canceling
        saveLong(StorageKeys.LOG_WRITE_POINTER, logWritePointer);
        saveBoolean(StorageKeys.NOTIFICATION_WITH_ACTIONS, notificationWithActions);
        saveBoolean(StorageKeys.USE_FAX_FEATURE, useFaxFeature);

        // The session is saved after the general settings, and LOGGED_OUT is written last.
        saveUserSession();
        saveBoolean(StorageKeys.LOGGED_OUT, loggedOut);
    }

    /**
     * The session SIP transport and port are always written. The identity and credential fields
     * are written only when both user name and password are non-blank, and the password only when
     * it is to be saved.
     */
    public void saveUserSession() {
        // The transport and port feed the SESSION_SIP_TRANSPORT and SESSION_SIP_PORT reads at the
        // start of loadSettings.
        saveInteger(StorageKeys.SESSION_SIP_TRANSPORT, sessionUser.getSipTransport());
        saveInteger(StorageKeys.SESSION_SIP_PORT, sessionUser.getSipPort());
        Logger.info(getClass(), "Save user session: " +
                    sessionUser.getExtensionNumber() + " sip : " + sessionUser.getSipTransport() + ": " +
                    sessionUser.getSipPort());

        if (StringUtils.isBlank(sessionUser.getUserName()) || StringUtils.isBlank(sessionUser.getPassword())) {
            Logger.info(getClass(), "Saving user state aborted. User credentials is empty: " + toString());
            return;
        }

        saveString(StorageKeys.USER_ID, sessionUser.getId());
        saveString(StorageKeys.USER_NAME, sessionUser.getUserName());
        // Passing null to putString removes the key. With saving turned off, the stored password
        // therefore disappears, and the next loadSettings keeps the password already in memory.
        saveString(StorageKeys.USER_PASSWORD, savePassword ? sessionUser.getPassword() : null);
        saveString(StorageKeys.USER_PIN, sessionUser.getPin());
        saveString(StorageKeys.USER_DISPLAY_NAME, sessionUser.getDisplayName());
        saveString(StorageKeys.USER_MONITOR_ID, sessionUser.getMonitorId());
        saveString(StorageKeys.WEB_SESSION, sessionUser.getWebSession());
        saveString(StorageKeys.TRUSTED_DEVICE_ID, sessionUser.getTrustedDeviceId());
        saveString(StorageKeys.TRUSTED_DEVICE_KEY, sessionUser.getTrustedDeviceKey());

        // An empty extension leaves any previously stored extension in place instead of clearing
        // it.
        if (!StringUtils.isEmpty(sessionUser.getExtensionNumber())) {
            saveString(StorageKeys.USER_EXTENSION, sessionUser.getExtensionNumber());
        }

        saveString(StorageKeys.USER_SIP_PASSWORD, sessionUser.getMxPinPassword());
        saveBoolean(StorageKeys.SMS_SUPPORTED, sessionUser.isSmsSupported());
        saveLong(StorageKeys.MAX_FILE_MESSAGE_SIZE, sessionUser.getMaxCstaFileSizeMb());
        saveInteger(StorageKeys.MAX_HTTP_FILE_MESSAGE_SIZE, sessionUser.getMaxHttpFileSizeMb());
    }

    /**
     * After this, the call log date is ten days before now, both in memory and in storage. The
     * chat date is null in memory and zero in storage: the getter reports ten days back, while the
     * next loadSettings gives 30. The presence note is stored as empty.
     */
    public void resetSettings() {
        // sync reset
        setLastCallLogUpdate(null);
        setLastIMHistoryUpdate(null);

        setPresenceNote("");
    }

    /**
     * Uses the device's default calendar and time zone; the result is now minus ten calendar days.
     */
    private Date getDefaultHistoryDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -10);
        return calendar.getTime();
    }

    /**
     * Uses apply, so the removal happens asynchronously, unlike the commit used by the StorageKeys
     * helpers.
     */
    private void removePair(String key) {
        Editor editor = AppContext.getSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Takes a raw key string for the greeting slots and writes through apply, so it returns before
     * the value reaches disk.
     */
    private void saveString(String key, String value) {
        Editor editor = AppContext.getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Each helper opens its own editor and commits synchronously, blocking until the write
     * finishes. A call such as saveSettings therefore performs one disk write per key.
     */
    protected void saveBoolean(StorageKeys key, boolean value) {
        Editor editor = AppContext.getSharedPreferences().edit();
        editor.putBoolean(key.name(), value);
        editor.commit();
    }

    protected void saveString(StorageKeys key, String value) {
        Editor editor = AppContext.getSharedPreferences().edit();
        editor.putString(key.name(), value);
        editor.commit();
    }

    protected void saveInteger(StorageKeys key, int value) {
        Editor editor = AppContext.getSharedPreferences().edit();
        editor.putInt(key.name(), value);
        editor.commit();
    }

    protected void saveLong(StorageKeys key, long value) {
        Editor editor = AppContext.getSharedPreferences().edit();
        editor.putLong(key.name(), value);
        editor.commit();
    }

    /**
     * Lists a subset of the settings for the log lines in saveSettings and saveUserSession. No
     * user name, password or PIN is included.
     */
    @Override
    public String toString() {
        return new StringBuffer()
                .append("useSoftPhone(Wi-Fi)=" + useSoftPhone + ", ")
                .append("useSoftPhoneMobile=" + useSoftPhoneMobile + ", ")
                .append("useAutoLogin=" + useAutoLogin + ", ")
                .append("savePassword=" + savePassword + ", ")
                .append("boundPhone=" + boundPhone + ", ")
                .append("serverAddress=" + serverAddress + ", ")
                .append("requestTimeout=" + requestTimeout + ", ")
                .append("mxSIPPort=" + mxSIPPort + ", ")
                .append("localSIPPort=" + localSIPPort + ", ")
                .append("rtpStartPort=" + rtpStartPort + ", ")
                .append("SIP transport=" + sipTransport + ", ")
                .append("use FCM=" + useFcm + ", ")
                .append("useRemoteMode=" + useRemoteMode + ".")
                .append("loggedOut=" + loggedOut + ".")
                .toString();
    }

    /**
     * Each constant's name() is the preference key, so renaming a constant orphans the value
     * stored under its old name. The order of the constants does not matter, because values are
     * stored by name.
     */
    public enum StorageKeys {
        USER_ID,
        USER_NAME,
        USER_PASSWORD,
        USER_PIN,
        PRESENCE_STATUS,
        USE_SOFT_PHONE,
        USE_SOFT_PHONE_MOBILE,
        USE_AUTO_LOGIN,
        SAVE_PASSWORD,
        BOUND_PHONE,
        SERVER_ADDRESS,
        REQUEST_TIMEOUT,
        USE_NAT,
        LOCAL_SIP_PORT,
        MX_SIP_PORT,
        RTP_START_PORT,
        APPLICATION_LOGGING_LEVEL,
        SOFTPHONE_LOGGING_LEVEL,
        USE_REMOTE_MODE,
        REMOTE_MODE_CALL,
        REMOTE_MODE_VOICE_MAIL,
        LAST_CALL_LOG_UPDATE,
        PRESENCE_NOTE,
        LOG_WRITE_POINTER,
        LAST_INCOMING_FAX_NOTIFICATION_DATE,
        LAST_INCOMING_VOICE_MAIL_NOTIFICATION_DATE,
        ENABLE_AGENT_ROLES,
        BUSY_AGENT,
        NOT_AVAILABLE_AGENT,
        ACTIVE_ROLE,
        AGENT_PRESENCE,
        VOICE_MAIL_GAIN_LEVEL,
        SELECTED_AGENT_ROLES,
        IS_DISPLAY_VM_REMAINS_TIME,
        VOICE_MAIL_VOLUME,
        USE_AEC,
        TAIL_AEC,
        LAST_IM_HISTORY_UPDATE,
        ADDRESS_BOOK_SORT,
        SIP_TRANSPORT,
        FCM_TOKEN,
        USE_FCM,
        BACKGROUND_MODE,
        USER_DISPLAY_NAME,
        ENABLE_SIP_LOGGING,
        USER_MONITOR_ID,
        USER_EXTENSION,
        USER_SIP_PASSWORD,
        SMS_SUPPORTED,
        LOGGED_OUT,
        HTTP_UUID,
        TELECOM_MODE,
        API_VERSION,
        CHAT_MODE,
        SESSION_SIP_TRANSPORT,
        SESSION_SIP_PORT,
        MAX_FILE_MESSAGE_SIZE,
        MAX_HTTP_FILE_MESSAGE_SIZE,
        APPLY_LOGIN_GROUPS,
        RE_SEND,
        NOTIFICATION_WITH_ACTIONS,
        USE_FAX_FEATURE,
        WEB_SESSION,
        TRUSTED_DEVICE_ID,
        TRUSTED_DEVICE_KEY,
        TRUST_THIS_DEVICE,

        /**
         * These camel-case constants are stored under exactly these names, which differ in style
         * from the other keys.
         */
        enableAutomaticGainControl,
        enableAcousticEchoCanceler,
        enableNoiseSuppressor,
        useLowLatency,
        useStereoIO
    }
}
