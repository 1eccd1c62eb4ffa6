/*
 * STAND-IN for the GHANS server (telemetry-server.example:4322, TLS), which can't be had here; it
 * is not that server. It listens with TLS on port 4322 of this machine and speaks the protocol
 * through the project's own GhansConnection in the server role: each new fingerprint gets the next
 * device id, each telegram received is printed and acked, and after the handshake the client is
 * sent the server version telegram and whether it was acked is printed. Where its folder holds no
 * key, keytool makes a self-signed one (server.p12); trust.p12 beside it holds the certificate for
 * the clients' javax.net.ssl.trustStore.
 */
package de.prideno.ghans.connection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.log4j.Logger;

public class GhansServerStandIn
{
	private static final Logger LOG = Logger.getLogger(GhansServerStandIn.class);

	public static final int PORT = 4322;

	public static final String PASSWORD = "ghans-stand-in";

	private static final int SERVER_VERSION = 1;

	/**
	 * The handshake still writes the device id and reads the client's ack after resolveDeviceId
	 * returns; the version telegram waits this long so that it does not cut into them.
	 */
	private static final long HANDSHAKE_PAUSE_MILLIS = 500;

	private final Map<String, Long> deviceIds = new HashMap<String, Long>();

	private final ServerSocket serverSocket;

	public GhansServerStandIn(File folder) throws Exception
	{
		File keyFile = new File(folder, "server.p12");
		if (!keyFile.exists())
		{
			folder.mkdirs();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "ghans", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname",
					"CN=telemetry-server.example", "-ext", "SAN=dns:telemetry-server.example", "-keystore",
					keyFile.getPath(), "-storepass", PASSWORD).inheritIO().start();
			if (keytool.waitFor() != 0)
			{
				throw new IOException("keytool could not make " + keyFile);
			}
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyFile))
		{
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("ghans", keys.getCertificate("ghans"));
		try (OutputStream out = new FileOutputStream(new File(folder, "trust.p12")))
		{
			trust.store(out, PASSWORD.toCharArray());
		}

		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		serverSocket = context.getServerSocketFactory().createServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
	}

	/**
	 * Accepts clients until the server socket is closed.
	 */
	public void serve() throws IOException
	{
		LOG.info("GHANS server stand-in listening on " + serverSocket.getLocalSocketAddress());
		while (true)
		{
			Session session = new Session();
			session.connection = new GhansConnection(serverSocket.accept(), session);
		}
	}

	private static String describe(Telegram<?> telegram)
	{
		Object value = telegram.getValue();
		return telegram.getSensor() + " " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
	}

	/**
	 * The dispatcher of one client's connection.
	 */
	private final class Session implements GhansServerDispatcherInterface
	{
		private volatile GhansConnection connection;

		@Override
		public long resolveDeviceId(String fingerprint)
		{
			final long deviceId;
			synchronized (deviceIds)
			{
				if (!deviceIds.containsKey(fingerprint))
				{
					deviceIds.put(fingerprint, deviceIds.size() + 1L);
				}
				deviceId = deviceIds.get(fingerprint);
			}
			LOG.info("fingerprint " + fingerprint + " has device id " + deviceId);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					sendServerVersion(deviceId);
				}
			}).start();
			return deviceId;
		}

		private void sendServerVersion(long deviceId)
		{
			try
			{
				Thread.sleep(HANDSHAKE_PAUSE_MILLIS);
			}
			catch (InterruptedException e)
			{
			}
			Telegram<?> telegram = new TelegramFactory().createTelegram(MessageType.GHANS_PROTOCOL_SERVER_VERSION,
					SERVER_VERSION);
			boolean acked = connection.write(telegram);
			LOG.info("sent " + describe(telegram) + " to device " + deviceId + ": "
					+ (acked ? "acked" : "NOT acked"));
		}

		@Override
		public Telegram dispatch(long deviceId, Telegram telegram)
		{
			LOG.info("received from device " + deviceId + ": " + describe(telegram) + " - acked");
			return new TelegramAck();
		}
	}

	public static void main(String[] args) throws Exception
	{
		new GhansServerStandIn(new File(args.length > 0 ? args[0] : "target/ghans-server")).serve();
	}
}
