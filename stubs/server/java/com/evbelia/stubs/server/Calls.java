// Stand-in of the phone server for running and testing the app: calls and the CSTA call events
// that follow from what the clients ask (make, answer, clear, hold, retrieve, deflect, transfer,
// park and pick up, conferences, recording). A call to a signed-in user rings that user; other
// numbers and services answer by themselves after a moment. Each party sees the call under its
// own connection (its leg's call id and its own extension). Softphone legs run through Janus.
package com.evbelia.stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

final class Calls {
    private static final long AUTO_ANSWER_MILLIS = 2000;
    private static final long RING_TIMEOUT_MILLIS = 30000;
    private static final long RINGING_MILLIS = 500;

    private final PhoneServer s;
    private final List<Call> calls = new ArrayList<>();

    static final class Party {
        String ext;
        String name;
        String leg;
        String serviceClass = "SERVICE_PERSON";
        Data.User user;
        boolean connected;
        boolean held;
        boolean muted;
        boolean auto;
        long connectedAt;
        long recordingSince;
        /** The softphone leg when the user's device is the Janus gateway, and the SDP it offered. */
        Janus.Handle janus;
        String sdp;
        String parkId;
        /** Who parked the call in this park slot. */
        String parkedBy;
        /** The DTMF digits the leg's softphone sent. */
        final StringBuilder dtmf = new StringBuilder();
    }

    static final class Call {
        String gcid;
        Party caller;
        Party called;
        final List<Party> parties = new ArrayList<>();
        long start = PhoneServer.now();
        String confId;
        Data.Group chatGroup;

        Party byLeg(String leg) {
            for (Party p : parties) {
                if (p.leg.equals(leg)) {
                    return p;
                }
            }
            return null;
        }

        Party other(Party p) {
            for (Party o : parties) {
                if (o != p) {
                    return o;
                }
            }
            return null;
        }
    }

    Calls(PhoneServer server) {
        s = server;
    }

