/*
 * Tests GhansConnection over a loopback socket pair. One end gets a server dispatcher (Peer) and
 * the other a client dispatcher (ClientPeer), and the tests show that this choice sets the role.
 * connect waits until the server side has resolved the client's fingerprint to device id 42. After
 * that, each write is dispatched on the other end, and write returns true only when an ack comes
 * back. Further tests cover a nack, a late answer, a refused value class, a write before the
 * streams are open and a socket that was never connected.
 */
package de.prideno.ghans.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import de.prideno.ghans.geo.model.Coordinate;

public class GhansConnectionTest
{
	/**
	 * Answers every telegram with a fixed answer and keeps what it received.
	 */
	static class Peer implements GhansServerDispatcherInterface
	{
		/**
		 * received and deviceIds record in step, one element each per dispatch. The handshake
		 * latch opens on the first resolveDeviceId, answer is what every dispatch returns, and
		 * stallMillis delays that answer.
		 */
		final List<Telegram> received = new ArrayList<Telegram>();
		final List<Long> deviceIds = new ArrayList<Long>();
		final CountDownLatch handshake = new CountDownLatch(1);
		String fingerprint;
		Telegram answer = new TelegramAck();
		long stallMillis;

		@Override
		public long resolveDeviceId(String fingerprint)
		{
			this.fingerprint = fingerprint;
			handshake.countDown();
			// Both roles expect 42 as the device id on every telegram after the handshake.
			return 42;
		}

		@Override
		public synchronized Telegram dispatch(long deviceId, Telegram telegram)
		{
			received.add(telegram);
			deviceIds.add(deviceId);
			try
			{
				Thread.sleep(stallMillis);
			}
			catch (InterruptedException e)
			{
			}
			return answer;
		}
	}

	/**
	 * A client dispatcher only: it makes the connection take the client role.
	 */
	static class ClientPeer implements GhansClientDispatcherInterface
	{
		/**
		 * The wrapped Peer records what the client side receives, so the tests can read it as
		 * clientPeer.peer.
		 */
		final Peer peer = new Peer();

		@Override
		public Telegram dispatch(long deviceId, Telegram telegram)
		{
			return peer.dispatch(deviceId, telegram);
		}
	}

	/**
	 * A telegram whose value is an ArrayList, which the receiving side is expected to refuse
	 * rather than dispatch.
	 */
	static class TelegramList extends Telegram<ArrayList<String>>
	{
		private static final long serialVersionUID = 1L;

		TelegramList()
		{
			setSensor(MessageType.UNDEFINED);
			setValue(new ArrayList<String>());
		}
	}

	private GhansConnection server;

	private GhansConnection client;

	private void connect(Peer serverPeer, ClientPeer clientPeer) throws Exception
	{
		// Port 0 picks a free port. The client socket connects before accept is called, and the
		// backlog of 1 holds that connection until accept returns it. Closing the listener later
		// leaves both connected sockets open.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			Socket clientSocket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
			server = new GhansConnection(listener.accept(), serverPeer);
			client = new GhansConnection(clientSocket, clientPeer);
		}
		// Wait up to five seconds for the server side to resolve the fingerprint. If that does not
		// happen, the handshake failed.
		assertTrue(serverPeer.handshake.await(5, TimeUnit.SECONDS));
		// the device id and the client's ack still cross after resolveDeviceId
		Thread.sleep(300);
	}

	@Test
	public void handshakeGivesTheDeviceIdAndEachRoleAcksTheOthersTelegram() throws Exception
	{
		Peer serverPeer = new Peer();
		ClientPeer clientPeer = new ClientPeer();
		connect(serverPeer, clientPeer);
		assertEquals(new TelegramFingerprint().getValue(), serverPeer.fingerprint);

		// The next lines read received right away, so write returns only after the other end has
		// dispatched the telegram and answered.
		assertTrue(client.write(new TelegramInteger(MessageType.GHANS_MEASUREMENT_INTERVAL, 1000)));
		assertEquals(Integer.valueOf(1000), serverPeer.received.get(0).getValue());
		assertEquals(Long.valueOf(42), serverPeer.deviceIds.get(0));

		assertTrue(server.write(new TelegramBoolean(MessageType.GHANS_ON_UPDATE, true)));
		assertEquals(Boolean.TRUE, clientPeer.peer.received.get(0).getValue());
		assertEquals(Long.valueOf(42), clientPeer.peer.deviceIds.get(0));
	}

	@Test
	public void aCoordinateSetArrivesWhole() throws Exception
	{
		Peer serverPeer = new Peer();
		connect(serverPeer, new ClientPeer());
		Coordinate[] coordinates = { new Coordinate("agent", 52.5, 13.4, 90, 5, 1000L),
				new Coordinate("agent", 52.6, 13.5, 180, 3, 2000L) };

		// Both coordinates must come back equal and in order in a single telegram.
		assertTrue(client.write(new TelegramCoordinateSet(MessageType.GEO_LOCATION_LATITUDE, coordinates)));
		assertArrayEquals(coordinates, (Coordinate[]) serverPeer.received.get(0).getValue());
	}

	@Test
	public void aNackGivesFalse() throws Exception
	{
		Peer serverPeer = new Peer();
		serverPeer.answer = new TelegramNack();
		connect(serverPeer, new ClientPeer());

		assertFalse(client.write(new TelegramString(MessageType.GHANS_STARTUP, "up")));
	}

	@Test
	public void noAnswerInTimeGivesFalse() throws Exception
	{
		Peer serverPeer = new Peer();
		// 11 s is longer than write waits for an answer, which the false result shows. The test
		// itself therefore takes about that long.
		serverPeer.stallMillis = 11000;
		connect(serverPeer, new ClientPeer());

		assertFalse(client.write(new TelegramLong(MessageType.GHANS_DEVICE_ID, 7L)));
	}

	@Test
	public void aClassOffTheAllowListIsRefusedAndNeverDispatched() throws Exception
	{
		Peer serverPeer = new Peer();
		connect(serverPeer, new ClientPeer());

		// The server side refuses the value class and never calls dispatch, and the client gets
		// false.
		assertFalse(client.write(new TelegramList()));
		assertTrue(serverPeer.received.isEmpty());
	}

	@Test
	public void aWriteBeforeTheStreamsAreOpenGivesFalse() throws Exception
	{
		// The latch holds getOutputStream until the write has already returned false, so the write
		// is made before the connection has its streams. countDown then frees the blocked thread
		// before the sockets close.
		final CountDownLatch open = new CountDownLatch(1);
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket socket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort())
				{
					@Override
					public OutputStream getOutputStream() throws IOException
					{
						try
						{
							open.await();
						}
						catch (InterruptedException e)
						{
						}
						return super.getOutputStream();
					}
				})
		{
			// This relies on the constructor returning while getOutputStream is still blocked.
			assertFalse(new GhansConnection(socket, new ClientPeer()).write(new TelegramString(MessageType.GHANS_STARTUP, "up")));
			open.countDown();
		}
	}

	@Test
	public void anUnconnectedSocketIsClosedAtOnce()
	{
		// A socket made with no address is never connected, and the constructor is expected to
		// close it.
		Socket socket = new Socket();
		new GhansConnection(socket, new Peer());
		assertTrue(socket.isClosed());
	}
}
