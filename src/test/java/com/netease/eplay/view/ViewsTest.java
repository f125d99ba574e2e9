/*
 * Checks MyListView's load-more footer on a bare Robolectric activity, with a listener that counts
 * onLoadMore calls while footer types are set and the footer is tapped. With type 4 a tap loads
 * once and further taps do nothing until onFootLoadingComplete. Per the test's own note, type 2
 * means end of list and ignores taps, and type 5 means a failure that a tap retries.
 */
package com.netease.eplay.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the views rest on: load-more fires once until complete.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void loadMoreFiresOnceUntilCompleteAndOnlyWhenTheFooterAllows() {
		MyListView list = new MyListView(activity);
		final int[] loads = { 0 };
		list.setLoadingListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loads[0]++;
			}
		});
		list.setFooterViewType(4);
		list.footerView.performClick();
		// This second tap lands while the first load is still running, so the count stays 1 and
		// the footer shows the loading text.
		list.footerView.performClick();
		assertEquals(1, loads[0]);
		assertEquals(activity.getString(com.netease.eplay.R.string.etext_view_loading), list.footerView.getText().toString());

		list.onFootLoadingComplete();
		list.footerView.performClick();
		assertEquals(2, loads[0]);

		// end of list: nothing to load; failed: a tap retries
		list.onFootLoadingComplete();
		list.setFooterViewType(2);
		list.footerView.performClick();
		assertEquals(2, loads[0]);
		list.setFooterViewType(5);
		list.footerView.performClick();
		assertEquals(3, loads[0]);
	}
}