    boolean handle(CstaConnection c, String id, String name, Element r) {
        Data.User u = c.user;
        String leg = Xml.text(r, "callID");
        Call call = byLeg(leg);
        Party p = call == null ? null : call.byLeg(leg);
        switch (name) {
            case "MakeCall":
                makeCall(c, id, Xml.text(r, "calledDirectoryNumber"));
                return true;
            case "GetSessions":
                Xml sessions = Xml.el("GetSessionsResponse");
                for (Call each : calls) {
                    for (Party mine : each.parties) {
                        if (mine.user == u) {
                            Party answering = each.parties.stream().filter(x -> x != each.caller && x.connected).findFirst().orElse(null);
                            sessions.add(Xml.el("session").add(conn("Connection", each, mine)).add(device("callingDevice", each.caller))
                                    .add(device("calledDevice", each.called)).add(answering == null ? null : device("answeringDevice", answering))
                                    .add("callingDisplayName", each.caller.name).add("answeringDisplayName", answering == null ? "" : answering.name)
                                    .add("connectTimestamp", mine.connected ? mine.connectedAt : 0).add("state", mine.connected ? "connected" : "alerting")
                                    .add("direction", mine == each.caller ? "outgoing" : "incoming"));
                        }
                    }
                }
                c.reply(id, sessions);
                return true;
            case "GetParkedCallsList":
                Xml parked = Xml.el("ParkedCallsList");
                for (Call each : calls) {
                    for (Party slot : each.parties) {
                        if (slot.parkId != null) {
                            parked.add(parkInfo("ParkSlotInfo", each, slot));
                        }
                    }
                }
                c.reply(id, parked);
                return true;
            case "MuttingConf":
            case "CancelConfParticip":
                if (!Xml.text(r, "groupId").isEmpty()) {
                    return false;
                }
                Call conference = byParticipant(Xml.text(r, name.equals("MuttingConf") ? "id" : "participId"));
                if (conference == null) {
                    c.error(id, "invalidParticipant");
                    return true;
                }
                Party member = conference.byLeg(Xml.text(r, name.equals("MuttingConf") ? "id" : "participId"));
                c.reply(id, Xml.el(name + "Response"));
                if (name.equals("MuttingConf")) {
                    member.muted = Boolean.parseBoolean(Xml.text(r, "mute"));
                    toParties(conference, participant("ConfUpdParticipEvent", conference, member));
                } else {
                    clear(conference, member);
                }
                return true;
            default:
                break;
        }
        if (!name.matches("AnswerCall|ClearConnection|DeflectCall|HoldCall|RetrieveCall|SingleStepTransferCall|TransferCall|ParkCall"
                + "|StartRecording|StopRecording|CreateConfFromCalls|JoinConf")) {
            return false;
        }
        if (name.matches("CreateConfFromCalls|JoinConf")) {
            leg = Xml.text(r, name.equals("JoinConf") ? "callId" : "ownerCallId");
            call = byLeg(leg);
            p = call == null ? null : call.byLeg(leg);
        }
        if (p == null || p.user != u) {
            c.error(id, "invalidCallID");
            return true;
        }
        switch (name) {
            case "AnswerCall":
                c.reply(id, Xml.el("AnswerCallResponse"));
                if (c.assign.equals("DEVICE")) {
                    p.janus = s.janus.device(u, this);
                }
                answer(call, p);
                break;
            case "ClearConnection":
                c.reply(id, Xml.el("ClearConnectionResponse"));
                clear(call, p);
                break;
            case "DeflectCall":
                c.reply(id, Xml.el("DeflectCallResponse"));
                String destination = Xml.text(r, "newDestination");
                call.parties.remove(p);
                send(p, cleared(call, p, p));
                for (Party v : call.parties) {
                    send(v, Xml.el("DivertedEvent").add(conn("connection", call, v)).add(device("divertingDevice", p))
                            .add(Xml.el("newDestination").add("deviceIdentifier", destination)));
                }
                if (destination.isEmpty()) {
                    end(call, p);
                } else {
                    dial(call, destination);
                }
                break;
            case "HoldCall":
            case "RetrieveCall":
                boolean hold = name.equals("HoldCall");
                p.held = hold;
                c.reply(id, Xml.el(hold ? "HoldCallResponce" : "RetrieveCallResponce"));
                String tag = hold ? "heldConnection" : "retrievedConnection";
                String by = hold ? "holdingDevice" : "retrievingDevice";
                send(p, Xml.el(hold ? "HeldEvent" : "RetrievedEvent").add(conn(tag, call, p)).add(device(by, p)));
                for (Party o : call.parties) {
                    if (o != p) {
                        send(o, Xml.el(hold ? "HoldEvent" : "RetrieveEvent").add(conn(tag, call, o)).add(device(by, p)));
                    }
                }
                break;
            case "SingleStepTransferCall":
                Party stays = call.other(p);
                String to = Xml.text(r, "transferredTo");
                c.reply(id, Xml.el("SingleStepTransferCallResponse").add(Xml.el("transferredCall")
                        .add("callID", stays == null ? "" : stays.leg).add("deviceID", to)));
                if (stays == null) {
                    end(call, p);
                    break;
                }
                leave(call, p, p);
                call.caller = stays;
                dial(call, to);
                break;
            case "TransferCall":
                attendantTransfer(c, id, r, call, p);
                break;
            case "ParkCall":
                park(c, id, call, p);
                break;
            case "StartRecording":
            case "StopRecording":
                boolean start = name.equals("StartRecording");
                c.reply(id, Xml.el(name + "Response"));
                if (!start && p.recordingSince > 0) {
                    saveRecording(call, p);
                }
                p.recordingSince = start ? PhoneServer.now() : 0;
                recordingState(p);
                break;
            case "CreateConfFromCalls":
            case "JoinConf":
                c.reply(id, Xml.el(name + "Response"));
                List<String> others = name.equals("JoinConf") ? List.of(leg) : Xml.texts(r, "callId");
                Call target = name.equals("JoinConf") ? byAccess(Xml.text(r, "accessId"), u) : call;
                conference(target == null ? call : target, others, u);
                break;
            default:
                return false;
        }
        return true;
    }

