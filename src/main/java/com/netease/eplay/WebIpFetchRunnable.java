/*
 * Runnable that fetches and loads the server lists on a thread when none are cached.
 */
package com.netease.eplay;

class WebIpFetchRunnable implements Runnable
{
    final ServerAddressManager owner;

    WebIpFetchRunnable(ServerAddressManager serverAddressManager) {
        owner = serverAddressManager;
    }

    @Override
    public void run() {
        owner.fetchIpList();
    }
}
