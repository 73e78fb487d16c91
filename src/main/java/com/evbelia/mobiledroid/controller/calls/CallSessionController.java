/*
 * Binds the buttons of one call's control panel to call actions and keeps their icons, labels,
 * enabled states and visibility in step with that call's phone line session. The constructor wires
 * each button to a media-service, phone-line-manager or data-provider call. When the assigned
 * device type isn't DEVICE it disables the local audio controls, and it then registers the
 * controller as an app-wide observer. Observer messages tagged with this controller's PhoneLineId
 * are posted to the main thread, where updateControlPanel re-reads the session and redraws the
 * panel. Park and attendant-transfer results come back through inner callbacks that log them and
 * show failures as toasts on the main thread.
 */
package com.evbelia.mobiledroid.controller.calls;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.AttendantTransferCallResponsePacket;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.AssignDeviceType;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.IContactMX;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManagerHelper;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.mvvm.call.HoldCallAsyncCallback;
import com.evbelia.mobiledroid.mvvm.call.RetrieveCallAsyncCallback;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.utils.StringFunctionsKt;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivity;
import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * One instance serves one call panel. Its line is identified by phoneLineId, and its widgets are
 * held in view.
 */
public class CallSessionController extends Controller implements Observer
{
    /**
     * Looked up once by service key and shared by the mute, video and refresh code. The speaker
     * listener does its own lookup instead.
     */
    private final MediaService mediaService = (MediaService) SystemServiceWrapper.getService( "com.evbelia.MediaService" );
    /**
     * Tied to the main looper, so work posted through runOnUiThread touches views on the UI thread
     * even when observer or network callbacks arrive on other threads.
     */
    private final Handler handler = new Handler( Looper.getMainLooper() );

    /**
     * Taken from the remote provider singleton when the controller is built. It is protected, so
     * subclasses can swap it.
     */
    protected PhoneCallDataProvider phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();

    /**
     * Used to filter observer messages and passed to every line action. Listeners read it at click
     * time, so they follow a later setPhoneLineId.
     */
    protected PhoneLineId phoneLineId;
    /**
     * Taken from the session view's tag. The constructor's cast requires that tag to be a
     * CallViewHolder.
     */
    protected PhoneLineManager.CallViewHolder view;

