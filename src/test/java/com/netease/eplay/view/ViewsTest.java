package com.netease.eplay.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.eplay.AppSession;
import com.netease.eplay.SdkConfig;
import com.netease.eplay.server.ReplacementServer;
import com.netease.eplay.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.taptwo.android.widget.CircleFlowIndicator;

import java.net.InetAddress;

/**
 * The rules the views rest on: a like is sent and counted once, load-more fires once until
 * complete, and the home carousel keeps its looping position.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void likeIsSentAndCountedOnce() throws Exception {
		ReplacementServer server = ReplacementServer.start(0, 0);
		try {
			ServerState.Item post = server.state.addPost(1, ServerState.GAME_BOARD, "a post to like");
			SdkConfig config = new SdkConfig();
			config.gameId = ServerState.SEED_GAME_ID;
			config.gameKey = ServerState.SEED_GAME_KEY;
			config.account = "liker";
			config.serverUrl = InetAddress.getLoopbackAddress().getHostAddress();
			config.serverPort = server.getGatewayPort();
			config.resServerUrl = config.serverUrl;
			config.resServerPort = server.getResPort();
			AppSession.getInstance().init(activity, config);

			LikeView like = new LikeView(activity);
			final int[] successes = { 0 };
			like.setLikeCount(post.id, 0);
			like.enableLike();
			like.setOnLikeSuccessListener(new LikeListener() {
				@Override
				public void onLikeSuccess() {
					successes[0]++;
				}
			});
			like.performClick();
			like.performClick();
			for (int i = 0; i < 200 && successes[0] == 0; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(1, successes[0]);
			assertEquals("1", like.getText().toString());

			// the row bound again to the same post: a liked post is not liked again
			like.setLikeCount(post.id, 1);
			like.enableLike();
			like.performClick();
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
			assertEquals(1, successes[0]);
			assertEquals(1, server.state.likes.size());
			assertEquals(1, post.likeCount);
		} finally {
			server.stop();
		}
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

	@Test
	public void carouselKeepsItsLoopingPosition() {
		MyViewFlow flow = new MyViewFlow(activity);
		CircleFlowIndicator indicator = new CircleFlowIndicator(activity);
		// as HomePageView does on each load: selection first, then a new looping adapter at 0
		for (int round = 0; round < 2; round++) {
			flow.setCount(3);
			flow.setSelection(3 * 2000);
			flow.setFlowIndicator(indicator);
			flow.setAdapter(new LoopingAdapter(), 0);
			assertEquals(6000, flow.getSelectedItemPosition());
			assertEquals(0, indicator.getActiveIndex());
		}
	}

	private class LoopingAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
			view.setText(String.valueOf(position % 3));
			return view;
		}
	}
}
