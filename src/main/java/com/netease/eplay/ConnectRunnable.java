/*
 * The body of ConnectionManager's background thread. It runs connect, then under the manager's
 * lock reads and clears connectAgain, and clears connectThread in that same locked step when it
 * ends. A concurrent connectInBackground call therefore either sets the flag in time for another
 * round or starts a new thread.
 */
package com.netease.eplay;

/**
 * The background connect: connects and logs in, and once more for each call that came meanwhile.
 */
class ConnectRunnable implements Runnable {
	private final ConnectionManager owner;

	ConnectRunnable(ConnectionManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean again;
		do {
			try {
				owner.connect();
			} catch (RuntimeException e) {
				Logger.logException(e);
			}
			synchronized (owner) {
				again = owner.connectAgain;
				owner.connectAgain = false;
				if (!again) {
					owner.connectThread = null;
				}
			}
		} while (again);
	}
}
