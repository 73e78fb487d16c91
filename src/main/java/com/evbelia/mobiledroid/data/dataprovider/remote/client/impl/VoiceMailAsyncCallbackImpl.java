/*
 * Applies server events about voicemails, greetings and mailbox sync to the local voicemail store
 * through a VoiceMailDao, and reports each change to controllers through the app observable. New
 * voicemails are created with the mark-update flag set, and known ones are marked again.
 * onMailboxUpToDate then asks the DAO to delete unmarked user or group voicemails and reports each
 * returned one as deleted, so receive events should come before it. Greeting events work on a
 * static list shared by all instances, filled through setGreetingsList and addressed by 1-based
 * server indexes.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.MailboxUpToDateEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingActiveEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailUpdateEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.VoiceMailAsyncCallback;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.notification.proxy.VoiceMailProxy;
import com.evbelia.mobiledroid.utils.Ringer;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceMailAsyncCallbackImpl implements VoiceMailAsyncCallback
{
	/**
	 * Kept between calls, so before the mailbox is up to date only the first new unread voicemail
	 * plays a sound. After that, each new unread one resets it and rings.
	 */
	private Ringer ringer;
	private final VoiceMailDao voiceMailDao = LocalDataProvider.getInstance().getVoiceMailDao();
	private final AgentRoleDao agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();
	/**
	 * Static, so every instance and the static accessors share this one list. Position i holds the
	 * greeting that server packets call index i+1, and 4 is only the starting capacity.
	 */
	private static final List<Greeting> greetingsList = new ArrayList<>( 4 );
	/**
	 * Set by onMailboxUpToDate for any owner type and never cleared in this class. Because it is
	 * static, it changes ringing for every instance.
	 */
	private static boolean mailBoxUpToDate = false;


	@Override
	@Deprecated
	public void onVoiceMailReceived( VoiceMailPacket packet )
	{
		final VoiceMail voiceMail = packet.toVoiceMail();
		if ( !UserSettings.getInstance().isEnableAgentRoles() && voiceMail.getOwnerType() == MediaTrack.OwnerType.GROUP )
		{
			/* Group voicemails are ignored while agent roles are disabled in user settings. */
			return;
		}
		// The media id decides between insert and update. A repeated event for a known id only
		// sets the mark flag again and sends no notification.
		final VoiceMail localVoiceMail = voiceMailDao.findByMediaId( voiceMail.getMediaId() );
		if ( localVoiceMail == null )
		{
			// Set before create, so new and existing voicemails both leave this method marked for
			// the later unmarked-voicemail deletion.
			voiceMail.setMarkUpdate( true );
			voiceMailDao.create( voiceMail );
			AppContext.getObservable().notifyControllers( ControllerObservable.Message.VOICE_MAIL_RECEIVED, voiceMail );
			// A read voicemail is stored and announced to controllers but gets no sound and no
			// notification.
			if ( voiceMail.isRead() ) return;
			// Example: before sync, unread voicemails A then B arrive. A finds ringer null and
			// rings, while B finds it set and stays silent. After sync, each one nulls ringer
			// first and so rings.
			if ( mailBoxUpToDate )
			{
				ringer = null;
			}
			if ( ringer == null )
			{
				ringer = new Ringer( AppContext.getAppContext(), Ringer.RingerMode.NOTIFICATION );
				ringer.ring();
			}
			final int position = 10; //@TODO Хардкод
			final String item = AppContext.getAppContext().getResources().getStringArray( R.array.nav_drawer_items )[position];
			if ( voiceMail.getOwnerType() == MediaTrack.OwnerType.GROUP )
			{
				agentRoleDao.findByRoleId( voiceMail.getOwnerId() ); //@TODO UnStub.
			}
			// A notification is shown for every new unread voicemail, whether or not the ringer
			// played.
			final VoiceMailProxy voiceMailProxy = new VoiceMailProxy( voiceMail );
			voiceMailProxy.performNotification();
		}
		else
		{
			localVoiceMail.setMarkUpdate( true );
			voiceMailDao.update( localVoiceMail );
		}
	}


	@Override
	public void onFailure( CSTAErrorEventPacket cstaErrorEventPacket )
	{

	}


	@Override
	public void onFailure( Throwable throwable )
	{

	}


	@Override
	public void onSuccess( Object object )
	{

	}


	/**
	 * Copies the read, seen and trash flags from the packet onto the stored voicemail. An unknown
	 * id returns without an update or a notification.
	 */
	@Override
	public void onVoiceMailUpdate( VoiceMailUpdateEventPacket packet )
	{
		final VoiceMail localVoiceMail = voiceMailDao.findByMediaId( packet.getVoiceMailId() );
		if ( localVoiceMail == null ) return;
		localVoiceMail.setRead( packet.isRead() );
		localVoiceMail.setSeen( packet.isSeen() );
		localVoiceMail.setTrash( packet.isTrash() );
		voiceMailDao.update( localVoiceMail );
		AppContext.getObservable().notifyControllers( ControllerObservable.Message.VOICE_MAIL_UPDATE, localVoiceMail );
	}


	@Override
	public void onVoiceMailDelete( VoiceMailDeleteEventPacket packet )
	{
		final String voiceMailId = packet.getVoiceMailId();
		final VoiceMail voiceMail = voiceMailDao.findByMediaId( voiceMailId );
		if ( voiceMail == null ) return;
		// Only a fully loaded voicemail is kept and moved to the DELETED folder; any other status
		// removes the row. Controllers get the id in both cases, but not when the id is unknown.
		if ( voiceMail.getMediaStatus() == MediaTrack.Status.LOAD_COMPLETE )
		{
			voiceMail.setFolderType( MediaTrack.FolderType.DELETED );
			voiceMailDao.update( voiceMail );
		}
		else
		{
			voiceMailDao.deleteByMediaId( voiceMailId );
		}
		AppContext.getObservable().notifyControllers( ControllerObservable.Message.VOICE_MAIL_DELETE, voiceMailId );
	}


	@Override
	public void onGreetingActive( GreetingActiveEventPacket packet )
	{
		// Group greeting events are dropped, so only the user greetings in the static list are
		// ever changed.
		if ( packet.getOwnerType() == MediaTrack.OwnerType.GROUP ) //@TODO May be may remove limitation for system greetings?
			return;
		// Deactivate all
		for ( Greeting greet : greetingsList )
			greet.setActive( false );
		// Example: index 2 activates greetingsList.get(1). With index 0, or index 5 and four
		// entries (the exception is printed), every greeting ends inactive and controllers receive
		// null.
		Greeting greeting = null;
		if ( packet.getGreetingIndex() > 0 )
			try
			{
				greeting = greetingsList.get( packet.getGreetingIndex() - 1 );
				greeting.setActive( true );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		AppContext.getObservable().notifyControllers( ControllerObservable.Message.GREETING_UPDATE, greeting );
	}


	@Override
	public void onGreetingDelete( GreetingDeleteEventPacket packet )
	{
		if ( packet.getOwnerType() == MediaTrack.OwnerType.GROUP )
			return;         // @TODO May be may remove limitation for system greetings?
		// Converts the 1-based index and bounds-checks it. Index 0 gives -1, so there is no
		// greeting and no notification at all.
		final int index = packet.getGreetingIndex() - 1;
		final Greeting greeting = index >= 0 && index < greetingsList.size() ? greetingsList.get( index ) : null;
		if ( greeting != null )
		{
			greeting.setActive( false );
			// Clears the recorded file and name and deletes any local resource file; the result of
			// delete is ignored.
			greeting.setRecordedFile( null );
			greeting.setName( null );
			// Remove local file
			String resPath = greeting.getResourcePath();
			if ( !StringUtils.isEmpty( resPath ) )
			{
				File res = new File( resPath );
				if ( res.exists() )
				{
					res.delete();
				}
			}
			AppContext.getObservable().notifyControllers( ControllerObservable.Message.GREETING_DELETE, greeting );
		}
	}


	@Override
	public void onMailboxUpToDate( MailboxUpToDateEventPacket packet )
	{
		// The flag is set before the owner type is checked, so even an unmatched owner type turns
		// it on.
		mailBoxUpToDate = true; //@TODO Best to add flag for user and MW.
		List<VoiceMail> deletedMails = new ArrayList<>();
		// Owner type is compared with the literal strings "user" and "group". Any other value
		// deletes nothing, and the loop below then sees an empty list.
		if ( packet.getOwnerType().equals( "user" ) ) //@TODO May remove, if MW protocol will not use this constants.
		{
			deletedMails = voiceMailDao.deleteUnmarkedUserVoiceMails();
			// Below API version 21 the not-loaded voicemails are also deleted; those deletions are
			// not reported to controllers.
			if ( UserSettings.getInstance().getApiVersion() < 21 )
			{
				voiceMailDao.deleteNotLoadedVoiceMails( null );
			}
		}
		else if ( packet.getOwnerType().equals( "group" ) )
		{
			deletedMails = voiceMailDao.deleteUnmarkedGroupVoiceMails( packet.getOwnerId() );
			if ( UserSettings.getInstance().getApiVersion() < 21 )
			{
				voiceMailDao.deleteNotLoadedVoiceMails( packet.getOwnerId() );
			}
		}
		for ( VoiceMail voiceMail : deletedMails )
		{
			AppContext.getObservable().notifyControllers( ControllerObservable.Message.VOICE_MAIL_DELETE, voiceMail.getMediaId() );
		}
	}


	/**
	 * Returns the shared list itself, so callers' changes are seen by the greeting event handlers.
	 */
	public static synchronized List<Greeting> getGreetingList()
	{
		return greetingsList;
	}


	/**
	 * Replaces the contents in place, so lists already obtained from getGreetingList stay current.
	 * The order of the argument sets which greeting each server index addresses.
	 */
	public static synchronized void setGreetingsList (final List<Greeting> greetingsList )
	{
		VoiceMailAsyncCallbackImpl.greetingsList.clear();
		VoiceMailAsyncCallbackImpl.greetingsList.addAll( greetingsList );
	}
}