    // ---- placing and answering ----

    private void makeCall(CstaConnection c, String id, String number) {
        if (number.startsWith("pickup")) {
            pickUp(c, id, number.substring("pickup".length()));
            return;
        }
        Call call = newCall(userParty(c.user));
        c.reply(id, Xml.el("MakeCallResponse").add(Xml.el("callingDevice").add("callID", call.caller.leg).add("deviceID", call.caller.ext)));
        dial(call, number);
    }

    /** A call placed from a softphone leg: "call" on the user's Janus handle. */
    Call janusCall(Janus.Handle h, String number, String sdp) {
        if (number.startsWith("pickup")) {
            return janusPickUp(h, number.substring("pickup".length()), sdp);
        }
        Party caller = userParty(h.user);
        caller.janus = h;
        caller.sdp = sdp;
        Call call = newCall(caller);
        s.janus.sipEvent(h, "calling", caller.leg, call.gcid, null, null);
        // the far end rings a moment after the softphone's INVITE went out, as over a network
        s.later(RINGING_MILLIS, () -> {
            if (calls.contains(call)) {
                dial(call, number);
            }
        });
        return call;
    }

    /** The softphone answered the call the server offered it ("accept" with its SDP answer). */
    void janusAccepted(Janus.Handle h, String sdp) {
        Party p = byJanus(h);
        if (p != null) {
            Call call = callOf(p);
            p.sdp = sdp;
            s.janus.webrtcUp(h);
            Party caller = call.caller;
            if (caller != p && caller.janus != null) {
                s.janus.sipEvent(caller.janus, "accepted", caller.leg, call.gcid, p, Janus.jsep("answer", sdp));
                s.janus.webrtcUp(caller.janus);
            }
        }
    }

    void janusHangup(Janus.Handle h) {
        Party p = byJanus(h);
        if (p != null) {
            clear(callOf(p), p);
        }
    }

    /** A DTMF digit the softphone sent in its call. */
    void janusDtmf(Janus.Handle h, String digit) {
        Party p = byJanus(h);
        if (p != null) {
            p.dtmf.append(digit);
        }
    }

    boolean busy(Janus.Handle h) {
        return byJanus(h) != null;
    }

    private Call newCall(Party caller) {
        Call call = new Call();
        call.gcid = "G" + caller.leg;
        call.caller = caller;
        caller.connected = true;
        caller.connectedAt = PhoneServer.now();
        call.parties.add(caller);
        calls.add(call);
        return call;
    }

    private Party userParty(Data.User u) {
        Party p = new Party();
        p.user = u;
        p.ext = u.ext;
        p.name = u.name();
        p.leg = s.nextId();
        return p;
    }

