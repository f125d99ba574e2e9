/*
 * Runnable that refetches the server lists on a thread, started when no gateway entries remain.
 */
package com.netease.eplay;

class GatewayIpRefreshRunnable implements Runnable
{
    final ServerAddressManager owner;

    GatewayIpRefreshRunnable(ServerAddressManager serverAddressManager) {
        owner = serverAddressManager;
    }

    @Override
    public void run() {
        owner.fetchIpList();
    }
}
