/*
 * Builds a vertical pair of text views in code, a dark title over a grey description, and fills
 * them from a CommunityRank.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.content.CommunityRank;

/**
 * One row of the community rules page: a rank's level, name and experience, and its description
 * below.
 */
public class CommunityRuleView extends LinearLayout {

	private TextView titleText;
	private TextView descText;

	public CommunityRuleView(Context context) {
		super(context);
		init(context);
	}

	public CommunityRuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// 8dp of padding on every side, e.g. 16px at density 2.0.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		titleText = new TextView(context);
		titleText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		descText = new TextView(context);
		descText.setTextColor(Color.rgb(0x80, 0x80, 0x80));
		addView(descText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRule(CommunityRank rank) {
		// The title format string receives id, name and exp in that order; rank must not be null.
		titleText.setText(getContext().getString(com.netease.eplay.R.string.etext_view_rank_title, rank.id, rank.name, rank.exp));
		descText.setText(rank.description);
		// Hidden when empty, so a rank without a description leaves no blank line; setText still
		// runs first, so a null description also clears earlier text.
		descText.setVisibility(rank.description == null || rank.description.length() == 0 ? GONE : VISIBLE);
	}
}
