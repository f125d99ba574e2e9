// Stands in for the socket library's connector: a thin wrapper of an Apache MINA IoConnector. MINA's
// handler and service-listener events are handed on to the project's SessionHandlerAdapter and
// ServiceListener; MINA's sessionDestroyed also drives onSessionClosed (MINA never fires it).
package com.netease.eplay;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;

import java.net.InetSocketAddress;

public abstract class NetConnector {

	final IoConnector connector;
	private final Config config;
	private volatile SessionHandlerAdapter handler;
	private volatile boolean useReadOperation;

	protected NetConnector(IoConnector connector) {
		this.connector = connector;
		this.config = new Config();
		connector.setHandler(new Bridge());
	}

	public Config getConfig() {
		return config;
	}

	public void setConnectTimeoutMillis(long millis) {
		connector.setConnectTimeoutMillis(millis);
	}

	public DefaultIoFilterChainBuilder getFilterChain() {
		return connector.getFilterChain();
	}

	public void setHandler(SessionHandlerAdapter handler) {
		this.handler = handler;
	}

	public void addListener(final ServiceListener listener) {
		connector.addListener(new IoServiceListener() {
			@Override
			public void serviceActivated(IoService service) {
				listener.onServiceActivated(new NetService(service));
			}

			@Override
			public void serviceIdle(IoService service, IdleStatus idleStatus) {
				listener.onServiceIdle(new NetService(service), IdleState.of(idleStatus));
			}

			@Override
			public void serviceDeactivated(IoService service) {
				listener.onServiceDeactivated(new NetService(service));
			}

			@Override
			public void sessionCreated(IoSession session) {
				listener.onSessionCreated(NetSession.of(session));
			}

			@Override
			public void sessionClosed(IoSession session) {
			}

			@Override
			public void sessionDestroyed(IoSession session) {
				NetSession s = NetSession.of(session);
				listener.onSessionDestroyed(s);
				listener.onSessionClosed(s);
			}
		});
	}

	public PendingConnection connect(InetSocketAddress address) {
		return new PendingConnection(connector.connect(address));
	}

	public void dispose() {
		connector.dispose();
	}

	public class Config {

		private SocketSessionConfig socket() {
			return (SocketSessionConfig) connector.getSessionConfig();
		}

		public void setReceiveBufferSize(int size) {
			socket().setReceiveBufferSize(size);
		}

		public void setSendBufferSize(int size) {
			socket().setSendBufferSize(size);
		}

		public void setUseReadOperation(boolean use) {
			useReadOperation = use;
		}

		public void setBothIdleTime(int seconds) {
			connector.getSessionConfig().setBothIdleTime(seconds);
		}

		public void setIdleTime(IdleState state, int seconds) {
			connector.getSessionConfig().setIdleTime(state.status, seconds);
		}
	}

	private class Bridge extends IoHandlerAdapter {

		@Override
		public void sessionCreated(IoSession session) {
			if (useReadOperation) {
				NetSession.of(session).readQueue(true);
			}
		}

		@Override
		public void sessionClosed(IoSession session) {
			NetSession.ReadQueue queue = NetSession.of(session).readQueue(false);
			if (queue != null) {
				queue.close();
			}
		}

		@Override
		public void messageReceived(IoSession session, Object message) {
			NetSession s = NetSession.of(session);
			NetSession.ReadQueue queue = s.readQueue(false);
			if (queue != null) {
				queue.offer(message);
			}
			if (handler != null) {
				handler.onMessageReceived(s, message);
			}
		}

		@Override
		public void messageSent(IoSession session, Object message) {
			if (handler != null) {
				handler.onMessageSent(NetSession.of(session), message);
			}
		}

		@Override
		public void sessionIdle(IoSession session, IdleStatus status) {
			if (handler != null) {
				handler.onSessionIdle(NetSession.of(session), IdleState.of(status));
			}
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause) {
			if (handler != null) {
				handler.onExceptionCaught(NetSession.of(session), cause);
			}
		}
	}
}
