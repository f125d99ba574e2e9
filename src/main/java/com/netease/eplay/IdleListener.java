package com.netease.eplay;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * Starts a delayed reconnect check after every session close that NetworkClient did not request.
 * The connector reports a closed session to its service listeners as destroyed.
 */
class IdleListener implements  IoServiceListener{
	
	final NetworkClient      owner;
	
	IdleListener(NetworkClient owner) {
		this.owner = owner;
	}

	@Override
	public void sessionDestroyed(IoSession session) {
		// A requested close clears the flag and skips the reconnect exactly once.
		if(this.owner.closing){
		  this.owner.closing=false;
		  return;
		}
		long now=System.currentTimeMillis();
		// an idle session waits the long delay before the next check
		if(session.isBothIdle()){
			this.owner.lastActiveTime=now;
			this.owner.retryDelay=NetworkClient.LONG_RETRY_DELAY_MS;
		}
		else{
		  // the last check is long past: start again with a short random delay
		  if(now-this.owner.lastActiveTime-this.owner.retryDelay>NetworkClient.IDLE_THRESHOLD_MS){
			this.owner.lastActiveTime=now;
			this.owner.retryDelay=RandomUtil.nextInRange(NetworkClient.MIN_RETRY_DELAY_MS, NetworkClient.MAX_RETRY_DELAY_MS);
		  }
		  else{
			  this.owner.lastActiveTime=now;
			  // Growth stops once the delay passes 300000 ms, so it can end up to one step (at
			  // most about 5000 ms) above that.
			  if(this.owner.retryDelay<=NetworkClient.LONG_RETRY_DELAY_MS)
				  this.owner.retryDelay+=RandomUtil.nextInRange(NetworkClient.MIN_RETRY_DELAY_MS, NetworkClient.MAX_RETRY_DELAY_MS);
		  }
		}
		ConnectionManager.getInstance().handleDisconnect();
		// Only one check thread may be pending. Interrupting the old one ends its sleep without a
		// connect.
		if(this.owner.checkThread!=null&&this.owner.checkThread.isAlive()){
			this.owner.checkThread.interrupt();
			this.owner.checkThread=null;
		}
		this.owner.checkThread=new DelayedCheckThread(this.owner,this.owner.retryDelay);
		this.owner.checkThread.start();
	}

	@Override
	public void sessionCreated(IoSession session) {
	}

	@Override
	public void sessionClosed(IoSession session) {
	}

	@Override
	public void serviceActivated(IoService service) {
	}

	@Override
	public void serviceDeactivated(IoService service) {
	}

	@Override
	public void serviceIdle(IoService service, IdleStatus status) {
	}

}
