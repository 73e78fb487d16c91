/*
 * Turns CSTA packets, given as XML strings or as parsed objects, into handler calls. Call-control
 * events go straight to a call callback and service events to a service callback, both on the
 * calling thread, while a device-assignment reply also goes to a one-shot callback. Every other
 * packet is mapped by getTask to a Runnable and run on an executor that is created on first use.
 * The three callbacks and the executor are the shared state; close discards the executor, and the
 * next queued packet builds a new one through init.
 */
package com.evbelia.mobiledroid.comm.csta;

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
import com.evbelia.mobiledroid.comm.csta.callgroup.CallGroupMembersChangedEventPacket;
import com.evbelia.mobiledroid.comm.csta.calls.AddParticipantConferenceEvent;
import com.evbelia.mobiledroid.comm.csta.calls.CreateCallConferenceEvent;
import com.evbelia.mobiledroid.comm.csta.calls.DeleteConferenceEvent;
import com.evbelia.mobiledroid.comm.csta.calls.DeleteParticipantConferenceEvent;
import com.evbelia.mobiledroid.comm.csta.calls.UpdateParticipantConferenceEvent;
import com.evbelia.mobiledroid.comm.csta.calls.recording.RecordStateEvent;
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxIncomingReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxTransmissionCompleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxUpdateEventPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupRemovedEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupUserAddedEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupUserRemovedEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupUsersEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupsEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMReceivedEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.UpdateIMGroupEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantAddedEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantRemovedEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantUpdateEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantsEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceUpdateEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserAddedExtWebEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserRemovedExtWebEvent;
import com.evbelia.mobiledroid.comm.csta.login.LoginMFAEventPacket;
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallAddedEventPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallsListResponsePacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkDeletedEventPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkInfoEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingActiveEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailSentEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailUpdateEventPacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.CallAsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.ServiceAsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.CallAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.events.CallLogInfoEvent;
import com.evbelia.mobiledroid.data.events.CallRecordStateTask;
import com.evbelia.mobiledroid.data.events.ContactInfoTask;
import com.evbelia.mobiledroid.data.events.DivertedCallEvent;
import com.evbelia.mobiledroid.data.events.LoadAddressBookEvent;
import com.evbelia.mobiledroid.data.events.LoginMFAEventTask;
import com.evbelia.mobiledroid.data.events.PresenceTask;
import com.evbelia.mobiledroid.data.events.addressbook.BuddyListTask;
import com.evbelia.mobiledroid.data.events.addressbook.CreateAddressBookTask;
import com.evbelia.mobiledroid.data.events.addressbook.RemoveAddressBookTask;
import com.evbelia.mobiledroid.data.events.addressbook.RemoveContactTask;
import com.evbelia.mobiledroid.data.events.addressbook.UpdateAddressBookTask;
import com.evbelia.mobiledroid.data.events.callgroups.AgentLoginChangeEvent;
import com.evbelia.mobiledroid.data.events.callgroups.CallGroupMembersChangedTask;
import com.evbelia.mobiledroid.data.events.conference.AddParticipantConferenceTask;
import com.evbelia.mobiledroid.data.events.conference.CreateCallConferenceTask;
import com.evbelia.mobiledroid.data.events.conference.DeleteCallConferenceTask;
import com.evbelia.mobiledroid.data.events.conference.DeleteParticipantConferenceTask;
import com.evbelia.mobiledroid.data.events.conference.UpdateParticipantConferenceTask;
import com.evbelia.mobiledroid.data.events.fax.FaxDeleteTask;
import com.evbelia.mobiledroid.data.events.fax.FaxIncomingTask;
import com.evbelia.mobiledroid.data.events.fax.FaxTransmissionCompleteTask;
import com.evbelia.mobiledroid.data.events.fax.FaxUpdateTask;
import com.evbelia.mobiledroid.data.events.instantmessage.IMGroupRemovedTask;
import com.evbelia.mobiledroid.data.events.instantmessage.IMGroupUserAddedTask;
import com.evbelia.mobiledroid.data.events.instantmessage.IMGroupUserRemovedTask;
import com.evbelia.mobiledroid.data.events.instantmessage.IMGroupUsersTask;
import com.evbelia.mobiledroid.data.events.instantmessage.IMGroupsTask;
import com.evbelia.mobiledroid.data.events.instantmessage.InstantMessageAcknowledgeTask;
import com.evbelia.mobiledroid.data.events.instantmessage.InstantMessageTask;
import com.evbelia.mobiledroid.data.events.instantmessage.UpdateIMGroupTask;
import com.evbelia.mobiledroid.data.events.instantmessage.conference.ConferenceParticipantAddedTask;
import com.evbelia.mobiledroid.data.events.instantmessage.conference.ConferenceParticipantRemovedTask;
import com.evbelia.mobiledroid.data.events.instantmessage.conference.ConferenceParticipantUpdateTask;
import com.evbelia.mobiledroid.data.events.instantmessage.conference.ConferenceParticipantsTask;
import com.evbelia.mobiledroid.data.events.instantmessage.conference.ConferenceUpdateTask;
import com.evbelia.mobiledroid.data.events.instantmessage.extweb.UserAddedExtWebTask;
import com.evbelia.mobiledroid.data.events.instantmessage.extweb.UserRemovedExtWebTask;
import com.evbelia.mobiledroid.data.events.parkedcalls.ParkCallAddedEvent;
import com.evbelia.mobiledroid.data.events.parkedcalls.ParkCallRemovedEvent;
import com.evbelia.mobiledroid.data.events.parkedcalls.ParkCallsListTask;
import com.evbelia.mobiledroid.data.events.voicemail.GreetingActiveEvent;
import com.evbelia.mobiledroid.data.events.voicemail.GreetingDeleteEvent;
import com.evbelia.mobiledroid.data.events.voicemail.GreetingReceivedEvent;
import com.evbelia.mobiledroid.data.events.voicemail.MailboxUpToDateEvent;
import com.evbelia.mobiledroid.data.events.voicemail.VoiceMailDeleteEvent;
import com.evbelia.mobiledroid.data.events.voicemail.VoiceMailReceivedTask;
import com.evbelia.mobiledroid.data.events.voicemail.VoiceMailSentEvent;
import com.evbelia.mobiledroid.data.events.voicemail.VoiceMailUpdateEvent;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.XmlUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Element;