    /** Rings whoever the number reaches: a user, the members of a call group, a service or an outside line. */
    private void dial(Call call, String number) {
        List<Party> ring = new ArrayList<>();
        Data.User user = s.userByExt(number);
        Data.CallGroup group = s.callGroup(number);
        Data.Group chat = chatConferenceByAccess(number);
        if (user != null) {
            ring.add(userParty(user));
            call.called = ring.get(0);
        } else if (group != null && group.ext.equals(number)) {
            call.called = service(number, group.name, "SERVICE_CALL_GROUP");
            for (String m : group.members) {
                Data.User member = s.userById(m);
                if (member != null && member != call.caller.user && s.online(member)) {
                    ring.add(userParty(member));
                }
            }
        } else if (chat != null) {
            call.chatGroup = chat;
            call.called = service("zcnf." + chat.accessId, chat.name, "SERVICE_CONFERENCE");
            ring.add(call.called);
        } else {
            Data.Service vm = s.service("VoiceMail");
            Data.Entry known = s.entryByNumber(number);
            call.called = vm != null && (vm.ext.equals(number) || number.equals("voicemail")) ? service(number, vm.name, "SERVICE_VM")
                    : service(number, known == null ? number : known.name(), "SERVICE_PERSON");
            ring.add(call.called);
        }
        call.parties.addAll(ring);
        for (Party v : call.parties) {
            if (v == call.caller) {
                send(v, delivered(call, v, call.caller, call.called));
            } else if (ring.contains(v)) {
                send(v, delivered(call, v, call.caller, v));
            }
        }
        for (Party p : ring) {
            if (p.auto) {
                s.later(AUTO_ANSWER_MILLIS, () -> answer(call, p));
            }
        }
        s.later(ring.isEmpty() ? AUTO_ANSWER_MILLIS : RING_TIMEOUT_MILLIS, () -> {
            if (calls.contains(call) && ring.stream().noneMatch(p -> p.connected)) {
                end(call, call.called);
            }
        });
    }

    private Party service(String ext, String name, String serviceClass) {
        Party p = new Party();
        p.ext = ext;
        p.name = name;
        p.serviceClass = serviceClass;
        p.leg = s.nextId();
        p.auto = true;
        return p;
    }

    private void answer(Call call, Party p) {
        if (!calls.contains(call) || !call.parties.contains(p) || p.connected) {
            return;
        }
        p.connected = true;
        p.connectedAt = PhoneServer.now();
        for (Party o : new ArrayList<>(call.parties)) {
            if (o != p && !o.connected) {
                call.parties.remove(o);
                send(o, cleared(call, o, p));
                log(call, o);
            }
        }
        for (Party v : call.parties) {
            send(v, established(call, v, call.caller, p));
            if (v.user != null) {
                recordingState(v);
            }
        }
        Party caller = call.caller;
        if (p.janus != null) {
            s.janus.sipEvent(p.janus, "incomingcall", p.leg, call.gcid, caller, Janus.jsep("offer", caller.sdp != null ? caller.sdp : Janus.sdp("offer")));
        } else if (caller.janus != null) {
            s.janus.sipEvent(caller.janus, "accepted", caller.leg, call.gcid, p, Janus.jsep("answer", Janus.sdp("answer")));
            s.janus.webrtcUp(caller.janus);
        }
        if (call.chatGroup != null) {
            Party member = p.serviceClass.equals("SERVICE_CONFERENCE") ? caller : p;
            s.handler.toGroup(call.chatGroup, Xml.el("ImGroupConfParticipAdded").add("groupId", call.chatGroup.id)
                    .add("confId", call.chatGroup.confId).add(chatParticipant(member)));
        }
    }

    /** Whether the user's leg can be and is being recorded: the client enables its record button from this. */
    private void recordingState(Party p) {
        for (CstaConnection c : s.connections) {
            if (c.user == p.user) {
                c.event(Xml.el("RecordingStateEvent").add("monitorCrossRefID", c.monitorId == null ? "0" : c.monitorId)
                        .add("callID", p.leg).add("deviceID", p.ext).add("RecIsAvailable", true).add("RecIsActive", p.recordingSince > 0));
            }
        }
    }

    /** The calls the user is in, one line per leg: the other parties' numbers, then the leg's state. */
    List<String> describe(Data.User u) {
        List<String> lines = new ArrayList<>();
        for (Call call : calls) {
            for (Party p : call.parties) {
                if (p.user == u) {
                    StringBuilder line = new StringBuilder(call.confId != null ? "conference " : "");
                    for (Party o : call.parties) {
                        line.append(o == p ? "" : o.ext + " ");
                    }
                    line.append(p.connected ? "connected" : "ringing").append(p.held ? " held" : "")
                            .append(p.recordingSince > 0 ? " recording" : "").append(p.dtmf.length() > 0 ? " dtmf=" + p.dtmf : "");
                    lines.add(line.toString());
                }
            }
        }
        return lines;
    }

