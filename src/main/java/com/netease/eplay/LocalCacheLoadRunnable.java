/*
 * Runnable that loads the cached gateway and resource lists from preferences on a thread.
 */
package com.netease.eplay;

class LocalCacheLoadRunnable implements Runnable
{
    final ServerAddressManager owner;

    LocalCacheLoadRunnable(ServerAddressManager serverAddressManager) {
        owner = serverAddressManager;
    }

    @Override
    public void run() {
        owner.loadSavedLists();
    }
}
