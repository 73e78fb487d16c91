/*
 * Downloads files over HTTPS from the configured server and sends image-delete and file-send
 * packets through the CommunicationManager. receive builds the request URL from the server
 * address, the session UUID and fixed query values. It then installs a process-wide default SSL
 * socket factory whose trust manager checks server chains against the platform default trust
 * store. Its hostname verifier hands each check to the default verifier. The socket factory change
 * affects every HttpsURLConnection opened later in the process, not just this one.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.impl;

import android.net.Uri;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.comm.csta.file.ImageDeleteRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.FileSendRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.FileSendResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.FileDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FileDataProviderImpl extends BaseDataProviderImpl implements FileDataProvider
{
	/* Methods implemented */
	@Override
	public InputStream receive( String fileName )
	throws IOException
	{
		//@TODO Move request building to request packet.java
		final Uri uri = new Uri.Builder()
				.scheme("https")
				.authority(UserSettings.getInstance().getServerAddress())
				.path("newapi")
				.appendQueryParameter("filename", fileName)
				.appendQueryParameter("session", UserSettings.getInstance().getSessionUser().getUuid())
				.appendQueryParameter("command", "get_file")
				.appendQueryParameter("category", "userpic") //@TODO userpic, message or something else?
				.build();
		uri.toString();
		// The query holds filename, the session user's UUID, command get_file and category
		// userpic, in that order, on path newapi at the configured server address.
		URL url = new URL(uri.toString());

		// Runs on every receive and replaces the default factory before openConnection, so this
		// connection picks up the new factory.
		trustAllHosts();
		// The cast holds because the URL scheme was set to https.
		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
		urlConnection.setHostnameVerifier( DO_NOT_VERIFY );
		urlConnection.connect();

		// Connection and stream errors propagate as IOException, and the caller owns the returned
		// stream and must close it.
		return urlConnection.getInputStream();
	}


	@Override
	public void delete( AsyncCallback<CstaResponsePacket> asyncCallback )
	{
		// The packet is built with no arguments, and the server's response goes to the caller's
		// callback.
		final ImageDeleteRequestPacket imageDeleteRequestPacket = new ImageDeleteRequestPacket();
		getCommunicationManager().sendPacket( imageDeleteRequestPacket, asyncCallback );
	}


	@Override
	public void send( MediaAttachment mediaAttachment, String userJid, AsyncCallback<FileSendResponsePacket> asyncCallback )
	{
		// Only the total chunk count is passed; unlike fax send, no chunk number or content is set
		// on the packet here.
		final FileSendRequestPacket fileSendPacket = new FileSendRequestPacket( mediaAttachment, userJid, mediaAttachment.getTotalChunks() );
		getCommunicationManager().sendPacket( fileSendPacket, asyncCallback );
	}


	/* Utility methods */
	// TODO: Move to Utilities
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier()
	{
		// Returns whatever the platform default verifier decides for this host and session.
		public boolean verify( String hostname, SSLSession session )
		{
			return HttpsURLConnection.getDefaultHostnameVerifier().verify( hostname, session );
		}
	};


	// TODO: Move to Utilities

	/**
	 * Check server certificates against the platform trust store
	 */
	private static void trustAllHosts()
	{
		// Create a trust manager that validates server certificate chains with the platform default
		final TrustManager[] trustAllCerts = new TrustManager[] {
		new X509TrustManager()
		{
			// Returns an empty issuer array.
			public java.security.cert.X509Certificate[] getAcceptedIssuers()
			{
				return new java.security.cert.X509Certificate[] {};
			}


			public void checkClientTrusted( X509Certificate[] chain, String authType )
			throws CertificateException
			{
			}


			public void checkServerTrusted( X509Certificate[] chain, String authType )
			throws CertificateException
			{
				try
				{
					// Initialising with a null KeyStore makes the factory use the platform default
					// trust store. The first X509TrustManager it yields checks the chain, and its
					// result or exception is final.
					TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
					tmf.init( (KeyStore) null );
					for ( TrustManager tm : tmf.getTrustManagers() )
					{
						if ( tm instanceof X509TrustManager )
						{
							( (X509TrustManager) tm ).checkServerTrusted( chain, authType );
							return;
						}
					}
				}
				catch ( NoSuchAlgorithmException e )
				{
					// Factory or key store errors are rethrown as CertificateException, so the
					// handshake fails rather than continuing.
					throw new CertificateException( e );
				}
				catch ( KeyStoreException e )
				{
					throw new CertificateException( e );
				}
				throw new CertificateException( "No default trust manager available" );
			}
		} };

		// Install the validating trust manager
		try
		{
			// Builds a TLS context around this trust manager. If any step throws, the error is
			// printed and the earlier default socket factory stays in place.
			SSLContext sc = SSLContext.getInstance( "TLS" );
			sc.init( null, trustAllCerts, new SecureRandom() );
			HttpsURLConnection.setDefaultSSLSocketFactory(
			sc.getSocketFactory() );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

}
