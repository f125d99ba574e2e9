/*
 * Text view showing a read count after a dot, styled through ReplyView's shared text colour and
 * setIcon so the read and reply counters match.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An icon and the read count of a post; display only.
 */
public class ReadView extends TextView {

	public ReadView(Context context) {
		super(context);
		init();
	}

	public ReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		// Shares ReplyView's text colour so both counters look alike side by side.
		setTextColor(ReplyView.TEXT_COLOR);
		ReplyView.setIcon(this, Color.rgb(0x9B, 0x9B, 0x9B));
	}

	public void setReadCount(long postId, int readCount) {
		setText(String.valueOf(readCount));
	}
}
