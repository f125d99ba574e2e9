package com.netease.eplay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

	private static final int[] LAYOUTS = {
		R.layout.eplay_l_eplay, R.layout.eplay_g_loading, R.layout.eplay_g_loading_failed,
		R.layout.eplay_g_empty, R.layout.eplay_g_sending, R.layout.eplay_l_agreement,
		R.layout.eplay_l_community_rule, R.layout.eplay_l_friend_list, R.layout.eplay_l_friend_request_list,
		R.layout.eplay_l_my_news, R.layout.eplay_l_friend_list_title, R.layout.eplay_l_friend_list_friend,
		R.layout.eplay_l_friend_list_friend_recv, R.layout.eplay_l_friend_recommend_item,
		R.layout.eplay_l_new_post_reply, R.layout.eplay_l_user_post_list_no_image,
		R.layout.eplay_l_user_like_list_item, R.layout.eplay_l_post_list_refined, R.layout.eplay_l_post_list_top,
		R.layout.eplay_l_user_info_edit, R.layout.eplay_dialog_confirm, R.layout.eplay_dialog_image_crop,
		R.layout.eplay_dialog_image_preview, R.layout.eplay_view_pager_item_in_image_preview,
	};

	@Test
	public void everyLayoutInflatesAndLaysOut() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int layout : LAYOUTS) {
			FrameLayout parent = new FrameLayout(activity);
			View view = LayoutInflater.from(activity).inflate(layout, parent, false);
			parent.addView(view);
			parent.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			parent.layout(0, 0, 720, 1280);
			assertTrue(activity.getResources().getResourceEntryName(layout), view.getMeasuredWidth() > 0);
		}
		View sending = LayoutInflater.from(activity).inflate(R.layout.eplay_g_sending, null);
		assertNotNull(sending.getBackground());
	}
}