    public CallSessionController( PhoneLineSession session )
    {
        super();
        phoneLineId = session.getPhoneLineId();

        view = (PhoneLineManager.CallViewHolder) session.getView().getTag();

        // Builds a Callee carrying only this line's extension for the media service, then
        // refreshes the panel so the mute icon and label show the new state.
        view.mute.setOnClickListener( v ->
        {
            final Callee callee = new Callee();
            callee.setExtension( phoneLineId.getExtension() );
            mediaService.setMicrophoneMute( callee );
            updateControlPanel();
        } );

        view.record.setOnClickListener( v -> PhoneLineManager.getInstance().callRecord( phoneLineId ) );

        view.park.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Success only logs. A failure shows the error as a toast (see
                // ParkCallAsyncCallback). The panel is not changed here.
                phoneCallDataProvider.parkCall( phoneLineId, new ParkCallAsyncCallback() );
            }
        } );

        view.speaker.setOnClickListener( v ->
        {
            // Passes the session's call info rather than a Callee. This local lookup shadows the
            // field of the same name.
            MediaService mediaService = (MediaService) SystemServiceWrapper.getService( "com.evbelia.MediaService" );
            mediaService.setSpeakerphoneOn( session.getCallInfo() );
            updateControlPanel();
        } );

        view.transfer.setOnClickListener( v -> PhoneLineManager.getInstance().transferCall( phoneLineId ) );

        view.chatConference.setOnClickListener( v ->
        {
            // A call with no extension can't be tied to a conference, so the click does nothing.
            if( session.getCallInfo().getExtension() == null )
                return;

            // The conference access id is derived from the extension and looked up in the local
            // conference table. If no conference is found, or the conference has no IM group,
            // nothing opens.
            String accessId = StringFunctionsKt.extractConferenceId( session.getCallInfo().getExtension() );
            Conference conference = LocalDataProvider.getInstance().getConferenceDao().findByAccessId( accessId );
            if( conference == null || conference.getImGroup() == null )
                return;

            ChatActivity.start( conference.getImGroup().getId(), IMRecipientType.MESSAGE_GROUP );
        } );

        view.callMembers.setOnClickListener( v ->
        {
            // The members screen opens only while the manager reports a conference call.
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            if( PhoneLineManager.getInstance().hasCallConference() )
            {
                Intent intent = new Intent( AppContext.getAppContext(), CallMembersActivity.class );
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                AppContext.getAppContext().startActivity( intent );
            }
        } );

        view.hold.setOnClickListener( v -> holdCall() );

        view.addCall.setOnClickListener( v -> PhoneLineManager.getInstance().addCall() );

        view.makeConference.setOnClickListener( v ->
        {
            final Intent intent = new Intent( AppContext.getAppContext(), MakeConferenceActivity.class );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            AppContext.getAppContext().startActivity( intent );
        } );

        view.hangUp.setOnClickListener( v -> PhoneLineManager.getInstance().endCall( phoneLineId ) );

        // Broadcasts SHOW_TONE_KEYPAD to all observing controllers instead of opening a keypad
        // here.
        view.dialPad.setOnClickListener( v -> AppContext.getObservable().notifyControllers( ControllerObservable.Message.SHOW_TONE_KEYPAD ) );

        // Toggles on the call info's local-video flag. When video is off, the line's video
        // parameters are updated with (false, true, null, null) and video is turned on. Otherwise
        // they are updated with (true, null, null, null) and video is turned off. Only the
        // extension is set on the Callee, so the global call id passed is whatever a fresh Callee
        // holds. The button label is updated later by updateControlPanel, not here.
        view.callVideoOn.setOnClickListener( v ->
        {
            if( !session.getCallInfo().isLocalVideo() )
            {
                final Callee callee = new Callee();
                callee.setExtension( phoneLineId.getExtension() );
                PhoneLineManagerHelper.updatePhoneLineVIDParams( callee.getExtension(),
                        callee.getGlobalCallId(), false, true, null, null );
                mediaService.turnOnVideo( callee );
            }
            else
            {
                final Callee callee = new Callee();
                callee.setExtension( phoneLineId.getExtension() );
                PhoneLineManagerHelper.updatePhoneLineVIDParams( callee.getExtension(),
                        callee.getGlobalCallId(), true, null, null, null );
                mediaService.turnOffVideo( callee );
            }
        } );

        // Without a DEVICE assignment, mute is greyed out and the speaker and dial pad are hidden.
        // updateControlPanel redraws mute only while it is enabled, so this disabled state holds
        // for the life of the panel.
        if( RemoteDataProvider.getInstance().getCommunicationManager().getAssignDeviceType() != AssignDeviceType.DEVICE )
        {
            view.mute.setEnabled( false );
            view.mute.setImageResource( R.drawable.ic_mute_disable );
            view.muteText.setEnabled( false );
            view.speaker.setVisibility( View.GONE );
            view.dialPad.setVisibility( View.GONE );
        }

        // Registration comes last, so update can't run before the listeners and initial widget
        // states are set up.
        AppContext.getObservable().addObserver( this );
    }

    @Override
    public void destroy()
    {
        super.destroy();
        // Stops this line's call timer after the base class cleanup.
        PhoneLineManager.getInstance().stopCallTimer( phoneLineId );
    }

    @Override
    public void update( final Observable observable, final Object o )
    {
        // Every notification must carry a ControllerObservable.Message, or this cast fails.
        // EXTERNAL_MESSAGE_ACCEPTED is dropped before its parameter is examined.
        ControllerObservable.Message message = (ControllerObservable.Message) o;

        if( message == ControllerObservable.Message.EXTERNAL_MESSAGE_ACCEPTED )
            return;

        // Messages whose parameter isn't a PhoneLineId, or that name a different line, are
        // ignored.
        if( message.getParameter() instanceof PhoneLineId )
        {
            if( !((PhoneLineId) message.getParameter()).equals( phoneLineId ) )
                return;

            switch( message )
            {
                case PHONE_LINES_MODIFIED:
                    // update may be called off the main thread. Every branch that touches views
                    // therefore posts its work.
                    runOnUiThread( this::updateControlPanel );
                    break;

                // On pickup, transfer, add call and hold are re-enabled. Park and video follow the
                // same rule updateControlPanel uses: they are enabled only for an established,
                // non-conference, unparked line. If the line is no longer found, both are
                // disabled. For example, a picked-up call that is already parked gets a disabled
                // park button.
                case CALL_PICKUP:
                    runOnUiThread( () ->
                    {
                        PhoneLineSession phoneLine = PhoneLineManager.getInstance().getPhoneLine( phoneLineId );
                        view.transfer.setEnabled( true );
                        view.transfer.setImageResource( R.drawable.ic_transfer );
                        view.addCall.setEnabled( true );
                        view.addCall.setImageResource( R.drawable.ic_add_call );
                        view.hold.setEnabled( true );
                        view.hold.setImageResource( R.drawable.ic_hold );

                        if( phoneLine != null && !phoneLine.isSessionIsConference() && !phoneLine.getCallInfo().isOnPark() )
                        {
                            view.park.setEnabled( phoneLine.isSessionLineEstablished() );
                            view.park.setImageResource( phoneLine.isSessionLineEstablished() ? R.drawable.ic_park : R.drawable.ic_park_disable );
                            view.callVideoOn.setEnabled( phoneLine.isSessionLineEstablished() );
                        }
                        else
                        {
                            view.park.setEnabled( false );
                            view.park.setImageResource( R.drawable.ic_park_disable );
                            view.callVideoOn.setEnabled( false );
                        }

                        updateControlPanel();
                    } );
                    break;

                // Hold and transfer are disabled here. Later refreshes redraw hold only while it
                // is enabled, or set its disabled icon on an established line, so it stays
                // disabled.
                case TRANSFERRED_TO_VM:
                    runOnUiThread( () ->
                    {
                        view.hold.setEnabled( false );
                        view.hold.setImageResource( R.drawable.ic_hold_disable );
                        view.transfer.setEnabled( false );
                        view.transfer.setImageResource( R.drawable.ic_transfer_disable );
                    } );
                    break;
            }
        }
    }

    /**
     * Acts only on an existing, established line. A line that is ringing or gone is ignored.
     */
    public void holdCall()
    {
        PhoneLineSession session = PhoneLineManager.getInstance().getPhoneLine( phoneLineId );
        if( session == null )
            return;
        if( session.getPhoneLineStatus() != PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED )
            return;

        // The request direction follows the session's current hold flag. The icon and label are
        // switched at once, before the server replies. A later updateControlPanel redraws them
        // from the session's actual hold flag.
        if( !session.getCallInfo().isOnHold() )
        {
            phoneCallDataProvider.holdCall( phoneLineId, new HoldCallAsyncCallback() );
            view.hold.setImageResource( R.drawable.ic_retrieve );
            view.holdText.setText( R.string.call_control_retrieve );
        }
        else
        {
            phoneCallDataProvider.retrieveCall( phoneLineId, new RetrieveCallAsyncCallback() );
            view.hold.setImageResource( R.drawable.ic_hold );
            view.holdText.setText( R.string.call_control_hold );
        }
    }

    /**
     * Reads the session on the calling thread and returns without changes if the line is gone. All
     * widget work is then posted to the main thread using the session captured at this moment.
     */
    public void updateControlPanel()
    {
        final PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine( phoneLineId );

        if( phoneLineSession == null )
            return;

        Logger.info( getClass(), "PhoneLineSession conf status: " + phoneLineSession.getCallInfo().isConference() + " / " + phoneLineSession.getConferenceId() );

        runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // An enabled hold button shows retrieve while the call is on hold, and hold
                // otherwise. A disabled hold button gets the disabled icon only on an established
                // line, and is left untouched in every other case.
                if( view.hold.isEnabled() )
                {
                    view.hold.setImageResource( phoneLineSession.getCallInfo().isOnHold() ? R.drawable.ic_retrieve : R.drawable.ic_hold );
                    view.holdText.setText( phoneLineSession.getCallInfo().isOnHold() ? R.string.call_control_retrieve : R.string.call_control_hold );
                }
                else if( phoneLineSession.isSessionLineEstablished() )
                    view.hold.setImageResource( R.drawable.ic_hold_disable );

                if( view.speaker.isEnabled() )
                {
                    // As with mute, the icon shows the opposite of the current state: when the
                    // speakerphone is on, the disabled-speaker icon is shown.
                    view.speaker.setImageResource( mediaService.isSpeakerphoneOn() ? R.drawable.ic_speaker_disabled : R.drawable.ic_speaker );
                }

                if( view.mute.isEnabled() )
                {
                    view.mute.setImageResource( mediaService.isMicrophoneMute() ? R.drawable.ic_unmute : R.drawable.ic_mute );
                    view.muteText.setText( mediaService.isMicrophoneMute() ? R.string.call_control_unmute : R.string.call_control_mute );
                }

                // Recording is only offered when the call info reports it as available. The active
                // icon marks a recording in progress.
                if( phoneLineSession.getCallInfo().isCallRecordAvailable() )
                {
                    view.record.setEnabled( true );
                    view.record.setImageResource( phoneLineSession.getCallInfo().isCallRecordActive() ? R.drawable.ic_record_active_icon : R.drawable.ic_record_icon );
                }
                else
                {
                    view.record.setEnabled( false );
                    view.record.setImageResource( R.drawable.ic_record_disable_icon );
                }

                // If the call info has no contact, it is resolved synchronously by extension on
                // the main thread. The result is stored back so later refreshes skip the lookup.
                // The store casts to ContactMX, so the provider must return that class.
                IContactMX contactMX = phoneLineSession.getCallInfo().getContactMX();
                if( contactMX == null )
                    contactMX = AppContext.getInstance().getContactProvider().getByExtensionSync( phoneLineSession.getCallInfo().getContactExtension() );

                if( contactMX != null )
                    phoneLineSession.getCallInfo().setContactMX( (ContactMX) contactMX );

                // INVISIBLE rather than GONE keeps the video button's space in the layout.
                if( AppContext.getInstance().contactVideoCallEnabled( contactMX ) )
                    view.callVideoOn.setVisibility( View.VISIBLE );
                else
                    view.callVideoOn.setVisibility( View.INVISIBLE );

                // Park and video are disabled for conference sessions and parked calls. Otherwise
                // both are enabled exactly when the line is established.
                if( phoneLineSession.isSessionIsConference() || phoneLineSession.getCallInfo().isOnPark() )
                {
                    view.park.setEnabled( false );
                    view.park.setImageResource( R.drawable.ic_park_disable );
                    view.callVideoOn.setEnabled( false );
                }
                else
                {
                    view.park.setEnabled( phoneLineSession.isSessionLineEstablished() );
                    view.park.setImageResource( phoneLineSession.isSessionLineEstablished() ? R.drawable.ic_park : R.drawable.ic_park_disable );
                    view.callVideoOn.setEnabled( phoneLineSession.isSessionLineEstablished() );
                }

                Logger.info( getClass(), "PhoneLineSession VIDEO: " + view.callVideoOn.isEnabled() );

                Logger.info( getClass(), "PhoneLineSession PARK: " + phoneLineSession.getCallInfo().isOnPark() );

                // With two sessions where this one is a plain call, the conference (merge) control
                // replaces add call. With a single session, or when this session is itself a
                // conference, add call is shown.
                if( PhoneLineManager.getInstance().getSessionCount() > 1 && !phoneLineSession.isSessionIsConference() )
                {
                    view.callSessionControlConference.setVisibility( View.VISIBLE );
                    view.callSessionControlAddCall.setVisibility( View.GONE );
                }
                else
                {
                    view.callSessionControlConference.setVisibility( View.GONE );
                    view.callSessionControlAddCall.setVisibility( View.VISIBLE );
                }

                // Any conference call in the manager shows members and hides transfer and
                // messenger. A conference session without an access id keeps transfer visible but
                // disabled, because chat needs the access id. A conference session with an access
                // id shows messenger. A plain call shows transfer only.
                if( PhoneLineManager.getInstance().hasCallConference() )
                {
                    view.callSessionControlMembers.setVisibility( View.VISIBLE );
                    view.callSessionControlTransfer.setVisibility( View.GONE );
                    view.callSessionControlMessenger.setVisibility( View.GONE );
                }
                else if( phoneLineSession.isSessionIsConference() )
                {
                    if( phoneLineSession.getCallInfo().getAccessId() == null )
                    {
                        view.callSessionControlMessenger.setVisibility( View.GONE );
                        view.callSessionControlTransfer.setVisibility( View.VISIBLE );
                        view.callSessionControlTransfer.setEnabled( false );
                        view.transfer.setImageResource( R.drawable.ic_transfer_disable );
                        view.callSessionControlMembers.setVisibility( View.GONE );
                    }
                    else
                    {
                        view.callSessionControlMessenger.setVisibility( View.VISIBLE );
                        view.callSessionControlTransfer.setVisibility( View.GONE );
                        view.callSessionControlMembers.setVisibility( View.GONE );
                    }
                }
                else
                {
                    view.callSessionControlMessenger.setVisibility( View.GONE );
                    view.callSessionControlMembers.setVisibility( View.GONE );
                    view.callSessionControlTransfer.setVisibility( View.VISIBLE );
                }

                // The video button's label and trailing icon follow the local-video flag, so they
                // offer the opposite action.
                if( phoneLineSession.getCallInfo().isLocalVideo() )
                {
                    view.callVideoOn.setText( R.string.turn_video_off );
                    view.callVideoOn.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_camera_off, 0 );
                }
                else
                {
                    view.callVideoOn.setText( R.string.turn_video_on );
                    view.callVideoOn.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_camera_on, 0 );
                }
            }
        } );
    }

    /**
     * Requests an attendant transfer that joins this line with the given destination line. The
     * outcome arrives through AttendantTransferAsyncCallback.
     */
    public void attendantTransferCall( PhoneLineId destination )
    {
        phoneCallDataProvider.attendantTransferCall( phoneLineId, destination, new AttendantTransferAsyncCallback() );
    }

    /**
     * Later filtering and actions use the new id. Listeners that captured the constructor's
     * session (speaker, chat, video) keep using that session.
     */
    public void setPhoneLineId( PhoneLineId phoneLineId )
    {
        this.phoneLineId = phoneLineId;
    }

    /**
     * Always posts, even when already on the main thread, so the action runs after the current
     * message rather than inline.
     */
    void runOnUiThread( Runnable action )
    {
        handler.post( action );
    }


    /**
     * Success is only logged. Both failure paths, a CSTA error event and a thrown exception, log
     * the error and show its message as a long toast posted to the main thread.
     */
    class AttendantTransferAsyncCallback implements AsyncCallback<AttendantTransferCallResponsePacket>
    {
        @Override
        public void onSuccess( AttendantTransferCallResponsePacket result )
        {
            Logger.info( getClass(), "onSuccess" );
        }

        @Override
        public void onFailure( final CSTAErrorEventPacket result )
        {
            Logger.error( getClass().getName(), "onFailure. Error message:%s", result.getErrorMessage() );
            runOnUiThread( new Runnable()
            {
                public void run()
                {
                    Toast.makeText( AppContext.getAppContext(), result.getErrorMessage(), Toast.LENGTH_LONG ).show();
                }
            } );
        }

        @Override
        public void onFailure( final Throwable caught )
        {
            Logger.warning( getClass().getName(), "onFailure(Throwable caught)", caught );
            runOnUiThread( new Runnable()
            {
                public void run()
                {
                    Toast.makeText( AppContext.getAppContext(), caught.getMessage(), Toast.LENGTH_LONG ).show();
                }
            } );
        }
    }

    /**
     * Same reporting pattern as the transfer callback, typed to a plain CstaPacket result because
     * a park reply carries nothing that is read here.
     */
    class ParkCallAsyncCallback implements AsyncCallback<CstaPacket>
    {
        @Override
        public void onSuccess( CstaPacket result )
        {
            Logger.info( getClass(), "onSuccess" );
        }

        @Override
        public void onFailure( CSTAErrorEventPacket result )
        {
            Logger.error( getClass().getName(), "onFailure. Error message:%s", result.getErrorMessage() );
            runOnUiThread( () -> Toast.makeText( AppContext.getAppContext(), result.getErrorMessage(), Toast.LENGTH_LONG ).show() );
        }

        @Override
        public void onFailure( Throwable caught )
        {
            Logger.warning( getClass().getName(), "onFailure(Throwable caught)", caught );
            runOnUiThread( () -> Toast.makeText( AppContext.getAppContext(), caught.getMessage(), Toast.LENGTH_LONG ).show() );
        }
    }

}
