/*
 * Builds a standard Toast for the text and duration, then replaces its view with a centred
 * TextView on a translucent dark rounded shape. The caller still calls show().
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast in the SDK's own look: white text on a dark rounded box.
 */
public class CustomToast {

	public static Toast makeText(Context context, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		float density = context.getResources().getDisplayMetrics().density;
		// 12dp of horizontal padding, rounded to whole pixels; the vertical padding is half of
		// that.
		int padding = Math.round(12 * density);

		GradientDrawable background = new GradientDrawable();
		background.setColor(0xDD333333);
		background.setCornerRadius(8 * density);

		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setPadding(padding, padding / 2, padding, padding / 2);
		// setView drops the Toast's own text view, so the style comes only from this TextView.
		view.setBackgroundDrawable(background);
		toast.setView(view);
		return toast;
	}
}
