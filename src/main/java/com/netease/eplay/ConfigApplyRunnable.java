/*
 * Runnable that applies the game-configured server addresses on the manager's worker thread.
 */
package com.netease.eplay;

class ConfigApplyRunnable implements Runnable
{
    final ServerAddressManager owner;

    ConfigApplyRunnable(ServerAddressManager serverAddressManager) {
        owner = serverAddressManager;
    }

    @Override
    public void run() {
        owner.applyServerUrls();
    }
}
