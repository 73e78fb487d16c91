/*
 * Holds the CommunicationManager shared by the remote data providers; it starts null and must be
 * set before getAssignDeviceType or any subclass request is used.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.impl;

import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.model.AssignDeviceType;

public class BaseDataProviderImpl
{
	private CommunicationManager communicationManager = null;


	protected CommunicationManager getCommunicationManager()
	{
		return communicationManager;
	}


	public void setCommunicationManager( CommunicationManager communicationManager )
	{
		this.communicationManager = communicationManager;
	}


	public AssignDeviceType getAssignDeviceType()
	{
		return communicationManager.getAssignDeviceType();
	}
}
