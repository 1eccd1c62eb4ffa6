package de.prideno.ghans.connection;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * Client end of the GHANS protocol. The constructor opens the TLS socket and hands it to a
 * GhansConnection, and every telegram that arrives is answered with a plain ack.
 */
public class GhansClientConnection implements GhansClientDispatcherInterface
{
	/*
	 * Logging section
	 */
	
	private static final Logger LOG = Logger.getLogger(GhansClientConnection.class);
	
	/*
	 * Configuration section
	 */
	
	private static final String GHANS_HOST = "telemetry-server.example";
	
	private static final int GHANS_PORT = 4322;
	
	/*
	 * Constructor section
	 */
	
	public GhansClientConnection() throws UnknownHostException, IOException
	{
		/*
		 * Establish socket connection and prepare for GHANS 
		 */
		
		SSLSocketFactory sslFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
		SSLSocket sslSocket = (SSLSocket) sslFactory.createSocket(GHANS_HOST, GHANS_PORT);
		// The server's certificate must name GHANS_HOST; the handshake runs at the first write.
		SSLParameters sslParameters = sslSocket.getSSLParameters();
		sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
		sslSocket.setSSLParameters(sslParameters);
		
		// The dispatcher is not a GhansServerDispatcherInterface, so the connection takes the
		// client role. Its daemon thread keeps it running even though no reference is stored.
		new GhansConnection(sslSocket, this);
	}
	
	/*
	 * Network section
	 */
	
	@Override
	public Telegram dispatch(long deviceId, Telegram telegram)
	{
		return new TelegramAck();
	}
}
