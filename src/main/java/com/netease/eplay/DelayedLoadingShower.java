/*
 * Posted 300 ms after loading is requested; it adds the loading view only if the page still flags
 * loading.
 */
package com.netease.eplay;

class DelayedLoadingShower implements Runnable {
    final BaseStateView page;

    DelayedLoadingShower(final BaseStateView page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.loading) {
            Logger.debug(4, "Add loading view");
            page.addView(page.loadingView);
        }
    }
}
