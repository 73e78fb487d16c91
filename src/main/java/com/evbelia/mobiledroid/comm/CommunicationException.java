/*
 * Checked exception for communication failures, with constructors for no detail, a message, or a
 * message plus cause.
 */
package com.evbelia.mobiledroid.comm;

public class CommunicationException extends Exception
{
	public CommunicationException()
	{
		super();
	}

	public CommunicationException(String detailMessage)
	{
		super(detailMessage);
	}

	public CommunicationException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}
}
