package de.prideno.ghans.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The GhansConnection class deals with the main high level part of the proprietary GHANS protocol. This class is
 * supposed to be used on client and server side - it will work on a dedicated given socket.
 * <p />
 * Note that this class establishes a persistent connection to the peer that will last until an IO error occurred.
 */

public class GhansConnection
{
	/*
	 * Logging section
	 */
	
	private static final Logger LOG = Logger.getLogger(GhansConnection.class);
	
	/*
	 * Configuration section
	 */
	
	private static final long TIMEOUT = 10000;

	private static final String TELEGRAM_PACKAGE_PREFIX = "de.prideno.ghans.";

	/**
	 * Allow-list for deserialisation. Any other class must start with TELEGRAM_PACKAGE_PREFIX.
	 * Number and Enum are needed because the superclass descriptors of boxed numbers and enums are
	 * resolved as well.
	 */
	private static final Set<String> ACCEPTED_CLASSES = new HashSet<String>(Arrays.asList("java.lang.String",
			"java.lang.Number", "java.lang.Boolean", "java.lang.Integer", "java.lang.Long", "java.lang.Float",
			"java.lang.Double", "java.lang.Enum", "java.util.Date"));
	
	/*
	 * Access section
	 */
	
	private GhansClientDispatcherInterface dispatcher;

	private Socket socket;

	private boolean isClient = true;

	/*
	 * Stream section
	 */

	private ObjectInputStream ois;
	private ObjectOutputStream oos;
	
	/*
	 * Miscellaneous section
	 */

	private boolean terminate;

	/**
	 * These three flags hand a reply from the reading thread to write(). They are only touched
	 * while holding this object's monitor.
	 */
	private boolean objectSent = false;
	private boolean objectSentAnswered = false;
	private boolean objectSentAnsweredAck = false;

	/*
	 * Constructor section
	 */
	
	/**
	 * This constructor expects a ready to communicate socket connection and will start communicating immediately.
	 * 
	 * @param socket
	 */

	public GhansConnection(Socket socket, GhansClientDispatcherInterface dispatcher)
	{
		/*
		 * Store performed arguments
		 */

		this.socket = socket;
		// A socket that is not connected never starts a thread. It is closed at once through
		// finalizeSocket.
		this.terminate = !socket.isConnected();

		/*
		 * If the dispatcher given as argument is able to resolve device IDs then we assume that we are a server - and
		 * not a client itself. As a server we resolve a device ID from the fingerprint the client sends on arrival.
		 */

		isClient = !(dispatcher instanceof GhansServerDispatcherInterface);
		this.dispatcher = dispatcher;
		
		/*
		 * Start traffic
		 */
		
		if (!terminate)
		{
			Runnable r = new Runnable()
			{
				@Override
				public void run()
				{
					main();
				}
			};

			/*
			 * Thread runs until the channel breaks
			 */

			Thread t = new Thread(r);
			// A daemon thread, so an open connection does not keep the JVM alive.
			t.setDaemon(true);
			t.setName("GHANS connection from " + socket.getRemoteSocketAddress().toString());
			t.start();
		}
		else
		{
			LOG.warn("cannot operate on non connected socket - skipping");
			this.finalizeSocket(socket);
		}
	}

	/**
	 * Each close runs in its own try so that one failure does not skip the rest. The streams are
	 * null if the handshake failed before they were created.
	 */
	private void finalizeSocket(Socket socket)
	{
		LOG.info("finalizeSocket()");

		/*
		 * Close local instances - one by one
		 */

		try
		{
			if (this.ois != null) this.ois.close();
		}
		catch (Exception e)
		{
		}
		try
		{
			if (this.oos != null) this.oos.close();
		}
		catch (Exception e)
		{
		}
		if (socket != null)
			try
			{
				socket.close();
			}
			catch (Exception e)
			{
			}
	}

