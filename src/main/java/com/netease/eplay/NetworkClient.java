/*
 * Owns one MINA connector whose pipeline is the message codec followed by UiMessageListener, which
 * forwards decoded messages to the Android Handler, and keeps at most one live session. connect()
 * blocks until the attempt finishes, send() writes without waiting, and sendAndWait() blocks up to
 * 10 seconds for the next message read. The fields closing, lastActiveTime, retryDelay and
 * checkThread are shared with IdleListener, which reads them on each session close to schedule a
 * reconnect check. The key and secret live on the session, so they must be set again after every
 * connect.
 */
package com.netease.eplay;

import android.os.Handler;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class NetworkClient {

	private static final int RESPONSE_TIMEOUT_MS = 10000;
	private static final long REQUEST_TIMEOUT_MS = 5000;

	/**
	 * Passed to setBothIdleTime, which takes seconds: a session reports idle after 300 seconds
	 * without reads or writes.
	 */
	private static final int HEARTBEAT_INTERVAL = 300;

	private static final int BUFFER_SIZE = 2048;

	/**
	 * These four values, in milliseconds, drive IdleListener's reconnect backoff.
	 */
	static final long IDLE_THRESHOLD_MS = 60000;
	static final long LONG_RETRY_DELAY_MS = 300000;
	static final int MIN_RETRY_DELAY_MS = 100;
	static final int MAX_RETRY_DELAY_MS = 5000;

	private IoSession		session;
	private NioSocketConnector	connector;
	
	// set when the session is closed on purpose, so the close listener skips reconnecting
	boolean       closing;
	long          lastActiveTime;
	long		  retryDelay;
	DelayedCheckThread	checkThread;

	

	public NetworkClient(Handler handler) {
		// With a null handler nothing is built, so connector stays null: connect() then fails
		// inside its try and returns false, and close() skips the dispose.
		if(handler!=null){
		  this.closing=false;
		  this.lastActiveTime=0;
		  this.retryDelay=0;
		  connector = new NioSocketConnector();
	
		  connector.getSessionConfig().setReceiveBufferSize(BUFFER_SIZE);
		  connector.getSessionConfig().setSendBufferSize(BUFFER_SIZE);
		  // Enables session.read(), which sendAndWait depends on to receive the reply.
		  connector.getSessionConfig().setUseReadOperation(true);
	
		  connector.getSessionConfig().setBothIdleTime(HEARTBEAT_INTERVAL);
		  connector.setConnectTimeoutMillis(REQUEST_TIMEOUT_MS);
	
		  connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MessageCodecFactory()));
		  connector.setHandler(new UiMessageListener(handler));

		  // IdleListener is notified when a session is destroyed, and it schedules a reconnect
		  // check unless closing is set.
		  connector.addListener(new IdleListener(this));
		 }
	}

	private void disconnectQuietly() {
		disconnect(true);
	}

	private boolean isConnected() {
		return session != null && session.isConnected();
	}

	public String getRemoteHost() {
		String hostName = null;
		try {
			// With no session, the NullPointerException is caught and null is returned.
			hostName = ((InetSocketAddress) session.getRemoteAddress()).getHostName();
		}
		catch (Exception e) {
		}
		return hostName;
	}

	public void setKey(String key) {
		if (session != null) {
			session.setAttribute("ATTRIB1", key);
		}
	}

	public void disconnect(boolean closing) {
		if (isConnected()) {
			// The flag is set only when a live session is really closed, so a disconnect that does
			// nothing cannot leave it set and suppress a later reconnect.
			this.closing=closing;
			session.close(true);
		}
		session = null;
	}

	public boolean send(Object queryMessage) {
		boolean result = false;
		if (queryMessage != null && isConnected()) {
			session.write(queryMessage);
			result = true;
		}
		return result;
	}

	/**
	 * synchronized keeps two concurrent callers from replacing the session at the same time. An
	 * existing session is closed quietly first, so that close does not start a reconnect check.
	 */
	public synchronized boolean connect(InetSocketAddress socketAddress) {
		boolean hasConnected = false;
		try {
			if (isConnected()) {
				disconnectQuietly();
			}
			ConnectFuture future = connector.connect(socketAddress);
			future.awaitUninterruptibly();

			// MINA's getSession throws when the connect attempt failed; the catch turns that into
			// false.
			session = future.getSession();

			hasConnected = isConnected();
		}
		catch (Exception e) {
			hasConnected = false;
		}

		return hasConnected;
	}

	public IncomingMessage sendAndWait(Object messageObject) {
		IncomingMessage response = null;
		if (messageObject != null && isConnected()) {
			session.write(messageObject);
			ReadFuture blocker = session.read();
			// On timeout, null is returned even though the request has already been written.
			boolean finish = blocker.awaitUninterruptibly(RESPONSE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
			if (finish) {
				response = (IncomingMessage) blocker.getMessage();
			}
		}
		return response;
	}

	/**
	 * The session is closed quietly before the connector is disposed, so IdleListener does not
	 * schedule a reconnect during shutdown.
	 */
	public void close() {
		disconnectQuietly();
		if (connector != null) {
			connector.dispose();
		}
	}
	
	public void setSecret(String secretKey) {
		if (session != null) {
			session.setAttribute("ATTRIB2", secretKey);
		}
	}
}
