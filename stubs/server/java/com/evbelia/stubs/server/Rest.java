// Stand-in of the phone server for running and testing the app: the REST side under /newapi
// (services, credentials rules, password validate/change/reset, MFA, mailbox media, chat rooms,
// external web links, file upload and download, profile pictures). The session is the wwwUuid the
// CSTA sign-in handed out. Errors are {"error":{"msg":...}} with an HTTP error status.
package com.evbelia.stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class Rest implements HttpHandler {
    private final PhoneServer s;

    /** An answer other than JSON 200: an error status, or raw bytes. */
    private static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final byte[] bytes;
        final String type;

        Reply(int status, byte[] bytes, String type) {
            super(null, null, false, false);
            this.status = status;
            this.bytes = bytes;
            this.type = type;
        }
    }

    Rest(PhoneServer server) {
        s = server;
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json";
        try {
            Map<String, String> params = parse(x.getRequestURI().getRawQuery());
            byte[] content = x.getRequestBody().readAllBytes();
            String contentType = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(content, StandardCharsets.UTF_8)));
            }
            PhoneServer.log("rest <- " + x.getRequestMethod() + " " + x.getRequestURI() + " " + params);
            Object result;
            synchronized (s) {
                result = route(x, x.getRequestURI().getPath().replaceAll("/+$", ""), params, content, contentType);
            }
            body = Janus.JSON.writeValueAsBytes(result);
        } catch (Reply r) {
            status = r.status;
            body = r.bytes;
            type = r.type;
        } catch (Exception e) {
            status = 500;
            body = error(e.toString());
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange x, String path, Map<String, String> p, byte[] content, String contentType) throws Exception {
        String command = p.getOrDefault("command", "");
        if (path.equals("/newapi/upload/files")) {
            return upload(x, content);
        }
        if (path.equals("/newapi/users") && contentType.startsWith("application/json")) {
            JsonNode auth = Janus.JSON.readTree(content);
            Data.User u = s.userByLogin(auth.path("userLogin").asText());
            if (u == null || !u.password.equals(auth.path("password").asText())) {
                throw fail(401, "Invalid user name or password");
            }
            return session(u);
        }
        JsonNode data = Janus.JSON.readTree(p.getOrDefault("data", "{}"));
        switch (command) {
            case "ws_get_services":
                return map("success", true, "features", map("PRLMode", "on"),
                        "api_versions", map("cli", String.valueOf(s.data.apiVersion)));
            case "cli_get_credential_requirements":
                String rules = "At least " + s.data.minPasswordLength + " characters" + (s.data.digitsRequired ? "\nAt least one digit" : "");
                return map("success", true, "result", rules);
            case "cli_request_prl":
                Data.User forgot = s.userByLogin(data.path("userName").asText());
                if (forgot != null) {
                    PhoneServer.log("password reset link for " + forgot.login + " sent to " + forgot.email);
                }
                return map("success", forgot != null);
            case "cli_login_mfa":
                return mfa(p.getOrDefault("session", ""), data);
            case "cli_otc_resend":
                CstaConnection c = pending(p.getOrDefault("session", ""), data.path("authSessionToken").asText());
                if (c == null) {
                    return map("success", false, "otcResendResult", false);
                }
                c.pending.otc = String.format("%0" + s.data.otcLength + "d", s.random.nextInt((int) Math.pow(10, s.data.otcLength)));
                PhoneServer.log("one-time code for " + c.pending.login + ": " + c.pending.otc);
                return map("success", true, "otcResendResult", true);
            case "get_file":
                Data.Media picture = s.files.get("userpic/" + p.getOrDefault("filename", ""));
                if (picture == null) {
                    throw fail(404, "No such file");
                }
                throw new Reply(200, picture.content, "image/jpeg");
            default:
                break;
        }
        Data.User u = s.webSessions.get(p.getOrDefault("session", ""));
        if (u == null) {
            throw fail(401, "Session expired");
        }
        switch (command) {
            case "cli_validate_password":
                String problem = s.handler.passwordProblem(u, null, data.path("password").asText());
                return map("success", problem.isEmpty(), "min_length", s.data.minPasswordLength,
                        "validationResult", map("description", describe(problem), "pwdQuality", problem.isEmpty() ? "Good" : "Weak"));
            case "cli_change_user_password":
                String reason = s.handler.passwordProblem(u, data.path("old").asText(), data.path("new").asText());
                if (reason.isEmpty()) {
                    u.password = data.path("new").asText();
                    u.passwordExpired = false;
                }
                return map("success", reason.isEmpty(), "reason", reason,
                        "reasonValue", reason.equals("TooShort") ? String.valueOf(s.data.minPasswordLength) : "");
            case "cli_get_mailbox_media":
                return map("success", true, "mailboxMedia", mailbox(u, p));
            case "cli_put_media_to_trash":
            case "cli_restore_media_from_trash":
            case "cli_set_media_seen":
                for (Data.Media m : selected(u, data)) {
                    if (command.equals("cli_set_media_seen")) {
                        m.seen = data.path("isSeen").asBoolean();
                    } else {
                        m.trash = command.equals("cli_put_media_to_trash");
                    }
                    s.toUser(u, Xml.el("MailIncomingUpdateEvent").add("mailId", m.id).add("read", m.read).add("note", m.note)
                            .add("seen", m.seen).add("trash", m.trash));
                }
                return map("success", true);
            case "cli_generate_extweb_link":
                // a path on the server, as GetExtWebUrl's url: the client puts its server address before it
                return map("success", true, "link", "/extweb/" + s.nextId());
            case "cli_get_chat_rooms":
                // the web chats of visitors (PhoneServer.webChatVisitor) on the call group
                List<Object> rooms = new ArrayList<>();
                for (PhoneServer.Room r : s.rooms) {
                    if (r.group.id.equals(p.get("groupId"))) {
                        rooms.add(map("id", r.id, "name", r.visitor, "groupId", r.group.id,
                                "connectTime", r.connected == 0 ? null : r.connected, "disconnectTime", r.disconnected == 0 ? null : r.disconnected));
                    }
                }
                return map("success", true, "chatRoomsList", rooms,
                        "listInfo", map("recordsAvailable", rooms.size(), "recordsLimit", 0, "recordsReturned", rooms.size(), "recordsTotal", rooms.size()));
            case "cli_get_chat_room_info":
                return map("success", true, "roomInfo", map("id", p.get("roomId"), "type", "extWeb",
                        "owner", map("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "extension", u.ext,
                                "email", u.email, "userPresence", u.presence, "isOwner", true)));
            case "cli_download_file":
                String id = p.getOrDefault("messageId", p.getOrDefault("fileId", ""));
                Data.Media file = s.files.get(id);
                if (file == null) {
                    for (PhoneServer.Message m : s.messages) {
                        if (m.msgId.equals(id) && s.files.containsKey(m.persistId)) {
                            file = s.files.get(m.persistId);
                        }
                    }
                }
                if (file == null) {
                    throw fail(404, "No such file");
                }
                throw new Reply(200, file.content, "application/octet-stream");
            default:
                throw fail(400, "Unknown command " + command);
        }
    }

    // ---- MFA ----

    private CstaConnection pending(String session, String authSessionToken) {
        for (CstaConnection c : s.connections) {
            if (c.pending != null && session.equals(c.webSession) && authSessionToken.equals(c.authToken)) {
                return c;
            }
        }
        return null;
    }

    private Object mfa(String session, JsonNode data) throws Exception {
        CstaConnection c = pending(session, data.path("authSessionToken").asText());
        if (c == null) {
            return map("success", false, "loginResult", "", "mfaAuthResult", "mfaAuthResultBadRequest");
        }
        Data.User u = c.pending;
        String deviceId = "";
        String deviceKey = "";
        boolean ok;
        if (data.path("mfaMode").asText().equals("trustedDevice")) {
            String key = u.trustedDevices.get(data.path("trustedDeviceId").asText());
            ok = key != null && trustedDeviceCode(c.authToken, key).equals(data.path("trustedDeviceCode").asText());
        } else {
            ok = u.otc != null && u.otc.equals(data.path("otc").asText());
            if (ok && data.path("trustThisDevice").asBoolean()) {
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < 24; i++) {
                    key.append((char) ('a' + s.random.nextInt(26)));
                }
                deviceId = s.nextId();
                deviceKey = Base64.getEncoder().encodeToString(key.toString().getBytes(StandardCharsets.US_ASCII));
                u.trustedDevices.put(deviceId, deviceKey);
            }
        }
        if (!ok) {
            return map("success", true, "loginResult", "", "mfaAuthResult", "mfaAuthResultBadCredentials");
        }
        u.otc = null;
        s.later(300, () -> {
            c.event(s.handler.loginResponse("loginMFAEvent", c, u));
            s.handler.signIn(c, u);
        });
        return map("success", true, "loginResult", "loginOk", "mfaAuthResult", "mfaAuthResultOK",
                "trustedDeviceId", deviceId, "trustedDeviceKey", deviceKey);
    }

    /** What a trusted device proves itself with: PBKDF2 of its key, salted with the sign-in's token. */
    static String trustedDeviceCode(String salt, String key) throws Exception {
        byte[] saltBytes = Base64.getDecoder().decode(salt);
        char[] password = new String(Base64.getDecoder().decode(key), StandardCharsets.US_ASCII).toCharArray();
        byte[] code = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
                .generateSecret(new PBEKeySpec(password, saltBytes, 1000, saltBytes.length * 8)).getEncoded();
        StringBuilder hex = new StringBuilder();
        for (byte b : code) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- mailbox ----

    private List<Object> mailbox(Data.User u, Map<String, String> p) {
        String owner = p.getOrDefault("groupId", u.id);
        Data.CallGroup group = s.callGroup(owner);
        List<Object> items = new ArrayList<>();
        if (!owner.equals(u.id) && (group == null || !group.members.contains(u.id))) {
            return items;
        }
        for (Data.Media m : s.data.voicemails) {
            boolean trashMatches = !p.containsKey("isTrash") || m.trash == Boolean.parseBoolean(p.get("isTrash"));
            if (m.owner.equals(owner) && m.type.equals(p.getOrDefault("mediaType", "VOICEMAIL")) && trashMatches
                    && (!p.containsKey("mediaBox") || p.get("mediaBox").equals(m.to))) {
                items.add(map("callMeBackPhone", m.from, "callerName", m.fromName, "fileDuration", m.seconds, "fileName", m.id + ".wav",
                        "fromName", m.fromName, "isEmergency", false, "isPrivate", m.isPrivate, "isRead", m.read, "isSeen", m.seen,
                        "isUrgent", m.urgent, "isTrash", m.trash, "mediaId", m.id, "note", m.note, "timestamp", m.received,
                        "type", m.type, "fileFormat", "wav"));
            }
        }
        return items;
    }

    /** The media a request names: one mediaId, a mediaList, or all of a type (selectionType "All"). */
    private List<Data.Media> selected(Data.User u, JsonNode data) {
        List<String> ids = new ArrayList<>();
        if (data.has("mediaId")) {
            ids.add(data.path("mediaId").asText());
        }
        data.path("mediaList").forEach(n -> ids.add(n.asText()));
        boolean all = data.path("selectionType").asText().equals("All");
        String owner = data.path("ownerId").asText(u.id);
        List<Data.Media> out = new ArrayList<>();
        for (Data.Media m : s.data.voicemails) {
            boolean mine = m.owner.equals(u.id) || s.callGroup(m.owner) != null && s.callGroup(m.owner).members.contains(u.id);
            boolean typeMatches = !data.has("mediaType") || m.type.equals(data.path("mediaType").asText());
            if (mine && typeMatches && (ids.contains(m.id) || all && m.owner.equals(owner))) {
                out.add(m);
            }
        }
        return out;
    }

    // ---- uploads ----

    private Object upload(HttpExchange x, byte[] content) throws Exception {
        String command = String.valueOf(x.getRequestHeaders().getFirst("wwwcommand"));
        Data.User u = s.webSessions.get(String.valueOf(x.getRequestHeaders().getFirst("wwwsession")));
        if (u == null) {
            throw fail(401, "Session expired");
        }
        Data.Media file = new Data.Media();
        file.id = s.nextId();
        file.owner = u.id;
        file.content = content;
        if (command.equals("upload_user_profile_picture")) {
            u.image = u.id + "_" + file.id + ".jpg";
            s.files.put("userpic/" + u.image, file);
            s.toAll(Xml.el("AbUpdateUserEvent").add(s.abentry(u)));
            return map("success", true, "fileName", u.image);
        }
        if (!command.equals("cli_upload_file")) {
            throw fail(400, "Unknown command " + command);
        }
        // the file goes to the chat as a file message, like a text message
        JsonNode header = Janus.JSON.readTree(String.valueOf(x.getRequestHeaders().getFirst("wwwdata")));
        PhoneServer.Message m = new PhoneServer.Message();
        m.persistId = file.id;
        m.msgId = header.path("tmpMsgId").asText();
        m.from = u.id;
        m.to = header.path("chatId").asText();
        // the upload names the chat type as HTTP does (user, group, extwebuser, agentwebchat), CSTA as User, Group...
        String chatType = header.path("chatType").asText("user");
        m.recipType = chatType.equals("group") ? "Group" : chatType.equals("extwebuser") ? "ExtWeb"
                : chatType.equals("agentwebchat") ? "WebChat" : "User";
        m.text = URLDecoder.decode(header.path("name").asText(), StandardCharsets.UTF_8);
        m.timestamp = PhoneServer.now();
        m.packetType = "PTC_FILE";
        m.size = content.length;
        file.fromName = m.text;
        s.files.put(m.persistId, file);
        s.messages.add(m);
        s.toUser(u, s.handler.ack("IMS_ACCEPTED", m).attr("timestamp", m.timestamp));
        Data.Group g = s.group(m.to);
        List<String> to = m.recipType.equals("Group") && g != null ? g.members : List.of(m.to);
        for (String id : to) {
            Data.User target = s.userById(id);
            if (target != null && target != u) {
                s.toUser(target, s.handler.messageXml(m, false));
            }
        }
        return map("success", true, "messageId", m.persistId);
    }

    // ---- helpers ----

    private Object session(Data.User u) {
        for (Map.Entry<String, Data.User> e : s.webSessions.entrySet()) {
            if (e.getValue() == u) {
                return e.getKey();
            }
        }
        throw fail(401, "Not signed in");
    }

    private static String describe(String reason) {
        switch (reason) {
            case "":
                return "";
            case "TooShort":
                return "The password is too short";
            case "DigitsIsRequired":
                return "The password needs a digit";
            case "PasswordMatchesExtension":
                return "The password must not be the extension";
            case "SameNewPwd":
                return "The new password is the old one";
            default:
                return reason;
        }
    }

    private static Reply fail(int status, String message) {
        return new Reply(status, error(message), "application/json");
    }

    private static byte[] error(String message) {
        try {
            return Janus.JSON.writeValueAsBytes(map("error", map("msg", message)));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
