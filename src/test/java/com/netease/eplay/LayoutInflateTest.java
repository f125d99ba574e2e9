/*
 * Inflates every layout whose name starts with eplay_ into a FrameLayout, measures and lays it out
 * at exactly 720x1280, and fails with the layout's name if its root ends up with no width. It also
 * checks that the sending layout carries a background.
 */
package com.netease.eplay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {


	@Test
	public void everyLayoutInflatesAndLaysOut() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppContext.setCurrentActivity(activity);
		// R.layout's public static fields hold the layout ids, so getInt(null) reads each one.
		for (Field field : R.layout.class.getFields()) {
			if (!field.getName().startsWith("eplay_")) {
				continue; // the cropper library's own layouts
			}
			int layout = field.getInt(null);
			FrameLayout parent = new FrameLayout(activity);
			// Inflated against a parent but not attached, so its XML layout parameters are read
			// for a FrameLayout.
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
