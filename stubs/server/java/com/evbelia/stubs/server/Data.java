// Stand-in of the phone server for running and testing the app: the data file's content (users,
// address book, services, call groups, IM groups, voicemails, faxes, greetings, call log), read
// with Jackson, plus the little state each user carries while the server runs.
package com.evbelia.stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {
    public int apiVersion = 21;
    public int pageSize = 50;
    public int greetingSlots = 4;
    public int minPasswordLength = 6;
    public boolean digitsRequired = true;
    public int otcLength = 6;
    public int otcResendDelay = 30;
    public List<User> users = new ArrayList<>();
    public List<Entry> addressBook = new ArrayList<>();
    public List<Service> services = new ArrayList<>();
    public List<CallGroup> callGroups = new ArrayList<>();
    public List<Group> imGroups = new ArrayList<>();
    public List<Media> voicemails = new ArrayList<>();
    public List<Media> faxes = new ArrayList<>();
    public List<Greeting> greetings = new ArrayList<>();
    public List<LogEntry> callLog = new ArrayList<>();

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Entry {
        public String id;
        public String firstName = "";
        public String lastName = "";
        public String ext = "";
        public String cellPhone = "";
        public String homePhone = "";
        public String email = "";
        @JsonIgnore public String image = "";

        String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class User extends Entry {
        public String login;
        public String password;
        public String sipPassword;
        public boolean mfa;
        public boolean passwordExpired;
        public List<String> buddies = new ArrayList<>();
        @JsonIgnore public String presence = "LoggedOut";
        @JsonIgnore public String presenceNote = "";
        @JsonIgnore public String mxStatus = "";
        @JsonIgnore public boolean busyAgent;
        @JsonIgnore public boolean notAvailAgent;
        @JsonIgnore public Map<String, Boolean> agentLoggedOn = new HashMap<>();
        @JsonIgnore public Map<String, String> trustedDevices = new HashMap<>();
        @JsonIgnore public String otc;
        @JsonIgnore public String mode = "local";
        @JsonIgnore public String boundPhone = "";
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Service {
        public String id;
        public String name;
        public String type;
        public String ext;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CallGroup {
        public String id;
        public String name;
        public String ext;
        public List<String> members = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Group {
        public String id;
        public String name;
        public String ownerId;
        public boolean isPrivate;
        public List<String> members = new ArrayList<>();
        @JsonIgnore public Map<String, Boolean> notify = new HashMap<>();
        @JsonIgnore public String confId = "";
        @JsonIgnore public String accessId = "";
        @JsonIgnore public String confOwner = "";
    }

    /** A voicemail, recording or fax; owner is a user id or a call group id. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Media {
        public String id;
        public String owner;
        public String to = "";
        public String from = "";
        public String fromName = "";
        public int minutesAgo;
        public int seconds = 2;
        public int tone = 440;
        public String type = "VOICEMAIL";
        public boolean read;
        public boolean seen;
        public boolean trash;
        public boolean urgent;
        public boolean isPrivate;
        public String note = "";
        public String format = "tif";
        @JsonIgnore public long received;
        @JsonIgnore public byte[] content;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Greeting {
        public String owner;
        public int index;
        public String name = "";
        public boolean active;
        public int seconds = 2;
        public int tone = 330;
        @JsonIgnore public byte[] content;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LogEntry {
        public String id;
        public String owner;
        public String direction;
        public boolean missed;
        public String from;
        public String to;
        public int minutesAgo;
        public int seconds;
        @JsonIgnore public long start;
        @JsonIgnore public long end;
    }
}
