// Stand-in of the phone server for running and testing the app: the one dispatcher of CSTA
// requests (sign-in, contacts and presence, instant messages and groups, voicemail, fax,
// greetings, agents, profile). Call control is in Calls. Replies carry the request's invoke id;
// what the client only reads from events (lists, history, presence) goes out as events (9999).
// Requests it does not know get a CSTAErrorCode reply.
package com.evbelia.stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class CstaHandler {
    private static final int CHUNK = 16 * 1024;
    private final PhoneServer s;

    CstaHandler(PhoneServer server) {
        s = server;
    }

    void handle(CstaConnection c, String id, Element r) throws Exception {
        String name = Xml.name(r);
        if (name.equals("loginRequest")) {
            login(c, id, r);
            return;
        }
        if (name.equals("keepalive")) {
            return;
        }
        if (c.user == null) {
            if (c.pending != null && (name.equals("ValidatePassword") || name.equals("ChangePassword"))) {
                password(c, id, r, c.pending);
            } else if (!name.equals("logout") && !name.equals("setBackground")) {
                c.error(id, "notSignedIn");
            }
            return;
        }
        if (s.calls.handle(c, id, name, r)) {
            return;
        }
        Data.User u = c.user;
        switch (name) {
            case "logout":
                signOut(c);
                break;
            case "setBackground":
                c.reply(id, Xml.el("setBackgroundResponse"));
                break;
            case "MonitorStart":
                c.monitorId = s.nextId();
                c.reply(id, Xml.el("MonitorStartResponse").add("monitorCrossRefID", c.monitorId));
                // the mailbox state follows once the client has taken the sign-in (it reloads its
                // stored settings, greetings included, when the sign-in succeeds)
                s.later(1500, () -> mailbox(c));
                break;
            case "MonitorStop":
                c.reply(id, Xml.el("MonitorStopResponse"));
                break;
            case "iq":
                iq(c, id, r);
                break;
            case "presence":
                u.presence = r.getAttribute("status");
                u.presenceNote = Xml.text(r, "presenceNote");
                s.presenceChanged(u);
                break;
            case "agentPresence": {
                // the agent's state in a call group it is logged on to follows, as the agent event
                Data.CallGroup role = s.callGroup(r.getAttribute("roleId"));
                String event = r.getAttribute("status").equals("Available") ? "AgentReadyEvent"
                        : r.getAttribute("status").equals("NotAvailable") ? "AgentNotReadyEvent"
                        : r.getAttribute("status").equals("WrapUp") ? "AgentWorkingAfterCallEvent" : null;
                if (role != null && event != null && u.agentLoggedOn.getOrDefault(role.id, false)) {
                    s.toUser(u, Xml.el(event).add("roleId", role.id));
                }
                break;
            }
            case "GetServiceList":
                Xml services = Xml.el("ServiceListResponse");
                for (Data.Service sv : s.data.services) {
                    services.add(Xml.el("Service").add("serviceId", sv.id).add("serviceName", sv.name)
                            .add("serviceType", sv.type).add("extension", sv.ext).add("homeSystem", "true"));
                }
                c.reply(id, services);
                break;
            case "AssignDevice":
                String type = Xml.first(r, "deviceID").getAttribute("type").toUpperCase();
                c.assign = type.equals("DEVICE") ? "DEVICE" : "ADDRESS";
                if (c.assign.equals("ADDRESS")) {
                    u.boundPhone = Xml.text(r, "deviceID");
                }
                c.reply(id, Xml.el("AssignDeviceResponse"));
                c.event(Xml.el("AssignDeviceInfo").attr("type", c.assign).add("deviceID", Xml.text(r, "deviceID")));
                break;
            case "GetWebToken":
                c.reply(id, Xml.el("GetWebTokenResponse").text(c.webSession));
                break;
            case "ValidatePassword":
            case "ChangePassword":
                password(c, id, r, u);
                break;
            case "UpdateUserParams":
                u.firstName = Xml.text(r, "firstName");
                u.lastName = Xml.text(r, "lastName");
                u.cellPhone = Xml.text(r, "cellPhone");
                u.homePhone = Xml.text(r, "homePhone");
                u.email = Xml.text(r, "email");
                c.reply(id, Xml.el("UpdateUserParamsResponse"));
                s.toAll(Xml.el("AbUpdateUserEvent").add(s.abentry(u)));
                break;
            case "UserImageDelete":
                u.image = "";
                c.reply(id, Xml.el("UserImageDeleteResponse"));
                s.toAll(Xml.el("AbUpdateUserEvent").add(s.abentry(u)));
                break;
            case "GetAgentState":
                c.reply(id, agentStates(Xml.el("GetAgentStateResponse"), u));
                break;
            case "SetAgentState":
                boolean on = Xml.text(r, "requestedAgentState").equals("loggedOn");
                Xml result = Xml.el("SetAgentStateResponse");
                for (String g : Xml.texts(r, "group")) {
                    Data.CallGroup cg = s.callGroup(g);
                    boolean ok = cg != null && cg.members.contains(u.id);
                    if (ok) {
                        u.agentLoggedOn.put(cg.id, on);
                    }
                    result.add(Xml.el("group").attr("success", ok && on).text(g));
                }
                c.reply(id, result);
                s.toUser(u, agentStates(Xml.el("AgentLoginChangeEvent"), u));
                break;
            case "GetUserPreferences":
                c.reply(id, Xml.el("GetUserPreferencesResponse").add("busyAgent", u.busyAgent).add("notAvailAgent", u.notAvailAgent));
                break;
            case "SetUserPreferences":
                u.busyAgent = Boolean.parseBoolean(Xml.text(r, "busyAgent"));
                u.notAvailAgent = Boolean.parseBoolean(Xml.text(r, "notAvailAgent"));
                c.reply(id, Xml.el("SetUserPreferencesResponse"));
                break;
            case "message":
                message(c, r);
                break;
            case "messageAck":
                messageAck(c, r);
                break;
            case "getImHistory":
            case "getImHistoryChunks":
                history(c, r, name.equals("getImHistoryChunks"));
                break;
            case "RemoveLocalHistory":
            case "RemoveGroupHistory":
                removeHistory(u, r);
                c.reply(id, Xml.el("RemoveLocalHistoryResponse"));
                break;
            case "MsgFileSend":
                fileSend(c, id, r);
                break;
            case "MsgFileReceive":
                fileReceive(c, id, r);
                break;
            default:
                if (!groups(c, id, name, r) && !media(c, id, name, r)) {
                    c.error(id, "requestNotSupported");
                }
        }
    }

    void disconnected(CstaConnection c) {
        s.connections.remove(c);
        s.webSessions.remove(c.webSession == null ? "" : c.webSession);
        if (c.user != null) {
            Data.User u = c.user;
            c.user = null;
            loggedOut(u);
        }
    }

    // ---- sign-in ----

    private void login(CstaConnection c, String id, Element r) throws Exception {
        Data.User u = s.userByLogin(Xml.text(r, "userName"));
        if (u == null) {
            c.reply(id, Xml.el("loginFailed").attr("apiversion", s.data.apiVersion).attr("Code", 3).text("Unknown user name"));
            return;
        }
        String pwd = Xml.text(r, "pwd");
        // a signed-in session signs in again with its web token (after a password change)
        boolean token = s.webSessions.get(r.getAttribute("webToken")) == u;
        if (!token && !pwd.equals(u.password) && !pwd.equals(sha1(u.password))) {
            c.reply(id, Xml.el("loginFailed").attr("apiversion", s.data.apiVersion).attr("Code", 2).text("Invalid user name or password"));
            return;
        }
        c.loginCapab = r.getAttribute("loginCapab");
        if (c.webSession != null) {
            s.webSessions.remove(c.webSession);
        }
        c.webSession = UUID.randomUUID().toString();
        c.authToken = s.token(16);
        s.webSessions.put(c.webSession, u);
        if (u.passwordExpired) {
            c.pending = u;
            c.reply(id, loginResponse("loginResponce", c, u).attr("Code", -1).text("Password expired"));
        } else if (u.mfa && u.trustedDevices.containsKey(r.getAttribute("trustedDeviceId"))) {
            c.pending = u;
            c.reply(id, loginResponse("loginResponce", c, u).attr("Code", 51));
        } else if (u.mfa) {
            c.pending = u;
            StringBuilder otc = new StringBuilder();
            for (int i = 0; i < s.data.otcLength; i++) {
                otc.append(s.random.nextInt(10));
            }
            u.otc = otc.toString();
            PhoneServer.log("one-time code for " + u.login + ": " + u.otc);
            c.reply(id, loginResponse("loginResponce", c, u).attr("Code", 50).attr("otcLength", s.data.otcLength)
                    .attr("otcDeliveryChannel", "email").attr("otcResendDelay", s.data.otcResendDelay).attr("trustedDeviceMode", "on"));
        } else {
            c.reply(id, loginResponse("loginResponce", c, u));
            signIn(c, u);
        }
    }

    /** The sign-in's answer (loginResponce), or the same as the event that ends an MFA sign-in. */
    Xml loginResponse(String root, CstaConnection c, Data.User u) {
        return Xml.el(root).attr("apiversion", s.data.apiVersion).attr("ext", u.ext).attr("userId", u.id)
                .attr("wwwUuid", c.webSession).attr("authSessionToken", c.authToken).attr("softPhonePwd", u.sipPassword)
                .attr("proto", "UDP").attr("mxport", "5060").attr("maxMsgFileSizeMb", 10).attr("maxFTFileSizeMb", 20)
                .attr("mxCapab", "sms");
    }

    /** Finishes a sign-in, also after a one-time code or a trusted device (called from REST). */
    void signIn(CstaConnection c, Data.User u) {
        c.user = u;
        c.pending = null;
        List<String> status = new ArrayList<>();
        String[][] capabilities = {{"Im", "USER_ACCEPTS_IM"}, {"BinIm", "USER_ACCEPTS_BIN_IM"},
                {"HttpFileTransfer", "USER_ACCEPTS_HTTP_FT"}, {"Video", "USER_ACCEPTS_VIDEO"}, {"WebChat", "USER_ACCEPTS_WEBCHAT"}};
        for (String[] cap : capabilities) {
            if (("|" + c.loginCapab + "|").contains("|" + cap[0] + "|")) {
                status.add(cap[1]);
            }
        }
        u.mxStatus = String.join("|", status);
        if (u.presence.equals("LoggedOut")) {
            u.presence = "Available";
        }
        s.presenceChanged(u);
    }

    private void signOut(CstaConnection c) {
        Data.User u = c.user;
        c.user = null;
        loggedOut(u);
    }

    private void loggedOut(Data.User u) {
        if (!s.online(u)) {
            u.presence = "LoggedOut";
            u.mxStatus = "";
            s.presenceChanged(u);
        }
    }

    static String sha1(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest);
    }

    /** "" when the new password is acceptable, else the reason code the client maps to a text. */
    String passwordProblem(Data.User u, String oldPassword, String newPassword) {
        if (oldPassword != null && !oldPassword.equals(u.password)) {
            return "OldPasswordMismatch";
        }
        if (newPassword.length() < s.data.minPasswordLength) {
            return "TooShort";
        }
        if (s.data.digitsRequired && !newPassword.matches(".*[0-9].*")) {
            return "DigitsIsRequired";
        }
        if (newPassword.equals(u.ext)) {
            return "PasswordMatchesExtension";
        }
        if (newPassword.equals(u.password)) {
            return "SameNewPwd";
        }
        return "";
    }

    private void password(CstaConnection c, String id, Element r, Data.User u) {
        if (Xml.name(r).equals("ValidatePassword")) {
            String reason = passwordProblem(u, null, Xml.text(r, "password"));
            c.reply(id, Xml.el("ValidatePasswordResponse").add("reason", reason)
                    .add("reasonValue", reason.equals("TooShort") ? String.valueOf(s.data.minPasswordLength) : ""));
            return;
        }
        String reason = passwordProblem(u, Xml.text(r, "old"), Xml.text(r, "new"));
        if (reason.isEmpty()) {
            u.password = Xml.text(r, "new");
            u.passwordExpired = false;
        }
        c.reply(id, Xml.el("ChangePasswordResponse").add("success", reason.isEmpty()).add("reason", reason));
    }

    // ---- contacts, presence, call log ----

    private void iq(CstaConnection c, String id, Element r) {
        Data.User u = c.user;
        switch (r.getAttribute("id")) {
            case "roster2":
                Xml list = Xml.el("contactList").add(Xml.el("contact").attr("jid", "0").attr("name", u.name())
                        .attr("phone", u.ext).attr("presence", u.presence).add("presenceNote", u.presenceNote));
                for (String b : u.buddies) {
                    Data.User buddy = s.userById(b);
                    if (buddy != null) {
                        list.add(contact(buddy));
                    }
                }
                c.event(list);
                break;
            case "addressbook":
                int index = Integer.parseInt(r.getAttribute("index"));
                List<Data.Entry> all = s.entries();
                if (index >= 0) {
                    Xml page = Xml.el("ablist").attr("size", all.size()).attr("index", index);
                    for (int i = index; i < Math.min(all.size(), index + s.data.pageSize); i++) {
                        page.add(s.abentry(all.get(i)));
                    }
                    c.event(page);
                }
                break;
            case "buddy":
                Data.User buddy = s.userById(r.getAttribute("jid"));
                if (buddy == null || buddy == u) {
                    c.error(id, "invalidDeviceID");
                } else if (r.getAttribute("type").equals("remove")) {
                    u.buddies.remove(buddy.id);
                    s.toUser(u, Xml.el("removeContact").attr("jid", buddy.id));
                } else {
                    if (!u.buddies.contains(buddy.id)) {
                        u.buddies.add(buddy.id);
                    }
                    s.toUser(u, contact(buddy));
                }
                break;
            case "calllog":
                long since = Long.parseLong(r.getAttribute("timestamp"));
                Xml log = Xml.el("callloginfo");
                for (Data.LogEntry l : s.data.callLog) {
                    if (l.owner.equals(u.id) && l.end > since) {
                        log.add(callInfo(l));
                    }
                }
                c.event(log);
                break;
            case "mode":
                u.mode = r.getAttribute("mode");
                u.boundPhone = Xml.text(r, "address");
                c.reply(id, Xml.el("iq").attr("type", "result").attr("id", "mode"));
                break;
            default:
                c.error(id, "requestNotSupported");
        }
    }

    private Xml contact(Data.User b) {
        return Xml.el("contact").attr("jid", b.id).attr("name", b.name()).attr("phone", b.ext)
                .attr("presence", b.presence).add("presenceNote", b.presenceNote);
    }

    Xml callInfo(Data.LogEntry l) {
        boolean incoming = l.direction.equals("incoming");
        Data.Entry peer = s.entryByNumber(incoming ? l.from : l.to);
        return Xml.el("callinfo").attr("direction", l.direction).attr("missed", l.missed)
                .add("connectTimestamp", l.start).add("disconnectTimestamp", l.end)
                .add("callingPartyNo", l.from).add("originalCalledPartyNo", l.to)
                .add("firstName", peer == null ? "" : peer.firstName).add("lastName", peer == null ? "" : peer.lastName)
                .add("extension", incoming ? l.from : l.to).add("record_id", l.id).add("callType", 1).add("gcid", "G" + l.id);
    }

    private Xml agentStates(Xml root, Data.User u) {
        for (Data.CallGroup g : s.data.callGroups) {
            if (g.members.contains(u.id)) {
                root.add(Xml.el("agentStateEntry").add("roleId", g.id).add("roleName", g.name).add("roleExt", g.ext)
                        .add("loggedOnState", u.agentLoggedOn.getOrDefault(g.id, false)).add("loginAvailable", true));
            }
        }
        return root;
    }

    // ---- instant messages ----

    private void message(CstaConnection c, Element r) {
        Data.User u = c.user;
        PhoneServer.Message m = new PhoneServer.Message();
        m.persistId = s.nextId();
        m.msgId = r.getAttribute("msgId");
        m.from = u.id;
        m.to = r.getAttribute("to");
        m.recipType = r.getAttribute("recipType").isEmpty() ? "User" : r.getAttribute("recipType");
        Element text = Xml.first(r, "text");
        m.text = text != null ? text.getTextContent() : r.getTextContent();
        m.timestamp = PhoneServer.now();
        s.messages.add(m);
        c.event(ack("IMS_ACCEPTED", m).attr("timestamp", m.timestamp));
        if (m.recipType.equals("User")) {
            Data.User to = s.userById(m.to);
            if (to == null) {
                s.messages.remove(m);
                c.event(ack("IMS_RECEPIENT_NOT_FOUND", m));
            } else if (s.online(to)) {
                s.toUser(to, messageXml(m, false));
            } else {
                c.event(ack("IMS_SAVED", m));
            }
        } else if (m.recipType.equals("Group")) {
            Data.Group g = s.group(m.to);
            for (String member : g == null ? new ArrayList<String>() : g.members) {
                if (!member.equals(u.id)) {
                    s.toUser(s.userById(member), messageXml(m, false));
                }
            }
        } else {
            // SMS and web visitors are outside the server: the message is handed on as sent
            m.delivered = true;
            c.event(ack("IMS_DELIVERED", m));
        }
    }

    /** A message as its addressee receives it, or (with its state) as history. */
    Xml messageXml(PhoneServer.Message m, boolean history) {
        Data.User from = s.userById(m.from);
        Xml x = Xml.el("message").attr("from", m.from).attr("name", from == null ? "" : from.name()).attr("toRecipId", m.to)
                .attr("recipType", m.recipType).attr("msgId", m.msgId).attr("persistId", m.persistId).attr("timestamp", m.timestamp)
                .attr("groupId", m.recipType.equals("Group") ? m.to : null).attr("packetType", m.packetType.isEmpty() ? null : m.packetType)
                .attr("delivered", history ? m.delivered : null).attr("seen", history ? m.seen : null);
        if (m.packetType.equals("PTC_FILE")) {
            x.add(Xml.el("file").attr("contentSize", m.size));
        }
        return x.add("text", m.text);
    }

    Xml ack(String code, PhoneServer.Message m) {
        return Xml.el("messageAck").attr("code", code).attr("msgId", m.msgId).attr("persistId", m.persistId)
                .attr("ackType", m.recipType).attr("groupId", m.recipType.equals("Group") ? m.to : null);
    }

    private PhoneServer.Message findMessage(String persistId, String msgId) {
        for (PhoneServer.Message m : s.messages) {
            if ((!persistId.isEmpty() && m.persistId.equals(persistId)) || (persistId.isEmpty() && m.msgId.equals(msgId))) {
                return m;
            }
        }
        return null;
    }

    private void messageAck(CstaConnection c, Element r) {
        Data.User u = c.user;
        String code = r.getAttribute("code");
        String to = r.getAttribute("to");
        String recipType = r.getAttribute("recipType").isEmpty() ? "User" : r.getAttribute("recipType");
        if (code.isEmpty() || code.equals("IMS_SEEN")) {
            PhoneServer.Message m = findMessage(r.getAttribute("persistId"), r.getAttribute("msgId"));
            if (m == null || m.from.equals(u.id)) {
                return;
            }
            boolean seen = code.equals("IMS_SEEN");
            if (seen ? m.seen : m.delivered) {
                return;
            }
            m.delivered = true;
            m.seen |= seen;
            s.toUser(s.userById(m.from), ack(seen ? "IMS_SEEN" : "IMS_DELIVERED", m));
        } else if (code.equals("IMS_TYPING")) {
            Element typing = Xml.first(r, "typing");
            Xml x = Xml.el("messageAck").attr("code", code).attr("from", u.id).attr("name", u.name()).attr("msgId", "")
                    .attr("persistId", "").attr("ackType", recipType).attr("groupId", recipType.equals("Group") ? to : null)
                    .add(Xml.el("typing").attr("actionStart", typing == null ? "false" : typing.getAttribute("actionStart")));
            for (Data.User target : recipients(u, to, recipType)) {
                s.toUser(target, x);
            }
        } else if (code.startsWith("IMS_WC_")) {
            webChatAnswer(u, code, Xml.text(Xml.first(r, "webchat"), "roomId"));
        } else if (code.startsWith("IMS_BIN_")) {
            // the older binary transfer: relayed to the other party, who answers the same way
            Data.User target = s.userById(to);
            if (target != null) {
                Xml x = copy(r).attr("from", u.id).attr("name", u.name()).attr("userId", u.id).attr("ackType", "User")
                        .attr("packetType", "PTC_BINARY");
                if (code.equals("IMS_BIN_REQUEST")) {
                    x.attr("persistId", s.nextId());
                }
                s.toUser(target, x);
            }
        }
    }

    // ---- web chat ----

    /** A visitor on a call group's web chat: its signed-in members are rung. */
    String webChatVisitor(Data.CallGroup g, String visitor) {
        PhoneServer.Room room = new PhoneServer.Room();
        room.id = "wc" + s.nextId();
        room.visitor = visitor;
        room.group = g;
        s.rooms.add(room);
        for (String m : g.members) {
            s.toUser(s.userById(m), webChatAck("IMS_WC_RING", room));
        }
        return room.id;
    }

    /** A visitor writes in their room: the text goes to the member who took it, while the room lasts. */
    void webChatVisitorMessage(String roomId, String text) {
        for (PhoneServer.Room room : s.rooms) {
            if (room.id.equals(roomId) && room.agent != null && room.disconnected == 0) {
                s.toUser(room.agent, Xml.el("message").attr("from", room.id).attr("name", room.visitor).attr("toRecipId", room.agent.id)
                        .attr("recipType", "WebChat").attr("msgId", s.nextId()).attr("persistId", s.nextId())
                        .attr("timestamp", PhoneServer.now()).add("text", text).add(webChat(room)));
            }
        }
    }

    private Xml webChatAck(String code, PhoneServer.Room room) {
        return Xml.el("messageAck").attr("code", code).attr("from", room.id).attr("name", room.visitor).attr("msgId", "")
                .attr("persistId", "").attr("ackType", "WebChat").attr("packetType", "PTC_WC").add(webChat(room));
    }

    private static Xml webChat(PhoneServer.Room room) {
        return Xml.el("webchat").add("roomId", room.id).add("name", room.visitor).add("callGroupId", room.group.id)
                .add("callGroupName", room.group.name);
    }

    /** A member accepts or declines a ringing web chat, or ends the one they took. */
    private void webChatAnswer(Data.User u, String code, String roomId) {
        for (PhoneServer.Room room : s.rooms) {
            if (!room.id.equals(roomId) || room.disconnected != 0) {
                continue;
            }
            if (code.equals("IMS_WC_ACCEPTED") && room.agent == null) {
                room.agent = u;
                room.connected = PhoneServer.now();
                // the other members stop ringing
                for (String m : room.group.members) {
                    if (!m.equals(u.id)) {
                        s.toUser(s.userById(m), webChatAck("IMS_WC_CANCELLED", room));
                    }
                }
            } else if (code.equals("IMS_WC_CANCELLED") && room.agent == u) {
                room.disconnected = PhoneServer.now();
                s.toUser(u, webChatAck("IMS_WC_CANCELLED", room));
            }
        }
    }

    private List<Data.User> recipients(Data.User u, String to, String recipType) {
        List<Data.User> out = new ArrayList<>();
        if (recipType.equals("Group")) {
            Data.Group g = s.group(to);
            for (String member : g == null ? new ArrayList<String>() : g.members) {
                if (!member.equals(u.id)) {
                    out.add(s.userById(member));
                }
            }
        } else if (s.userById(to) != null) {
            out.add(s.userById(to));
        }
        return out;
    }

    /** A copy of a request element, for relaying it to another user. */
    private static Xml copy(Element e) {
        Xml x = Xml.el(Xml.name(e));
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            x.attr(a.getNodeName(), a.getNodeValue());
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                x.add(copy((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE && !n.getNodeValue().trim().isEmpty()) {
                x.text(n.getNodeValue());
            }
        }
        return x;
    }

    private void history(CstaConnection c, Element r, boolean chunked) {
        Data.User u = c.user;
        long since = Long.parseLong(r.getAttribute("timestamp"));
        String recipId = Xml.text(r, "recipId");
        String recipType = Xml.text(r, "recipType").isEmpty() ? "User" : Xml.text(r, "recipType");
        List<PhoneServer.Message> found = new ArrayList<>();
        for (PhoneServer.Message m : s.messages) {
            boolean mine = recipType.equals("Group") ? m.to.equals(recipId)
                    : m.recipType.equals("User") && (m.from.equals(u.id) || m.to.equals(u.id))
                    && (recipId.isEmpty() || m.from.equals(recipId) || m.to.equals(recipId));
            if (mine && m.timestamp > since) {
                found.add(m);
            }
        }
        int from = chunked ? Integer.parseInt(Xml.text(r, "fromIndex").isEmpty() ? "0" : Xml.text(r, "fromIndex")) : 0;
        int size = chunked ? Integer.parseInt(Xml.text(r, "chunkSize").isEmpty() ? "10" : Xml.text(r, "chunkSize")) : found.size();
        Xml x = Xml.el(chunked ? "messageHistChunks" : "messageHist").attr("chunkSize", size).attr("fromIndex", from)
                .attr("totalCount", found.size());
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            x.add(messageXml(found.get(i), true));
        }
        c.event(x);
    }

    private void removeHistory(Data.User u, Element r) {
        String other = Xml.text(r, "userId");
        String group = Xml.text(r, "groupId");
        for (Iterator<PhoneServer.Message> it = s.messages.iterator(); it.hasNext(); ) {
            PhoneServer.Message m = it.next();
            // the user's own id clears all of their one-to-one history
            boolean match = group.isEmpty()
                    ? m.recipType.equals("User") && (m.from.equals(u.id) && (m.to.equals(other) || other.equals(u.id))
                    || m.to.equals(u.id) && (m.from.equals(other) || other.equals(u.id)))
                    : m.to.equals(group);
            if (match) {
                it.remove();
            }
        }
    }

    // ---- IM groups and their voice conferences ----

    private boolean groups(CstaConnection c, String id, String name, Element r) {
        Data.User u = c.user;
        Data.Group g = s.group(Xml.text(r, "groupId"));
        switch (name) {
            case "GetImGroups":
                List<Data.Group> visible = new ArrayList<>();
                for (Data.Group each : s.data.imGroups) {
                    if (!each.isPrivate || each.members.contains(u.id)) {
                        visible.add(each);
                    }
                }
                Xml list = Xml.el("ImGroupsEvent").attr("totalCount", visible.size()).attr("rowCount", visible.size());
                for (Data.Group each : visible) {
                    list.add(Xml.el("group").add("groupId", each.id).add("ownerId", each.ownerId).add("name", each.name)
                            .add("private", each.isPrivate).add("notify", each.notify.getOrDefault(u.id, true))
                            .add("conferenceId", each.confId.isEmpty() ? null : each.confId)
                            .add("conferenceOwnerId", each.confId.isEmpty() ? null : each.confOwner)
                            .add("conferenceAccessId", each.confId.isEmpty() ? null : each.accessId));
                }
                c.event(list);
                return true;
            case "AddImGroup":
                Data.Group created = new Data.Group();
                created.id = s.nextId();
                created.name = Xml.text(r, "name");
                created.ownerId = u.id;
                created.isPrivate = Boolean.parseBoolean(Xml.text(r, "private"));
                created.members.add(u.id);
                s.data.imGroups.add(created);
                c.reply(id, Xml.el("AddImGroupResponse").add("groupId", created.id));
                return true;
            default:
                break;
        }
        if (!name.matches("GetImGroupUsers|AddUserImGroup|RemoveUserImGroup|RemoveImGroup|UpdateImGroup|ChangeGroupOwner|ChangeGroupNtf"
                + "|AllocChatGroupConfId|CreateChatGroupConference|JoinChatGroupConference|GetChatGroupConfParticipants|DeleteConference"
                + "|GetExtWebUrl") && !(name.matches("MuttingConf|CancelConfParticip") && g != null)) {
            return false;
        }
        if (name.equals("GetExtWebUrl")) {
            c.reply(id, Xml.el("GetExtWebUrlResponse").attr("url", "/extweb/" + s.nextId()));
            return true;
        }
        if (g == null) {
            c.error(id, "invalidGroupId");
            return true;
        }
        String userId = Xml.text(r, "userId");
        switch (name) {
            case "GetImGroupUsers":
                Xml users = Xml.el("ImGroupUsersEvent").attr("groupId", g.id).attr("totalCount", g.members.size())
                        .attr("rowCount", g.members.size());
                for (String m : g.members) {
                    users.add(Xml.el("userId").text(m));
                }
                c.event(users);
                break;
            case "AddUserImGroup":
                if (s.userById(userId) == null) {
                    c.error(id, "invalidUserId");
                    break;
                }
                if (!g.members.contains(userId)) {
                    g.members.add(userId);
                }
                c.reply(id, Xml.el("AddUserImGroupResponse"));
                toGroup(g, Xml.el("ImGroupUserAdded").add("groupId", g.id).add("ownerId", g.ownerId).add("private", g.isPrivate)
                        .add("name", g.name).add("userId", userId));
                break;
            case "RemoveUserImGroup":
                Xml removed = Xml.el("ImGroupUserRemoved").add("groupId", g.id).add("userId", userId);
                toGroup(g, removed);
                g.members.remove(userId);
                break;
            case "RemoveImGroup":
                toGroup(g, Xml.el("ImGroupRemoved").add("groupId", g.id));
                s.data.imGroups.remove(g);
                break;
            case "UpdateImGroup":
                g.name = Xml.text(r, "name");
                g.isPrivate = Boolean.parseBoolean(Xml.text(r, "isPrivate"));
                c.reply(id, Xml.el("UpdateImGroupResponse"));
                toGroup(g, groupUpdated(g));
                break;
            case "ChangeGroupOwner":
                g.ownerId = Xml.text(r, "ownerId");
                c.reply(id, Xml.el("ChangeGroupOwnerResponse"));
                toGroup(g, groupUpdated(g));
                break;
            case "ChangeGroupNtf":
                g.notify.put(u.id, Boolean.parseBoolean(Xml.text(r, "notify")));
                c.reply(id, Xml.el("ChangeGroupNtfResponse"));
                break;
            case "AllocChatGroupConfId":
                g.accessId = "8" + g.id;
                c.reply(id, Xml.el("AllocChatGroupConfIdResponse").add("res", "Success").add("accessId", g.accessId)
                        .add("confId", s.nextId()));
                break;
            case "CreateChatGroupConference":
                g.confId = Xml.text(r, "confId");
                g.confOwner = u.id;
                if (g.accessId.isEmpty()) {
                    g.accessId = "8" + g.id;
                }
                c.reply(id, Xml.el("CreateChatGroupConferenceResponse").add("res", "Success"));
                toGroup(g, conferenceChanged(g));
                break;
            case "JoinChatGroupConference":
                boolean open = !g.confId.isEmpty();
                c.reply(id, Xml.el("JoinChatGroupConferenceResponse").add("res", open ? "Success" : "Failure"));
                if (open) {
                    for (String number : Xml.texts(r, "number")) {
                        s.calls.conferenceDial(g, number);
                    }
                }
                break;
            case "GetChatGroupConfParticipants":
                c.reply(id, Xml.el("GetChatGroupConfParticipantsResponse").add("res", "Success"));
                c.event(s.calls.participants(g));
                break;
            case "MuttingConf":
            case "CancelConfParticip":
                boolean done = s.calls.chatConference(g, name, r);
                c.reply(id, Xml.el(name + "Response").add("res", done ? "Success" : "Failure"));
                break;
            case "DeleteConference":
                c.reply(id, Xml.el("DeleteConferenceResponse").add("res", "Success"));
                s.calls.endChatConference(g);
                g.confId = "";
                toGroup(g, conferenceChanged(g));
                break;
            default:
                return false;
        }
        return true;
    }

    void toGroup(Data.Group g, Xml event) {
        for (String m : new ArrayList<>(g.members)) {
            Data.User member = s.userById(m);
            if (member != null) {
                s.toUser(member, event);
            }
        }
    }

    private static Xml groupUpdated(Data.Group g) {
        return Xml.el("ImGroupUpdated").add("groupId", g.id).add("name", g.name).add("ownerId", g.ownerId).add("private", g.isPrivate);
    }

    private static Xml conferenceChanged(Data.Group g) {
        return Xml.el("ImGroupConferenceChanged").add("groupId", g.id).add("accessId", g.accessId).add("ownerId", g.confOwner)
                .add("confId", g.confId);
    }

    // ---- voicemail, recordings, greetings, fax ----

    /** After MonitorStart: the user's greetings, voicemails and faxes, and those of their call groups. */
    private void mailbox(CstaConnection c) {
        Data.User u = c.user;
        if (u == null) {
            return;
        }
        for (int i = 1; i <= s.data.greetingSlots; i++) {
            Data.Greeting g = greeting(u, i);
            if (g != null) {
                c.event(Xml.el("GreetingReadyEvent").attr("ownerType", "user").add("index", i).add("type", "greeting")
                        .add("name", g.name));
            }
        }
        for (Data.Greeting g : s.data.greetings) {
            if (g.owner.equals(u.id) && g.active) {
                c.event(Xml.el("GreetingActiveEvent").attr("ownerType", "user").add("index", g.index));
            }
        }
        List<String> owners = new ArrayList<>();
        owners.add(u.id);
        for (Data.CallGroup cg : s.data.callGroups) {
            if (cg.members.contains(u.id)) {
                owners.add(cg.id);
            }
        }
        for (String owner : owners) {
            String ownerType = owner.equals(u.id) ? "user" : "group";
            for (Data.Media m : s.data.voicemails) {
                if (m.owner.equals(owner)) {
                    c.event(mail(m, "MailIncomingReadyEvent", ownerType));
                }
            }
            for (Data.Media f : s.data.faxes) {
                if (f.owner.equals(owner)) {
                    c.event(faxReady(f, ownerType));
                }
            }
            c.event(Xml.el("MailboxUpToDateEvent").attr("ownerType", ownerType).attr("ownerId", owner));
        }
    }

    Xml mail(Data.Media m, String root, String ownerType) {
        return Xml.el(root).attr("from", m.from).attr("fromName", m.fromName).attr("to", m.to)
                .attr("private", m.isPrivate ? "Y" : "N").attr("urgent", m.urgent ? "Y" : "N").attr("ownerId", m.owner)
                .attr("ownerType", ownerType).add("mailId", m.id).add("mediaType", m.type.equals("RECORDING") ? "Recording" : "VoiceMail")
                .add("gcid", "G" + m.id).add("received", m.received).add("duration", m.seconds).add("read", m.read)
                .add("note", m.note).add("seen", m.seen).add("trash", m.trash);
    }

    Xml faxReady(Data.Media f, String ownerType) {
        return Xml.el("FaxIncomingReadyEvent").attr("box", "Inbox").attr("from", f.from).attr("fromName", f.fromName)
                .attr("to", f.to).attr("ownerId", f.owner).attr("ownerType", ownerType).add("faxSessionID", f.id)
                .add("received", f.received).add("gcid", "G" + f.id).add("read", f.read).add("fileFormat", f.format);
    }

    private Data.Greeting greeting(Data.User u, int index) {
        for (Data.Greeting g : s.data.greetings) {
            if (g.owner.equals(u.id) && g.index == index) {
                return g;
            }
        }
        return null;
    }

    private Data.Media mediaOf(List<Data.Media> list, Data.User u, String id) {
        for (Data.Media m : list) {
            if (m.id.equals(id) && (m.owner.equals(u.id) || s.callGroup(m.owner) != null && s.callGroup(m.owner).members.contains(u.id))) {
                return m;
            }
        }
        return null;
    }

    /** The next chunk of a download: the first request starts at chunk 1, "nextChunk" goes on. */
    private Xml chunk(CstaConnection c, String key, byte[] content, Element r, String root) {
        int n = Xml.first(r, "nextChunk") == null ? 1 : c.cursors.getOrDefault(key, 0) + 1;
        int total = Math.max(1, (content.length + CHUNK - 1) / CHUNK);
        n = Math.min(n, total);
        c.cursors.put(key, n);
        byte[] part = Arrays.copyOfRange(content, (n - 1) * CHUNK, Math.min(content.length, n * CHUNK));
        return Xml.el(root).attr("chunkNumber", n).attr("totalChunks", total)
                .add("mediaContent", Base64.getEncoder().encodeToString(part));
    }

    /** Collects the chunks of an upload; returns the whole content after the last one, else null. */
    private byte[] upload(CstaConnection c, String key, Element r) {
        int n = Integer.parseInt(r.getAttribute("chunkNumber"));
        int total = Integer.parseInt(r.getAttribute("totalChunks"));
        if (n <= 1) {
            c.uploads.put(key, new ByteArrayOutputStream());
        }
        ByteArrayOutputStream out = c.uploads.computeIfAbsent(key, k -> new ByteArrayOutputStream());
        out.writeBytes(Base64.getMimeDecoder().decode(Xml.text(r, "data")));
        if (n < total) {
            return null;
        }
        c.uploads.remove(key);
        return out.toByteArray();
    }

    private boolean media(CstaConnection c, String id, String name, Element r) {
        Data.User u = c.user;
        String mailId = Xml.text(r, "mailId");
        switch (name) {
            case "MailGetListIncoming":
                Xml mails = Xml.el("MailGetListIncomingResponse");
                for (Data.Media m : s.data.voicemails) {
                    if (m.owner.equals(u.id)) {
                        mails.add(mail(m, "mail", "user"));
                    }
                }
                c.reply(id, mails);
                return true;
            case "MailReceiveIncoming": {
                Data.Media m = mediaOf(s.data.voicemails, u, Xml.text(r, "faxSessionID"));
                if (m == null) {
                    c.error(id, "invalidMailId");
                } else {
                    c.reply(id, chunk(c, "mail" + m.id, m.content, r, "MailReceiveIncomingResponse").attr("from", m.from)
                            .add("documentName", m.id + ".wav"));
                }
                return true;
            }
            case "MailCancelReceive":
                c.cursors.remove("mail" + mailId);
                c.reply(id, Xml.el("MailCancelReceiveResponse"));
                return true;
            case "MailSetStatus":
            case "UpdateVmNote":
            case "MailDeleteIncoming": {
                Data.Media m = mediaOf(s.data.voicemails, u, mailId);
                if (m == null) {
                    c.error(id, "invalidMailId");
                    return true;
                }
                if (name.equals("MailDeleteIncoming")) {
                    s.data.voicemails.remove(m);
                    c.reply(id, Xml.el("MailDeleteIncomingResponse"));
                    s.toUser(u, Xml.el("MailIncomingDeleteEvent").add("mailId", m.id));
                    return true;
                }
                if (name.equals("MailSetStatus")) {
                    m.read = Boolean.parseBoolean(Xml.text(r, "read"));
                    m.seen |= m.read;
                } else {
                    m.note = Xml.text(r, "note");
                }
                c.reply(id, Xml.el(name.equals("MailSetStatus") ? "MailSetStatusResponse" : "UpdateVmNoteResponse"));
                s.toUser(u, mailUpdated(m));
                return true;
            }
            case "MailSend":
            case "MailForward": {
                byte[] content = Xml.text(r, "data").isEmpty() ? null : upload(c, "send" + mailId, r);
                Data.Media original = mediaOf(s.data.voicemails, u, mailId);
                if (content == null && name.equals("MailForward") && original != null) {
                    content = original.content;
                }
                c.reply(id, Xml.el(name + "Response"));
                if (content != null) {
                    deliverVoicemail(c, r, content, original);
                }
                return true;
            }
            case "SendGreeting": {
                byte[] content = upload(c, "greeting" + Xml.text(r, "index"), r);
                c.reply(id, Xml.el("SendGreetingResponse"));
                if (content != null) {
                    int index = Integer.parseInt(Xml.text(r, "index"));
                    Data.Greeting g = greeting(u, index);
                    if (g == null) {
                        g = new Data.Greeting();
                        g.owner = u.id;
                        g.index = index;
                        s.data.greetings.add(g);
                    }
                    g.name = Xml.text(r, "name");
                    g.content = content;
                    s.toUser(u, Xml.el("GreetingReadyEvent").attr("ownerType", "user").add("index", index).add("type", "greeting")
                            .add("name", g.name));
                }
                return true;
            }
            case "UpdateGreeting": {
                int index = Integer.parseInt(r.getAttribute("index"));
                Data.Greeting g = greeting(u, index);
                if (g == null) {
                    c.error(id, "invalidGreeting");
                    return true;
                }
                g.name = Xml.text(r, "name");
                c.reply(id, Xml.el("UpdateGreetingResponse"));
                s.toUser(u, Xml.el("GreetingReadyEvent").attr("ownerType", "user").add("index", index).add("type", "greeting")
                        .add("name", g.name));
                return true;
            }
            case "SetActiveGreeting": {
                int index = Integer.parseInt(Xml.text(r, "index"));
                for (Data.Greeting g : s.data.greetings) {
                    if (g.owner.equals(u.id)) {
                        g.active = g.index == index;
                    }
                }
                c.reply(id, Xml.el("SetActiveGreetingResponse"));
                s.toUser(u, Xml.el("GreetingActiveEvent").attr("ownerType", "user").add("index", index));
                return true;
            }
            case "ReceiveGreeting": {
                Data.Greeting g = greeting(u, Integer.parseInt(Xml.text(r, "index")));
                if (g == null || g.content == null) {
                    c.error(id, "invalidGreeting");
                } else {
                    c.reply(id, chunk(c, "greeting" + g.index, g.content, r, "GreetingReceiveResponse"));
                }
                return true;
            }
            case "DeleteGreeting": {
                Data.Greeting g = greeting(u, Integer.parseInt(Xml.text(r, "index")));
                if (g != null) {
                    s.data.greetings.remove(g);
                }
                c.reply(id, Xml.el("GreetingDeleteResponse"));
                s.toUser(u, Xml.el("GreetingDeleteEvent").attr("ownerType", "user").add("index", Xml.text(r, "index")).add("type", "greeting"));
                return true;
            }
            default:
                return fax(c, id, name, r);
        }
    }

    private Xml mailUpdated(Data.Media m) {
        return Xml.el("MailIncomingUpdateEvent").add("mailId", m.id).add("read", m.read).add("note", m.note)
                .add("seen", m.seen).add("trash", m.trash);
    }

    /** A sent or forwarded voicemail lands in the mailbox of the extension or call group it is for. */
    private void deliverVoicemail(CstaConnection c, Element r, byte[] content, Data.Media original) {
        String to = r.getAttribute("to");
        Data.User target = s.userByExt(to);
        Data.CallGroup group = s.callGroup(to);
        String mailId = Xml.text(r, "mailId");
        if (target == null && group == null) {
            c.event(Xml.el("MailSendEvent").add("mailId", mailId).add(Xml.el("unsent").attr("res", "invalidRecipient")));
            return;
        }
        Data.Media m = new Data.Media();
        m.id = s.nextId();
        m.owner = target != null ? target.id : group.id;
        m.to = to;
        m.from = c.user.ext;
        m.fromName = c.user.name();
        m.received = PhoneServer.now();
        m.seconds = Integer.parseInt(r.getAttribute("duration").isEmpty() ? "1" : r.getAttribute("duration"));
        m.type = original != null ? original.type : "VOICEMAIL";
        m.isPrivate = r.getAttribute("private").equals("Y");
        m.urgent = r.getAttribute("urgent").equals("Y");
        m.note = Xml.text(r, "note");
        m.content = content;
        s.data.voicemails.add(m);
        if (target != null) {
            s.toUser(target, mail(m, "MailIncomingReadyEvent", "user"));
        } else {
            for (String member : group.members) {
                s.toUser(s.userById(member), mail(m, "MailIncomingReadyEvent", "group"));
            }
        }
        c.event(Xml.el("MailSendEvent").add("mailId", mailId));
    }

    private boolean fax(CstaConnection c, String id, String name, Element r) {
        Data.User u = c.user;
        switch (name) {
            case "FaxGetListIncoming":
                Xml faxes = Xml.el("FaxGetListIncomingResponse");
                for (Data.Media f : s.data.faxes) {
                    if (f.owner.equals(u.id)) {
                        faxes.add(Xml.el("fax").add("faxSessionID", f.id).add("receiveTime", f.received).add("fromNumber", f.from)
                                .add("fromName", f.fromName));
                    }
                }
                c.reply(id, faxes);
                return true;
            case "FaxReceiveIncoming": {
                Data.Media f = mediaOf(s.data.faxes, u, Xml.text(r, "faxSessionID"));
                if (f == null) {
                    c.error(id, "invalidFaxId");
                } else {
                    c.reply(id, chunk(c, "fax" + f.id, f.content, r, "FaxReceiveIncomingResponse").attr("from", f.from)
                            .add("documentName", f.id + "." + f.format).add("fileFormat", f.format));
                }
                return true;
            }
            case "FaxDeleteIncoming":
            case "FaxSetStatus": {
                Data.Media f = mediaOf(s.data.faxes, u, Xml.text(r, name.equals("FaxSetStatus") ? "faxSessionID" : "mailId"));
                if (f == null) {
                    c.error(id, "invalidFaxId");
                } else if (name.equals("FaxDeleteIncoming")) {
                    s.data.faxes.remove(f);
                    c.reply(id, Xml.el("FaxDeleteIncomingResponse"));
                    s.toUser(u, Xml.el("FaxIncomingDeleteEvent").add("faxSessionID", f.id));
                } else {
                    f.read = Boolean.parseBoolean(Xml.text(r, "read"));
                    c.reply(id, Xml.el("FaxSetStatusResponse"));
                    s.toUser(u, Xml.el("FaxIncomingUpdateEvent").add("faxSessionID", f.id).add("read", f.read));
                }
                return true;
            }
            case "FaxSend": {
                String key = "fax" + Xml.text(r, "faxId");
                String tmpId = c.cursors.containsKey(key) && !r.getAttribute("chunkNumber").equals("1")
                        ? String.valueOf(c.cursors.get(key)) : s.nextId();
                c.cursors.put(key, Integer.parseInt(tmpId));
                byte[] content = upload(c, key, r);
                c.reply(id, Xml.el("FaxSendResponse").add("faxTmpId", tmpId));
                if (content != null) {
                    c.cursors.remove(key);
                    List<String> recipients = Xml.texts(r, "recipient");
                    s.later(1000, () -> sendFax(c, tmpId, recipients, content, "tif"));
                }
                return true;
            }
            case "FaxForward": {
                Data.Media f = mediaOf(s.data.faxes, u, Xml.text(r, "faxId"));
                if (f == null) {
                    c.error(id, "invalidFaxId");
                } else {
                    c.reply(id, Xml.el("ForwardFaxResponse"));
                    sendFax(c, s.nextId(), Xml.texts(r, "recipient"), f.content, f.format);
                }
                return true;
            }
            case "FaxCancel":
            case "FaxCancelReceive":
                c.uploads.remove("fax" + Xml.text(r, "faxId"));
                c.cursors.remove("fax" + Xml.text(r, "faxId"));
                c.reply(id, Xml.el(name.equals("FaxCancel") ? "FaxCancelSendResponse" : "FaxCancelReceiveResponse"));
                return true;
            default:
                return false;
        }
    }

    /** A fax to users of this server lands in their fax box; other numbers count as sent. */
    private void sendFax(CstaConnection c, String faxId, List<String> recipients, byte[] content, String format) {
        for (String number : recipients) {
            Data.Entry e = s.entryByNumber(number);
            if (e instanceof Data.User) {
                Data.Media f = new Data.Media();
                f.id = s.nextId();
                f.owner = e.id;
                f.to = number;
                f.from = c.user.ext;
                f.fromName = c.user.name();
                f.received = PhoneServer.now();
                f.format = format;
                f.content = content;
                s.data.faxes.add(f);
                s.toUser((Data.User) e, faxReady(f, "user"));
            }
        }
        c.event(Xml.el("FaxTransmissionCompletedEvent").attr("box", "Outbox").add("eventMsgID", faxId).add("gcid", "G" + faxId)
                .add("status", recipients.isEmpty() ? "FAX_STATUS_FAILED" : "FAX_STATUS_SUCCESS").add("cause", "normal"));
    }

    // ---- files sent over CSTA (older binary transfer) ----

    private void fileSend(CstaConnection c, String id, Element r) {
        String fileId = Xml.text(r, "fileId");
        byte[] content = upload(c, "file" + fileId, r);
        if (content != null) {
            Data.Media f = new Data.Media();
            f.id = fileId;
            f.owner = c.user.id;
            f.fromName = Xml.text(r, "docName");
            f.content = content;
            s.files.put(fileId, f);
        }
        c.reply(id, Xml.el("MsgFileSendResponse").add("fileId", fileId));
    }

    private void fileReceive(CstaConnection c, String id, Element r) {
        String fileId = Xml.text(r, "fileId");
        Data.Media f = s.files.get(fileId);
        if (f == null) {
            c.error(id, "invalidFileId");
            return;
        }
        int n = c.cursors.getOrDefault("file" + fileId, 0) + 1;
        int total = Math.max(1, (f.content.length + CHUNK - 1) / CHUNK);
        c.cursors.put("file" + fileId, n >= total ? 0 : n);
        byte[] part = Arrays.copyOfRange(f.content, (n - 1) * CHUNK, Math.min(f.content.length, n * CHUNK));
        c.reply(id, Xml.el("MsgFileReceiveResponse").attr("chunkNumber", n).attr("totalChunks", total).attr("chunkSize", CHUNK)
                .add("fileId", fileId).add("data", Base64.getEncoder().encodeToString(part)));
    }
}
