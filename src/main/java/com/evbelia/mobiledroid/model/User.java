/*
 * Mutable bean holding one user's identity, extension, credentials, SIP transport and port, web
 * and auth session values, trusted-device data and file-size limits. It has no persistence or
 * serialization of its own. Three setters, for the extension number, display name and MX PIN
 * password, return early on input that StringUtils.isEmpty reports as empty, so a later partial
 * update cannot blank a value already known. Every other setter overwrites unconditionally, null
 * included.
 */
package com.evbelia.mobiledroid.model;

import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.utils.AppConst;
import com.evbelia.mobiledroid.utils.StringUtils;

public class User {

    private String id;

    /**
     * Mx contact
     */
    private ContactMX contactMX;

    private String extensionNumber;

    /**
     * Display name
     */
    private String displayName = "";

    /**
     * Password
     */
    private String password;

    /**
     * Pin
     */
    private String pin;

    private String userName;

    private String mxPinPassword;

    private String parkServerExtension;

    private String monitorId;

    private boolean isSmsSupported;

    /**
     * Kept as a raw int with no range check; it is 0 until setSipTransport is called, and no
     * meaning is attached to the value in this class.
     */
    private int sipTransport;

    /**
     * Starts at 0 until set; setSipPort stores any int without checking the port range.
     */
    private int sipPort;

    private String uuid;

    private String webSession;

    private String trustedDeviceId;

    private String authSessionToken;

    private String trustedDeviceKey;

    private String imageProfile;

    /**
     * Max size for CSTA files in megabytes
     */
    private long maxCstaFileSizeMb = AppConst.MAX_CSTA_FILE_SIZE_MB;

    /**
     * Max size for HTTP files in megabytes
     */
    private int maxHttpFileSizeMb = AppConst.MAX_HTTP_FILE_SIZE_MB;

    public String getExtensionNumber() {
        return extensionNumber;
    }

    public void setExtensionNumber(String extensionNumber) {
        // Empty input returns early and keeps the previous value, so this setter cannot clear the
        // extension; for example setExtensionNumber("") after "201" leaves "201".
        if (StringUtils.isEmpty(extensionNumber)) return;
        this.extensionNumber = extensionNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        // Same guard as the extension: an empty name is dropped, and the old name stays, which is
        // the empty string if nothing was set before.
        if (StringUtils.isEmpty(displayName)) return;
        this.displayName = displayName;
    }

    public String getParkServerExtension() {
        return parkServerExtension;
    }

    public void setParkServerExtension(String parkServerExtension) {
        this.parkServerExtension = parkServerExtension;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ContactMX getContactMX() {
        return contactMX;
    }

    public void setContactMX(ContactMX contactMX) {
        this.contactMX = contactMX;
    }

    public String getMxPinPassword() {
        return mxPinPassword;
    }

    public void setMxPinPassword(String mxPinPassword) {
        // Empty values are dropped here too, unlike setPassword and setPin, which store whatever
        // they receive.
        if (StringUtils.isEmpty(mxPinPassword)) return;
        this.mxPinPassword = mxPinPassword;
    }

    public boolean isSmsSupported() {
        return isSmsSupported;
    }

    public void setSmsSupported(boolean smsSupported) {
        isSmsSupported = smsSupported;
    }

    public int getSipTransport() {
        return sipTransport;
    }

    public void setSipTransport(int sipTransport) {
        this.sipTransport = sipTransport;
    }

    public int getSipPort() {
        return sipPort;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWebSession() {
        return webSession;
    }

    public void setWebSession(String webSession) {
        this.webSession = webSession;
    }

    public String getTrustedDeviceId() {
        return trustedDeviceId;
    }

    public void setTrustedDeviceId(String trustedDeviceId) {
        this.trustedDeviceId = trustedDeviceId;
    }

    public void setAuthSessionToken(String token) {
        this.authSessionToken = token;
    }

    public String getAuthSessionToken() {
        return authSessionToken;
    }

    public void setTrustedDeviceKey(String trustedDeviceKey) {
        this.trustedDeviceKey = trustedDeviceKey;
    }

    public String getTrustedDeviceKey() {
        return trustedDeviceKey;
    }

    /**
     * The CSTA limit is a long while the HTTP limit is an int; both are megabyte counts seeded
     * from AppConst, and neither setter validates the value.
     */
    public long getMaxCstaFileSizeMb() {
        return maxCstaFileSizeMb;
    }

    public void setMaxCstaFileSizeMb(long maxCstaFileSizeMb) {
        this.maxCstaFileSizeMb = maxCstaFileSizeMb;
    }

    public int getMaxHttpFileSizeMb() {
        return maxHttpFileSizeMb;
    }

    public void setMaxHttpFileSizeMb(int maxHttpFileSizeMb) {
        this.maxHttpFileSizeMb = maxHttpFileSizeMb;
    }
}