public class CstaEventHandler {
    /**
     * Created lazily by init the first time handleEvent has a task to run, and set back to null by
     * close so that a later task recreates it.
     */
    private AbstractExecutorService executorService;
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 100;
    /**
     * Milliseconds, because init passes TimeUnit.MILLISECONDS. It only affects threads above the
     * core size.
     */
    private static final long KEEP_ALIVE_TIMER = 10000L;

    /**
     * Stays null until a setter supplies it or a Delivered, Established or Cleared packet arrives,
     * which installs a default CallAsyncCallbackImpl. While it is null, the other call-control
     * branches do not match.
     */
    private CallAsyncCallback<CstaPacket> callAsyncCallback;
    private ServiceAsyncCallback<CstaPacket> serviceAsyncCallback;
    /**
     * One-shot: handleEvent calls it for the first AssignDeviceInfoPacket and then clears it, so
     * later assignment packets reach only the service callback.
     */
    private AsyncCallback<CstaPacket> assignDeviceCallback;

    /**
     * Builds the pool with one core thread and an unbounded LinkedBlockingQueue.
     * ThreadPoolExecutor adds threads beyond the core size only when the queue refuses a task, and
     * an unbounded queue does not refuse one. In practice tasks run one at a time on a single
     * worker, in the order they were submitted.
     */
    private void init() {
        executorService = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIMER,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue());

