/*
 * Carries out fax operations for the session user. Listing and sending build request packets here,
 * forwarding and both cancels wrap their arguments in packets, and receive, delete and status go
 * to dedicated CommunicationManager methods. Each method passes the caller's callback through,
 * except send when the fax has no attachment.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.impl;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxCancelReceiveRequestPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxCancelSendRequestPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxForwardRequestPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxForwardResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxGetListIncomingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxGetListIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxReceiveIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxSendRequestPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxSendResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxStatusResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.FaxDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class FaxDataProviderImpl extends BaseDataProviderImpl implements FaxDataProvider
{
	/* Methods implemented */
    @Override
    public void getFaxList( AsyncCallback<FaxGetListIncomingResponsePacket> listener )
    {
    	// The fax list is requested by the session user's user name.
    	final FaxGetListIncomingRequestPacket getFaxList = new FaxGetListIncomingRequestPacket( UserSettings.getInstance().getSessionUser().getUserName() ); //@TODO or Session User UUID?
	    getCommunicationManager().sendPacket( getFaxList, listener );
    }


	@Override
	public void receiveFax( String faxId, boolean keepFax, AsyncCallback<FaxReceiveIncomingResponsePacket> callback )
	{
		getCommunicationManager().receiveFax( faxId, keepFax, callback );
	}


	@Override
	public void deleteFax( String faxId, AsyncCallback<FaxDeleteIncomingResponsePacket> callback )
	{
		getCommunicationManager().deleteFax( faxId, callback );
	}


	@Override
	public void setFaxStatus( String faxId, boolean isRead, AsyncCallback<FaxStatusResponsePacket> callback )
	{
		getCommunicationManager().setFaxStatus( faxId, isRead, callback );
	}


	@Override
	public void send( Fax fax, String[] recipients, AsyncCallback<FaxSendResponsePacket> callback )
	{
		// Each call sends one packet with the attachment's total chunk count and the chunk number
		// and content it currently reports.
		final MediaAttachment mediaAttachment = fax.getMediaAttachment();
		// Without an attachment, only a warning is logged; the callback is never called and
		// nothing is sent.
		if ( mediaAttachment == null )
		{
			Logger.warning( this.getClass(), "Fax does not have attachment to send item." );
			return;
		}
		final FaxSendRequestPacket packet = new FaxSendRequestPacket( fax, recipients, mediaAttachment.getTotalChunks() );
		packet.setChunkNumber( mediaAttachment.getChunkNumber() );
		packet.setMediaContent( mediaAttachment.getMediaContent() );
		getCommunicationManager().sendPacket( packet, callback );
	}


	@Override
	public void forward( Fax fax, ContactMX[] contacts, AsyncCallback<FaxForwardResponsePacket> callback )
	{
		// The whole fax and the contacts array go into one forward packet; no chunking is done
		// here.
		final FaxForwardRequestPacket packet = new FaxForwardRequestPacket( fax, contacts );
		getCommunicationManager().sendPacket( packet, callback );
	}


	@Override
	public void cancelSend( String faxId, AsyncCallback<CstaResponsePacket> callback )
	{
		// The cancel is addressed only by fax id; cancelReceive below differs only in the packet
		// type.
		final FaxCancelSendRequestPacket packet = new FaxCancelSendRequestPacket( faxId );
		getCommunicationManager().sendPacket( packet, callback );
	}


	@Override
	public void cancelReceive( String faxId, AsyncCallback<CstaResponsePacket> callback )
	{
		final FaxCancelReceiveRequestPacket packet = new FaxCancelReceiveRequestPacket( faxId );
		getCommunicationManager().sendPacket( packet, callback );
	}
}
