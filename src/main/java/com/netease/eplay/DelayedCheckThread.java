/*
 * One-shot thread that sleeps for the given delay and then asks ConnectionManager to connect if it
 * is not already connected; an interrupt during the sleep cancels the check entirely.
 */
package com.netease.eplay;

class DelayedCheckThread extends Thread {

	final NetworkClient	owner;
	private long		delayMs;

	public DelayedCheckThread(NetworkClient owner, long delayMs) {
		super();
		this.owner = owner;
		this.delayMs = delayMs;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(delayMs);
		}
		catch (InterruptedException e) {
			return;
		}
		
		if(!ConnectionManager.getInstance().isConnected())
		  ConnectionManager.getInstance().connect();
	}

}