    // ---- clearing ----

    /** One party hangs up: a ringing party or a conference member leaves, else the call ends. */
    void clear(Call call, Party p) {
        long connected = call.parties.stream().filter(x -> x.connected).count();
        if (p != call.caller && !p.connected && call.parties.size() > 2) {
            call.parties.remove(p);
            send(p, cleared(call, p, p));
            log(call, p);
        } else if (call.confId != null && connected > 2) {
            leave(call, p, p);
            toParties(call, Xml.el("ConfDelParticipEvent").add("confId", call.confId).add("id", p.leg));
        } else {
            end(call, p);
        }
    }

    /** One party drops out (of a call that may go on); releasing is who hung up. */
    private void leave(Call call, Party p, Party releasing) {
        call.parties.remove(p);
        send(p, cleared(call, p, releasing));
        if (p.janus != null) {
            s.janus.sipEvent(p.janus, "hangup", p.leg, call.gcid, null, null);
        }
        if (p.recordingSince > 0) {
            saveRecording(call, p);
        }
        log(call, p);
    }

    private void end(Call call, Party releasing) {
        calls.remove(call);
        if (call.confId != null) {
            toParties(call, Xml.el("ConfDelEvent").add("confId", call.confId));
        }
        for (Party p : new ArrayList<>(call.parties)) {
            leave(call, p, releasing);
            if (p.parkId != null) {
                s.toAll(Xml.el("ParkDeletedEvent").add("channelId", p.leg));
            }
            if (call.chatGroup != null && p.serviceClass.equals("SERVICE_PERSON")) {
                s.handler.toGroup(call.chatGroup, Xml.el("ImGroupConfParticipRemoved").add("groupId", call.chatGroup.id)
                        .add("confId", call.chatGroup.confId).add("id", p.leg));
            }
        }
    }

    /** The call as it ended for one user goes into their call log and to their clients. */
    private void log(Call call, Party p) {
        if (p.user == null) {
            return;
        }
        Data.LogEntry l = new Data.LogEntry();
        l.id = s.nextId();
        l.owner = p.user.id;
        l.direction = p == call.caller ? "outgoing" : "incoming";
        l.missed = p != call.caller && !p.connected;
        l.from = call.caller.ext;
        l.to = p != call.caller ? p.ext : call.called == null ? "" : call.called.ext;
        l.end = PhoneServer.now();
        l.start = p.connected ? p.connectedAt : l.end;
        s.data.callLog.add(l);
        s.toUser(p.user, Xml.el("callloginfo").add(s.handler.callInfo(l)));
    }

    private void saveRecording(Call call, Party p) {
        Party other = call.other(p);
        Data.Media m = new Data.Media();
        m.id = s.nextId();
        m.owner = p.user.id;
        m.to = p.ext;
        m.from = other == null ? "" : other.ext;
        m.fromName = other == null ? "" : other.name;
        m.type = "RECORDING";
        m.received = PhoneServer.now();
        m.seconds = (int) Math.max(1, Math.min(10, PhoneServer.now() - p.recordingSince));
        // The recording saved here is a WAV generated by PhoneServer.Media.wav, lasting m.seconds
        // (clamped to between 1 and 10), not audio captured from the call, unlike a real phone
        // server, which stores what was actually recorded on the leg.
        m.content = PhoneServer.Media.wav(m.seconds, 520);
        p.recordingSince = 0;
        s.data.voicemails.add(m);
        s.toUser(p.user, s.handler.mail(m, "MailIncomingReadyEvent", "user"));
    }

    // ---- transfer, park, conference ----

