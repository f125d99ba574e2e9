package com.netease.eplay;

/**
 * Starts a delayed reconnect check after every session close that NetworkClient did not request.
 */
class IdleListener implements  ServiceListener{
	
	final NetworkClient      owner;
	
	IdleListener(NetworkClient owner) {
		this.owner = owner;
	}

	@Override
	public void onSessionClosed(NetSession session) {
		// A requested close clears the flag and skips the reconnect exactly once.
		if(this.owner.closing){
		  this.owner.closing=false;
		  return;
		}
		long now=System.currentTimeMillis();
		// an idle session waits the long delay before the next check
		if(session.isIdle()){
			this.owner.lastActiveTime=now;
			this.owner.retryDelay=300000L;
		}
		else{
		  // the last check is long past: start again with a short random delay
		  if(now-this.owner.lastActiveTime-this.owner.retryDelay>60000L){
			this.owner.lastActiveTime=now;
			this.owner.retryDelay=RandomUtil.nextInRange(100, 5000);
		  }
		  else{
			  this.owner.lastActiveTime=now;
			  // Growth stops once the delay passes 300000 ms, so it can end up to one step (at
			  // most about 5000 ms) above that.
			  if(this.owner.retryDelay<=300000L)
				  this.owner.retryDelay+=RandomUtil.nextInRange(100, 5000);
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
	public void onSessionCreated(NetSession session) {
	}

	@Override
	public void onSessionDestroyed(NetSession session) {
	}

	@Override
	public void onServiceActivated(NetService service) {
	}

	@Override
	public void onServiceDeactivated(NetService service) {
	}

	@Override
	public void onServiceIdle(NetService service, IdleState status) {
	}

}
