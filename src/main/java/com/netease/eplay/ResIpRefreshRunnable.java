/*
 * Runnable that refetches the server lists in the background after a gateway pick.
 */
package com.netease.eplay;

class ResIpRefreshRunnable implements Runnable
{
    final ServerAddressManager owner;

    ResIpRefreshRunnable(ServerAddressManager serverAddressManager) {
        owner = serverAddressManager;
    }

    @Override
    public void run() {
        owner.fetchIpList();
    }
}