    /** The user's held call and active call are joined; the user leaves both. */
    private void attendantTransfer(CstaConnection c, String id, Element r, Call held, Party mine) {
        Element active = Xml.first(r, "activeCall");
        Call second = active == null ? null : byLeg(Xml.text(active, "callID"));
        Party mine2 = second == null ? null : second.byLeg(Xml.text(active, "callID"));
        if (second == null || second == held || mine2.user != c.user) {
            c.error(id, "invalidCallID");
            return;
        }
        c.reply(id, Xml.el("TransferCallResponse"));
        Party p = held.other(mine);
        Party q = second.other(mine2);
        leave(held, mine, mine);
        leave(second, mine2, mine2);
        calls.remove(second);
        if (p == null || q == null) {
            end(held, mine);
            return;
        }
        second.parties.remove(q);
        held.parties.add(q);
        send(p, Xml.el("RetrieveEvent").add(conn("retrievedConnection", held, p)).add(device("retrievingDevice", mine)));
        for (Party v : held.parties) {
            send(v, established(held, v, held.other(v), v));
        }
    }

    private void park(CstaConnection c, String id, Call call, Party p) {
        Party other = call.other(p);
        int slot = 1;
        while (parkSlot(String.valueOf(slot)) != null) {
            slot++;
        }
        Data.Service server = s.service("Park");
        Party park = service((server == null ? "" : server.ext) + slot, "Park " + slot, "SERVICE_PARK");
        park.parkId = String.valueOf(slot);
        park.parkedBy = p.name;
        park.connected = true;
        c.reply(id, Xml.el("ParkCallResponce"));
        if (other == null) {
            end(call, p);
            return;
        }
        s.toUser(p.user, Xml.el("callParkInfo").add("parkID", park.parkId));
        leave(call, p, p);
        call.parties.add(park);
        send(other, delivered(call, other, other, park));
        s.toAll(parkInfo("ParkAddedEvent", call, park));
    }

    private void pickUp(CstaConnection c, String id, String parkId) {
        Party slot = parkSlot(parkId);
        if (slot == null) {
            c.error(id, "invalidParkId");
            return;
        }
        Party y = userParty(c.user);
        c.reply(id, Xml.el("MakeCallResponse").add(Xml.el("callingDevice").add("callID", y.leg).add("deviceID", y.ext)));
        takeFromPark(slot, y, "pickup" + parkId);
    }

    /** A softphone dials the pickup code of a park slot: its leg takes the parked call. */
    private Call janusPickUp(Janus.Handle h, String parkId, String sdp) {
        Party slot = parkSlot(parkId);
        if (slot == null) {
            s.janus.sipEvent(h, "hangup", null, null, null, null);
            return null;
        }
        Call call = callOf(slot);
        Party y = userParty(h.user);
        y.janus = h;
        y.sdp = sdp;
        s.janus.sipEvent(h, "calling", y.leg, call.gcid, null, null);
        Party parked = takeFromPark(slot, y, "pickup" + parkId);
        s.janus.sipEvent(h, "accepted", y.leg, call.gcid, parked, Janus.jsep("answer", parked.sdp != null ? parked.sdp : Janus.sdp("answer")));
        s.janus.webrtcUp(h);
        return call;
    }

    /** The user's new leg takes the place of the park slot: it is delivered (as a call to the dialed code) and connected. */
    private Party takeFromPark(Party slot, Party y, String dialed) {
        Call call = callOf(slot);
        y.connected = true;
        y.connectedAt = PhoneServer.now();
        call.parties.remove(slot);
        s.toAll(Xml.el("ParkDeletedEvent").add("channelId", slot.leg));
        Party parked = call.other(y);
        call.parties.add(y);
        send(y, delivered(call, y, y, parked, Xml.el("calledDevice").add("deviceIdentifier", dialed).add("deviceServiceClass", "SERVICE_PARK")));
        // it connects a moment after the pick-up was delivered, as over a network
        s.later(RINGING_MILLIS, () -> {
            if (!calls.contains(call) || !call.parties.contains(y)) {
                return;
            }
            for (Party v : call.parties) {
                send(v, established(call, v, y, parked));
                if (v.user != null) {
                    recordingState(v);
                }
            }
        });
        return parked;
    }

