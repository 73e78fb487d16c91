/*
 * Hands contact, buddy-list, chat, acknowledgement and typing operations straight to the
 * CommunicationManager, passing arguments and callbacks unchanged. getParkedCalls is the only
 * method that adds logic. It sends a request only when Compatibility reports MX 13 support, and a
 * nested callback broadcasts the returned items to controllers.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.impl;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallsListResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.model.instantmessage.Typing;

public class ContactDataProviderImpl extends BaseDataProviderImpl implements ContactDataProvider
{
	/* Methods implemented */
	@Override
	public void getBuddiesList( AsyncCallback asyncCallback )
	{
		getCommunicationManager().loadBuddyList( asyncCallback );
	}


	@Override
	public void getAddressBook( int sectionCode, boolean directlyUpdateServerSide )
	{
		// No callback is taken here; sectionCode and directlyUpdateServerSide go to the manager as
		// given.
		getCommunicationManager().loadAddressBook( sectionCode, directlyUpdateServerSide );
	}


	@Override
	public void removeContactFromBuddyList( String buddyId, AsyncCallback asyncCallback )
	{
		getCommunicationManager().removeContactFromBuddyList( buddyId, asyncCallback );
	}


	@Override
	public void addContactToBuddyList( String contactBusinessPhoneNumber, AsyncCallback asyncCallback )
	{
		getCommunicationManager().addContactToBuddyList( contactBusinessPhoneNumber, asyncCallback );
	}


	@Override
	public void sendChatMessage( Recipient recipient, String message, String messageId )
	{
		getCommunicationManager().sendMessage( recipient, message, messageId );
	}


	@Override
	public void acknowledgeMessage( MessageEvent messageEvent, boolean isRead, AsyncCallback asyncCallback )
	{
		getCommunicationManager().acknowledgeMessage( messageEvent, isRead, asyncCallback );
	}


	@Override
	public void messageTyping( final Typing typing )
	{
		getCommunicationManager().messageTyping( typing );
	}


	@Override
	public void getParkedCalls()
	{
		// When the check fails, nothing is sent and no controller is notified, so callers cannot
		// rely on a PARK_CALLS_LIST message arriving.
		if (Compatibility.isCompatibleMX(13)) {
			getCommunicationManager().getParkedCallsList(new ParkCallsListAsyncCallback());
		}
	}


	/**
	 * Static, so it holds no reference to the provider; a new instance is made for each request.
	 */
	private static class ParkCallsListAsyncCallback implements AsyncCallback<ParkCallsListResponsePacket>
	{

		@Override
		public void onSuccess( ParkCallsListResponsePacket response )
		{
			// Passes the response's item list to controllers as the PARK_CALLS_LIST payload.
			AppContext.getObservable().notifyControllers( ControllerObservable.Message.PARK_CALLS_LIST, response.getItems() );
		}


		/**
		 * Both failure overloads are empty, so a failed request produces no controller message.
		 */
		@Override
		public void onFailure( CSTAErrorEventPacket cstaErrorEventPacket )
		{

		}

		@Override
		public void onFailure( Throwable throwable )
		{

		}
	}
}
