/*
 * Called by Navigator with the page as goBack or a stack clear pops it.
 */
package com.netease.eplay;

import android.view.View;

public interface PageCloseListener {

	public void onPageClosed(View page);
}