    private Party parkSlot(String parkId) {
        for (Call call : calls) {
            for (Party p : call.parties) {
                if (parkId.equals(p.parkId)) {
                    return p;
                }
            }
        }
        return null;
    }

    private Xml parkInfo(String root, Call call, Party slot) {
        Party parked = call.other(slot);
        return Xml.el(root).add("channelId", slot.leg).add("parkId", slot.parkId).add("callerId", parked == null ? "" : parked.name)
                .add("startTime", slot.connectedAt > 0 ? slot.connectedAt : call.start).add("operatorId", slot.ext)
                .add("parkedBy", slot.parkedBy);
    }

    /** The calls given join the conference call; the owner's legs in them are dropped. */
    private void conference(Call conf, List<String> legs, Data.User owner) {
        boolean isNew = conf.confId == null;
        if (isNew) {
            conf.confId = s.nextId();
        }
        List<Party> joined = new ArrayList<>(isNew ? conf.parties : List.of());
        for (String leg : legs) {
            Call other = byLeg(leg);
            if (other == null || other == conf) {
                continue;
            }
            Party ownerLeg = other.byLeg(leg);
            calls.remove(other);
            for (Party p : new ArrayList<>(other.parties)) {
                if (p == ownerLeg || p.user == owner && p.user != null) {
                    other.parties.remove(p);
                    send(p, cleared(other, p, p));
                } else {
                    p.held = false;
                    conf.parties.add(p);
                    joined.add(p);
                    send(p, Xml.el("RetrieveEvent").add(conn("retrievedConnection", conf, p)).add(device("retrievingDevice", p)));
                }
            }
        }
        if (isNew) {
            toParties(conf, Xml.el("ConfAddEvent").add(Xml.el("conf").add("confId", conf.confId).add("owner", owner.id)
                    .add("name", "Conference " + conf.confId).add("accessId", conf.confId).add("type", "adhoc")
                    .add("startDate", PhoneServer.now()).add("duration", 0).add("waitForOwner", false).add("delOnOwnerLeave", false)
                    .add("ws", "").add("wsType", "")));
        }
        for (Party p : joined) {
            toParties(conf, participant("ConfAddParticipEvent", conf, p));
        }
    }

    private Xml participant(String root, Call conf, Party p) {
        // participId is the participant's directory id (the client looks the contact up by it); an update always has one
        String participId = p.user != null ? p.user.id : root.equals("ConfAddParticipEvent") ? null : "";
        return Xml.el(root).add("confId", conf.confId).add("id", p.leg).add("participId", participId).add("callId", p.leg)
                .add("name", p.name).add("logonId", p.user == null ? p.ext : p.user.login).add("mute", p.muted);
    }

    private Call byAccess(String accessId, Data.User u) {
        for (Call call : calls) {
            if (accessId.equals(call.confId) && call.parties.stream().anyMatch(p -> p.user == u)) {
                return call;
            }
        }
        return null;
    }

    private Call byParticipant(String leg) {
        Call call = byLeg(leg);
        return call != null && call.confId != null ? call : null;
    }

    // ---- IM group voice conferences: the bridge calls each number in ----

    void conferenceDial(Data.Group g, String number) {
        Party bridge = service("zcnf." + g.accessId, g.name, "SERVICE_CONFERENCE");
        Call call = newCall(bridge);
        call.chatGroup = g;
        dial(call, number);
    }

    private Data.Group chatConferenceByAccess(String number) {
        for (Data.Group g : s.data.imGroups) {
            if (!g.confId.isEmpty() && (number.equals(g.accessId) || number.equals("zcnf." + g.accessId))) {
                return g;
            }
        }
        return null;
    }