        //put rejected tasks back into the queue
        ((ThreadPoolExecutor)executorService).setRejectedExecutionHandler(new RejectedExecutionHandler() {
            // The pool calls this when it will not accept a task. With an unbounded queue, that
            // normally happens after the executor has been shut down.
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                try {
                    // put blocks until the queue has room. The task goes into this executor's
                    // queue, not to a new executor.
                    executor.getQueue().put( r );
                    Logger.warning(getClass(), "Rejected task, put to queue");
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for callers further up. The task itself is not
                    // queued in this case and is lost.
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    /**
     * shutdownNow interrupts the running worker and discards queued tasks that have not started.
     * Nulling the field makes the next handleEvent that needs the executor call init and build a
     * fresh pool, so close is not terminal. Callbacks are kept.
     */
    public void close(){
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    /**
     * Dispatches by type through one if/else chain, and only the first matching branch runs. If
     * packets match more than one listed type, reordering the branches changes which handler
     * receives them. Callback branches run on the caller's thread; only the final branch uses the
     * executor.
     */
    public void handleEvent(CstaPacket packet) {
        // The Delivered, Established and Cleared branches are the only ones that install a default
        // call callback when none is set. The call-control branches after them require an existing
        // callback.
        if (packet instanceof DeliveredEventPacket) {
            if (callAsyncCallback == null)
                callAsyncCallback = new CallAsyncCallbackImpl();
            callAsyncCallback.onDeliveredCheckSessions((DeliveredEventPacket)packet);
        } else if (packet instanceof EstablishedEventPacket) {
            if (callAsyncCallback == null)
                callAsyncCallback = new CallAsyncCallbackImpl();
            callAsyncCallback.onEstablished((EstablishedEventPacket)packet);
        } else if (packet instanceof ConnectionClearedEventPacket) {
            if (callAsyncCallback == null)
                callAsyncCallback = new CallAsyncCallbackImpl();
            callAsyncCallback.onCleared((ConnectionClearedEventPacket)packet);
        } else if (callAsyncCallback != null && packet instanceof HeldEventPacket) {
            callAsyncCallback.onHeld((HeldEventPacket)packet);
        } else if (callAsyncCallback != null && packet instanceof RetrievedEventPacket) {
            callAsyncCallback.onRetrieved((RetrievedEventPacket)packet);
        } else if (callAsyncCallback != null && packet instanceof HoldEventPacket) {
            callAsyncCallback.onHold((HoldEventPacket)packet);
        } else if (callAsyncCallback != null &&  packet instanceof RetrieveEventPacket) {
            callAsyncCallback.onRetrieve((RetrieveEventPacket)packet);
        } else if (callAsyncCallback != null && packet instanceof ParkInfoEventPacket) {
            callAsyncCallback.onParkInfo((ParkInfoEventPacket)packet);
        } else if (callAsyncCallback != null && packet instanceof CSTAErrorEventPacket) {
            callAsyncCallback.onFailure((CSTAErrorEventPacket)packet);
        } else if (packet instanceof AssignDeviceInfoPacket) {
            if (assignDeviceCallback != null) {
                assignDeviceCallback.onSuccess(packet);
                // Cleared after one use so that only the first assignment reply after
                // setAssignDeviceCallback completes that request.
                assignDeviceCallback = null;
            }
            if (serviceAsyncCallback != null)
                serviceAsyncCallback.onAssignDeviceInfo((AssignDeviceInfoPacket)packet);
        } else if (serviceAsyncCallback != null && packet instanceof InfoPacket) {
            serviceAsyncCallback.onInfoData((InfoPacket)packet);
        } else if (serviceAsyncCallback != null && packet instanceof AgentPresencePacket) {
            serviceAsyncCallback.onAgentPresenceChange((AgentPresencePacket) packet);
        } else if (serviceAsyncCallback != null && packet instanceof AgentAddEventPacket) {
            serviceAsyncCallback.onAgentAdd((AgentAddEventPacket)packet);
        } else if (serviceAsyncCallback != null && packet instanceof AgentUpdateEventPacket) {
            serviceAsyncCallback.onAgentUpdate((AgentUpdateEventPacket)packet);
        } else if (serviceAsyncCallback != null && packet instanceof AgentDeleteEventPacket) {
            serviceAsyncCallback.onAgentDelete((AgentDeleteEventPacket)packet);
        } else if (serviceAsyncCallback != null && packet instanceof AgentReadyEventPacket) {
            serviceAsyncCallback.onAgentReady((AgentReadyEventPacket) packet);
        } else if (serviceAsyncCallback != null && packet instanceof AgentNotReadyEventPacket) {
            serviceAsyncCallback.onAgentNotReady((AgentNotReadyEventPacket) packet);
        } else if (serviceAsyncCallback != null && packet instanceof AgentBusyEventPacket) {
            serviceAsyncCallback.onAgentBusy((AgentBusyEventPacket) packet);
        } else if (serviceAsyncCallback != null && packet instanceof AgentWorkingAfterCallEventPacket) {
            serviceAsyncCallback.onAgentWorkingAfterCall((AgentWorkingAfterCallEventPacket) packet);
        } else if (serviceAsyncCallback != null && packet instanceof AgentLoggedOffEventPacket) {
            serviceAsyncCallback.onAgentLoggedOff((AgentLoggedOffEventPacket) packet);
        } else if (serviceAsyncCallback != null && packet instanceof LogoutEventPacket) {
            serviceAsyncCallback.onLogout((LogoutEventPacket) packet);
        } else if (serviceAsyncCallback != null && packet instanceof MxCapabilityEvent) {
            serviceAsyncCallback.onMxCapability((MxCapabilityEvent) packet);
        } else {
            // A null packet also reaches this point, because every instanceof test on null is
            // false. getTask then returns null, so an unparsable XML string is ignored silently.
            Runnable task = getTask(packet);
            if (task != null) {
                // Lazy creation here is what recreates the pool after close. Packets handled by
                // callbacks never create it.
                if (executorService == null)
                    init();

                // Returns at once; the task runs later on the worker thread. With the
                // single-worker setup from init, tasks finish in arrival order.
                executorService.execute(task);
            }
        }
    }

    /**
     * Synchronized, so XML-originated packets are parsed and dispatched one at a time, and the
     * lazy callback and executor setup does not interleave between such calls. The CstaPacket
     * overload has no such lock.
     */
    public synchronized void handleEvent(String xml) {
        // May be null when parsing fails or the factory does not recognise the element.
        // handleEvent then ignores it.
        CstaPacket packet = toCstaPacket(xml);
        handleEvent(packet);
    }

    /**
     * Maps a packet type to its Runnable, or returns null when no type matches, in which case
     * handleEvent drops the packet. Several branches pass the packet uncast and others cast it to
     * the concrete type the task's constructor takes.
     */
    private Runnable getTask(CstaPacket packet) {
        Runnable task = null;

        // Read fresh on every call, so toggling the setting affects the next packet without
        // re-creating anything.
        boolean useFaxFeature = UserSettings.getInstance().isUseFaxFeature();

        if (packet instanceof PresencePacket) {
            task = new PresenceTask(packet);
        } else if (packet instanceof ContactPacket) {
            task = new ContactInfoTask(packet);
        } else if (packet instanceof BuddiesListResponsePacket) {
            task = new BuddyListTask(packet);
        } else if (packet instanceof AddressBookResponsePacket) {
            task = new LoadAddressBookEvent(packet);
        } else if (packet instanceof UpdateAddressBookEventPacket) {
            task = new UpdateAddressBookTask(packet);
        } else if (packet instanceof CreateAddressBookEventPacket) {
            task = new CreateAddressBookTask(packet);
        } else if (packet instanceof RemoveAddressBookEventPacket) {
            task = new RemoveAddressBookTask(packet);
        }  else if (packet instanceof IMReceivedEvent) {
            task = new InstantMessageTask(packet);
        }  else if (packet instanceof MessageAckPacket) {
            task = new InstantMessageAcknowledgeTask(packet);
        } else if (packet instanceof CallLogResponsePacket) {
            task = new CallLogInfoEvent(packet);
        } else if (packet instanceof RemoveContactResponsePacket) {
            task = new RemoveContactTask(packet);
        } else if (packet instanceof FaxIncomingReadyEventPacket && useFaxFeature) {
            task = new FaxIncomingTask(packet);
        } else if (packet instanceof FaxDeleteEventPacket && useFaxFeature) {
            task = new FaxDeleteTask(packet);
        } else if (packet instanceof FaxUpdateEventPacket && useFaxFeature) {
            task = new FaxUpdateTask(packet);
        } else if (packet instanceof FaxTransmissionCompleteEventPacket && useFaxFeature) {
            task = new FaxTransmissionCompleteTask(packet);
        } else if (packet instanceof VoiceMailPacket) {
            task = new VoiceMailReceivedTask(packet);
        } else if (packet instanceof VoiceMailDeleteEventPacket) {
            task = new VoiceMailDeleteEvent(packet);
        } else if (packet instanceof VoiceMailUpdateEventPacket) {
            task = new VoiceMailUpdateEvent(packet);
        } else if (packet instanceof VoiceMailSentEventPacket) {
            task = new VoiceMailSentEvent(packet);
        } else if (packet instanceof GreetingReadyEventPacket) {
            task = new GreetingReceivedEvent(packet);
        } else if (packet instanceof GreetingActiveEventPacket) {
            task = new GreetingActiveEvent(packet);
        } else if (packet instanceof GreetingDeleteEventPacket) {
            task = new GreetingDeleteEvent(packet);
        } else if (packet instanceof ParkCallAddedEventPacket) {
            task = new ParkCallAddedEvent(packet);
        } else if (packet instanceof ParkDeletedEventPacket) {
            task = new ParkCallRemovedEvent(packet);
        } else if (packet instanceof DivertedEventPacket) {
            task = new DivertedCallEvent(packet);
        } else if (packet instanceof MailboxUpToDateEventPacket) {
            task = new MailboxUpToDateEvent(packet);
        } else if (packet instanceof AgentLoginChangeEventPacket) {
            task = new AgentLoginChangeEvent(packet);
        } else if (packet instanceof CallGroupMembersChangedEventPacket) {
            task = new CallGroupMembersChangedTask(packet);
        } else if (packet instanceof IMGroupsEvent) {
            task = new IMGroupsTask(packet);
        } else if (packet instanceof IMGroupUsersEvent) {
            task = new IMGroupUsersTask(packet);
        } else if (packet instanceof IMGroupRemovedEvent) {
            task = new IMGroupRemovedTask(packet);
        } else if (packet instanceof UpdateIMGroupEvent) {
            task = new UpdateIMGroupTask(packet);
        } else if (packet instanceof IMGroupUserAddedEvent) {
            task = new IMGroupUserAddedTask(packet);
        } else if (packet instanceof IMGroupUserRemovedEvent) {
            task = new IMGroupUserRemovedTask(packet);
        } else if (packet instanceof ConferenceUpdateEvent) {
            task = new ConferenceUpdateTask(packet);
        } else if (packet instanceof ConferenceParticipantAddedEvent) {
            task = new ConferenceParticipantAddedTask(packet);
        } else if (packet instanceof ConferenceParticipantRemovedEvent) {
            task = new ConferenceParticipantRemovedTask(packet);
        } else if (packet instanceof ConferenceParticipantUpdateEvent) {
            task = new ConferenceParticipantUpdateTask(packet);
        } else if (packet instanceof ConferenceParticipantsEvent) {
            task = new ConferenceParticipantsTask(packet);
        } else if (packet instanceof ParkCallsListResponsePacket) {
            // From here on, each packet is cast before being passed, because these task
            // constructors take the concrete event type rather than CstaPacket.
            task = new ParkCallsListTask((ParkCallsListResponsePacket)packet);
        } else if (packet instanceof RecordStateEvent) {
            task = new CallRecordStateTask((RecordStateEvent)packet);
        } else if (packet instanceof CreateCallConferenceEvent) {
            task = new CreateCallConferenceTask((CreateCallConferenceEvent)packet);
        } else if (packet instanceof AddParticipantConferenceEvent) {
            task = new AddParticipantConferenceTask((AddParticipantConferenceEvent)packet);
        } else if (packet instanceof DeleteParticipantConferenceEvent) {
            task = new DeleteParticipantConferenceTask((DeleteParticipantConferenceEvent)packet);
        } else if (packet instanceof UpdateParticipantConferenceEvent) {
            task = new UpdateParticipantConferenceTask((UpdateParticipantConferenceEvent)packet);
        } else if (packet instanceof DeleteConferenceEvent) {
            task = new DeleteCallConferenceTask((DeleteConferenceEvent)packet);
        } else if (packet instanceof UserAddedExtWebEvent) {
            task = new UserAddedExtWebTask((UserAddedExtWebEvent)packet);
        } else if (packet instanceof UserRemovedExtWebEvent) {
            task = new UserRemovedExtWebTask((UserRemovedExtWebEvent)packet);
        } else if (packet instanceof LoginMFAEventPacket) {
            task = new LoginMFAEventTask((LoginMFAEventPacket)packet);
        }   
        // Null means the packet is not handled; handleEvent treats null as do nothing.
        return task;
    }

    /**
     * Accepts null. After null is set, the next Delivered, Established or Cleared packet installs
     * a new CallAsyncCallbackImpl in place of the one that was set.
     */
    public void setCallAsyncCallback(CallAsyncCallback<CstaPacket> callback) {
        callAsyncCallback = callback;
    }

    /**
     * Null is ignored, so once a service callback is set it can be replaced but not cleared
     * through this setter.
     */
    public void setServiceAsyncCallback(ServiceAsyncCallback<CstaPacket> callback) {
        if (callback != null)
            serviceAsyncCallback = callback;
    }

    /**
     * Overwrites any pending one-shot callback. Only the latest one is notified by the next
     * AssignDeviceInfoPacket.
     */
    public void setAssignDeviceCallback(AsyncCallback<CstaPacket> callback) {
        assignDeviceCallback = callback;
    }

    /**
     * Returns null on bad XML rather than throwing. A null packetXml string throws from getBytes
     * before any parsing.
     */
    public CstaPacket toCstaPacket(String packetXml) {
        // The length passed is the size of the encoded byte array, not the string length. For
        // example, a 10-character string that has two characters taking two bytes each gives
        // length 12. getBytes uses the platform default charset.
        Element packetElm = parseXml(packetXml.getBytes(), 0, packetXml.getBytes().length);

        // CstaPacketFactory builds the concrete packet type from the root element, and that type
        // then drives dispatch in handleEvent.
        return packetElm!=null? CstaPacketFactory.tryCreateCstaPacket(packetElm) : null;
    }

    //==============================================================================================
    //	XML
    //==============================================================================================
    public Element parseXml(byte[] xmlData, int start, int length){
        Element packetElm = null;

        try{
            // Any failure inside this line, including a null document from XmlUtils, is caught
            // below.
            packetElm = XmlUtils.parseXml(xmlData, start, length).getDocumentElement();
        } catch (Exception e) {
            // Catch all exceptions; a malformed packet yields null.
            Logger.info(getClass().getName(), "Failed to parse CSTA packet.", e);
        }

        // Null when parsing failed. toCstaPacket checks for that before calling the factory.
        return packetElm;
    }

    /**
     * String counterpart of the byte-array overload, with the same contract: the root element, or
     * null after logging the failure at info level.
     */
    public Element parseXml(String xmlData){
        Element packetElm = null;

        try{
            // As in the byte-array overload, any exception raised here, including from a null
            // document, ends in the catch below and a null result.
            packetElm = XmlUtils.parseXml(xmlData).getDocumentElement();
        } catch (Exception e) {
            Logger.info(getClass().getName(), "Failed to parse CSTA packet(string).", e);
        }

        return packetElm;
    }
}
