// Stands in for the socket library's service listener: Apache MINA's IoServiceListener. MINA never
// calls sessionClosed there; NetConnector calls onSessionClosed when MINA reports sessionDestroyed.
package com.netease.eplay;

public interface ServiceListener {

	void onSessionClosed(NetSession session);

	void onSessionCreated(NetSession session);

	void onSessionDestroyed(NetSession session);

	void onServiceActivated(NetService service);

	void onServiceDeactivated(NetService service);

	void onServiceIdle(NetService service, IdleState status);
}