    Xml participants(Data.Group g) {
        Xml list = Xml.el("participants");
        for (Call call : calls) {
            if (call.chatGroup == g) {
                for (Party p : call.parties) {
                    if (p.connected && p.serviceClass.equals("SERVICE_PERSON")) {
                        list.add(chatParticipant(p));
                    }
                }
            }
        }
        return Xml.el("ImGroupConfParticipantsEvent").add("groupId", g.id).add("confId", g.confId).add(list);
    }

    private Xml chatParticipant(Party p) {
        return Xml.el("participant").add("id", p.leg).add("userId", p.user == null ? "" : p.user.id).add("name", p.name)
                .add("number", p.ext).add("mute", p.muted);
    }

    boolean chatConference(Data.Group g, String request, Element r) {
        String id = Xml.text(r, request.equals("MuttingConf") ? "id" : "participId");
        Call call = byLeg(id);
        if (call == null || call.chatGroup != g) {
            return false;
        }
        Party p = call.byLeg(id);
        if (request.equals("MuttingConf")) {
            p.muted = Boolean.parseBoolean(Xml.text(r, "mute"));
            s.handler.toGroup(g, Xml.el("ImGroupConfParticipUpdated").add("groupId", g.id).add("confId", g.confId)
                    .add(chatParticipant(p)));
        } else {
            end(call, p);
        }
        return true;
    }

    void endChatConference(Data.Group g) {
        for (Call call : new ArrayList<>(calls)) {
            if (call.chatGroup == g) {
                end(call, call.caller);
            }
        }
    }

    // ---- look-ups and events ----

    private Call byLeg(String leg) {
        for (Call call : calls) {
            if (call.byLeg(leg) != null) {
                return call;
            }
        }
        return null;
    }

    private Call callOf(Party p) {
        for (Call call : calls) {
            if (call.parties.contains(p)) {
                return call;
            }
        }
        return null;
    }

    private Party byJanus(Janus.Handle h) {
        for (Call call : calls) {
            for (Party p : call.parties) {
                if (p.janus == h) {
                    return p;
                }
            }
        }
        return null;
    }

    private void send(Party viewer, Xml event) {
        if (viewer.user != null) {
            s.toUser(viewer.user, event);
        }
    }

    private void toParties(Call call, Xml event) {
        for (Party p : call.parties) {
            send(p, event);
        }
    }

    private static Xml device(String tag, Party p) {
        return Xml.el(tag).add("deviceIdentifier", p.ext).add("deviceServiceClass", p.serviceClass);
    }

    private static Xml conn(String tag, Call call, Party viewer) {
        return Xml.el(tag).add("callID", viewer.leg).add("deviceID", viewer.ext).add("globalCallID", call.gcid);
    }

    private static Xml delivered(Call call, Party viewer, Party calling, Party alerting) {
        return delivered(call, viewer, calling, alerting, device("calledDevice", call.called));
    }

    private static Xml delivered(Call call, Party viewer, Party calling, Party alerting, Xml called) {
        return Xml.el("DeliveredEvent").add(conn("connection", call, viewer)).add(device("alertingDevice", alerting))
                .add(device("callingDevice", calling)).add(called)
                .add("callingDisplayName", calling.name).add("alertingDisplayName", alerting.name);
    }

    private static Xml established(Call call, Party viewer, Party calling, Party answering) {
        return Xml.el("EstablishedEvent").add(conn("establishedConnection", call, viewer)).add(device("answeringDevice", answering))
                .add(device("callingDevice", calling)).add(device("calledDevice", call.called))
                .add("callingDisplayName", calling.name).add("answeringDisplayName", answering.name);
    }

    private static Xml cleared(Call call, Party viewer, Party releasing) {
        return Xml.el("ConnectionClearedEvent").add(conn("droppedConnection", call, viewer)).add(device("releasingDevice", releasing))
                .add("cause", "normalClearing");
    }
}