	private void main()
	{
		long deviceId = 0;

		/*
		 * Check identity of the processing instance								
		 */

		if (!isClient)
		{
			/*
			 * Performs the initial ID exchange between client and server
			 */

			try
			{
				// The output stream is created before the input stream on both sides. The output
				// constructor writes the stream header, while the input constructor blocks until
				// the peer's header arrives. If both sides opened input first, they would wait for
				// each other forever.
				oos = new ObjectOutputStream(socket.getOutputStream());
				ois = createInputStream(socket.getInputStream());

				/*
				 * Wait for a first fingerprint from client
				 */

				Telegram telegram = (Telegram) ois.readObject();
				// Server handshake order: fingerprint in, ack out, device ID out, ack in. Any
				// deviation sets terminate, so the processing loop is skipped and the socket is
				// closed.
				if (telegram.getSensor() != MessageType.GHANS_DEVICE_FINGERPRINT)
				{
					throw new Exception();
				}
				oos.writeObject(new TelegramAck());

				/*
				 * Resolve ID
				 */

				LOG.info("incomming connection from " + socket.getRemoteSocketAddress() + " with fingerprint "
						+ telegram.getValue());
				deviceId = ((GhansServerDispatcherInterface) dispatcher).resolveDeviceId(((TelegramFingerprint) telegram)
						.getValue());
				LOG.info("resolved  fingerprint " + telegram.getValue() + " to device id " + deviceId);

				/*
				 * Exchange IDs with client
				 */

				oos.writeObject(new TelegramDeviceId(deviceId));
				Telegram answer = (Telegram) ois.readObject();
				if (!(answer instanceof TelegramAck))
				{
					throw new Exception();
				}
			}
			catch (Exception ex)
			{
				LOG.warn(ex.getMessage(), ex);
				terminate = true;
			}
		}
		else
		{
			/*
			 * Contact server for getting the ID
			 */

			try
			{
				// Client handshake mirrors the server: fingerprint out, ack in, device ID in, ack
				// out.
				oos = new ObjectOutputStream(socket.getOutputStream());
				ois = createInputStream(socket.getInputStream());
	
				/*
				 * Send fingerprint
				 */
				
				Telegram<String> telegram = new TelegramFingerprint();
				oos.writeObject(telegram);
				Telegram answer = (Telegram) ois.readObject();
				if (!(answer instanceof TelegramAck))
				{
					throw new Exception();
				}

				/*
				 * Readback device ID using the provided fingerprint
				 */
				
				Telegram deviceIdTelegram = (Telegram) ois.readObject();
				if (!(deviceIdTelegram instanceof TelegramDeviceId))
				{
					throw new Exception();
				}
				deviceId = ((TelegramDeviceId) deviceIdTelegram).getValue();
				LOG.info("connected to server; received device id " + deviceId);
				
				/*
				 * Send him an ack back
				 */
				
				oos.writeObject(new TelegramAck());
			}
			catch (Exception e)
			{
				LOG.warn(e.getMessage(), e);
				terminate = true;
			}
		}

		/*
		 * Run processing loop - while no error occurred
		 */

		while (!terminate)
		{
			try
			{
				Telegram telegram = (Telegram) ois.readObject();

				/*
				 * If this is the same instance that sent an object then we will handle answers, otherwise we will try
				 * to process an incoming object.
				 */

				synchronized (this)
				{
					/*
					 * If an object was sent by that instance and we now are expecting an answer in the same thread
					 */

					if (objectSent)
					{
						objectSent = false;
						objectSentAnswered = true;

						/*
						 * This is an ack - this is fine and we signal success.
						 */

						if (telegram instanceof TelegramAck)
						{
							objectSentAnsweredAck = true;
						}
						else
						{
							/*
							 * This is unexpectedly an negative read back or wrong type
							 */

							if (telegram instanceof TelegramNack)
							{
								objectSentAnsweredAck = false;
							}
						}

						try
						{
							// Wakes the write() call blocked in waitMillis, which then reads the
							// flags.
							notify();
						}
						catch (Exception e)
						{
						}
					}
					else
					{

						/*
						 * This is an object we received - now invoke the handler and write back its answer.
						 */

						oos.writeObject(dispatcher.dispatch(deviceId, telegram));
					}
					// Clears the stream's table of objects already sent. A telegram sent again with
					// changed fields then goes out in full instead of as a back-reference, and the
					// table does not grow for the life of the connection. Under the monitor, as
					// write() writes only while holding it.
					oos.reset();
				}
			}
			catch (Exception e)
			{
				// Any failure ends the connection, including a class rejected by the allow-list.
				LOG.info("broken channel - quitting it because: " + e.getMessage());
				terminate = true;
			}
		}

		/*
		 * Finally release all resources
		 */

		finalizeSocket(socket);
	}

	/**
	 * This method ha a protocol wide  timeout regardless of the  nature of the telegram.
	 * 
	 * @param telegram
	 * @return whether the write operation was successful and the receiver did ack the transmission.
	 */

	public synchronized boolean write(Telegram telegram)
	{
		// The reading thread opens the streams; until then there is nothing to write to.
		if (oos == null)
		{
			LOG.warn("write(Telegram): the connection is not open yet");
			return false;
		}
		// Only one write can be outstanding at a time. A second caller gets in while the first is
		// waiting and returns false immediately.
		if (!objectSent)
		{
			objectSent = true;
			objectSentAnswered = false;
			objectSentAnsweredAck = false;
			try
			{
				oos.writeObject(telegram);
				// Blocks the caller for up to TIMEOUT, which is 10000 ms.
				waitMillis(TIMEOUT);
				if (!objectSentAnswered)
				{
					LOG.warn("answer missing in time");
					return false;
				}
				return objectSentAnsweredAck;
			}
			catch (IOException e)
			{
				// The telegram did not go out, so no answer is to be waited for.
				objectSent = false;
				LOG.warn("write(Telegram): " + e.getMessage(), e);
				return false;
			}
		}
		else
		{
			LOG.warn("concurrent write(Telegram) calls are not supported");
			return false;
		}
	}

	/*
	 * Helper section
	 */

	private static ObjectInputStream createInputStream(InputStream in) throws IOException
	{
		// Only allow-listed classes are resolved, and proxy classes are always refused.
		return new ObjectInputStream(in)
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				if (!isAcceptedClass(desc.getName()))
				{
					throw new InvalidClassException(desc.getName(), "class not accepted in GHANS telegrams");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
			{
				throw new InvalidClassException("proxy classes are not accepted in GHANS telegrams");
			}
		};
	}

	/**
	 * Array names are reduced to their element type first. For example, "[[I" becomes "I", which
	 * is primitive and accepted, and "[Ljava.lang.String;" becomes "java.lang.String".
	 */
	private static boolean isAcceptedClass(String name)
	{
		String className = name;
		if (className.startsWith("["))
		{
			while (className.startsWith("["))
			{
				className = className.substring(1);
			}
			if (className.length() == 1)
			{
				return true;
			}
			if (className.startsWith("L") && className.endsWith(";"))
			{
				className = className.substring(1, className.length() - 1);
			}
		}
		return className.startsWith(TELEGRAM_PACKAGE_PREFIX) || ACCEPTED_CLASSES.contains(className);
	}

	/**
	 * An interrupt ends the wait early, just like the timeout does.
	 */
	private synchronized void waitMillis(long ms)
	{
		try
		{
			this.wait(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
