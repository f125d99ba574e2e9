/*
 * Waits off the main thread, then on the main thread updates the host avatar if the first execute
 * argument was true, and goes back one page. The delay defaults to 500 ms; a requested delay
 * outside 1 to 4999 ms falls back to it, so 8000 gives 500.
 */
package com.netease.eplay;

import android.os.AsyncTask;

class DelayedRefreshTask extends AsyncTask<Boolean, Integer, Boolean> {
	private static final int DEFAULT_DELAY_MS = 500;
	private static final int MAX_DELAY_MS = 5000;

	final BaseStateView page;
	private Boolean refresh = false;
	private int delayMs;

	public DelayedRefreshTask(BaseStateView page) {
		this.page = page;
		delayMs = DEFAULT_DELAY_MS;
	}

	public DelayedRefreshTask(BaseStateView page, int delayMs) {
		this.page = page;
		if (delayMs <= 0 || delayMs >= MAX_DELAY_MS) {
			this.delayMs = DEFAULT_DELAY_MS;
		} else {
			this.delayMs = delayMs;
		}
	}

	@Override
	protected Boolean doInBackground(Boolean... refresh) {
		if (refresh != null && refresh.length != 0) {
			this.refresh = refresh[0];
		}

		try {
			Thread.sleep(delayMs);
		} catch (Exception e) {
			
		}

		return null;
	}

	protected void onDelayFinished(Boolean result) {
		if (refresh) {
			page.pageHost.updateAvatar();
		}
		Navigator.goBack();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onDelayFinished(result);
	}
}
