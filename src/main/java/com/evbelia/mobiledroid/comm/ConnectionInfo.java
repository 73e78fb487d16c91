/*
 * Holds where to connect: a server address, an SSL flag and a port. The port is either passed in
 * or parsed from a trailing ":port" in the address, and -1 marks that no usable port was found.
 */
package com.evbelia.mobiledroid.comm;

import com.evbelia.mobiledroid.utils.StringUtils;

public class ConnectionInfo
{
	private String _serverAddress;
	private boolean _useSslConnection;
	private int _port;

	public ConnectionInfo(String serverAddress, boolean useSslConnection)
	{
		_serverAddress = serverAddress;
		_useSslConnection = useSslConnection;
		// Stays -1 unless parsing below succeeds; hasValidPort tests against this same value.
		_port = -1;

		// A null address throws NullPointerException here. A colon at index 0 or as the last
		// character is skipped. For "pbx:5060", colonPos is 3 and the length is 8, so 8 - 3 - 1 =
		// 4 characters after the colon are parsed.
		int colonPos = serverAddress.indexOf(":");
		if (colonPos > 0 && colonPos < serverAddress.length() - 1)
		{
			try
			{
				String portStr = StringUtils.right(serverAddress, serverAddress.length() - colonPos - 1);
				_port = Integer.parseInt(portStr);
			}
			catch (NumberFormatException e)
			{
				// Non-numeric text after the colon only prints the trace and leaves the port at
				// -1.
				e.printStackTrace();
			}
		}
	}

	public ConnectionInfo(String serverAddress, int port, boolean useSslConnection)
	{
		_serverAddress = serverAddress;
		_useSslConnection = useSslConnection;
		_port = port;
	}

	public String getServerAddress()
	{
		return _serverAddress;
	}

	public int getPort()
	{
		return _port;
	}

	public boolean hasValidPort()
	{
		return _port != -1;
	}

	public boolean useSslConnection()
	{
		return _useSslConnection;
	}

	@Override
	public String toString()
	{
		return _serverAddress.toString() +
			(hasValidPort() ? ":" + _port : "") + (_useSslConnection ? " using SSL" : "");
	}
}
