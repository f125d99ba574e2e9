/*
 * Page listing the community ranks the user can see, one CommunityRuleView per rank. Ranks come
 * from CommunityRankLoader and are filtered by UserCommunityRank.isAvailable. If the loader
 * already holds them, the rows are built in the constructor and the loader's listener is cleared.
 * Otherwise a RankListListener is registered, and it renders the rows once the loader reports.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.eplay.content.CommunityRank;
import com.netease.eplay.content.UserCommunityRank;
import com.netease.eplay.view.CommunityRuleView;

import java.util.ArrayList;
import java.util.Locale;

public class CommunityRulePage  extends BaseStateView {

	public static final int TITLE_TYPE = 49;
	
	private LinearLayout ruleContainer;
	
	ArrayList rankList;
	
	public CommunityRulePage(Context context, ViewCallback pageHost) {
		super(context);
		this.pageHost = pageHost;
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.eplay_l_community_rule, this);
		ruleContainer = (LinearLayout) view.findViewById(R.id.rule2ContentLayout);
		
		// cache里有数据就直接显示
		rankList = getRankList();
		if (rankList != null) {
			showRankList();
			CommunityRankLoader.getInstance().setListener(null);
		} else {
			// 还没有数据，设置listener等待数据
			CommunityRankLoader.getInstance().setListener(new RankListListener(this));
		}
	}

	/**
	 * Returns null only when the loader has no list or an empty one. If every rank is filtered
	 * out, it returns an empty list, which counts as loaded and renders no rows.
	 */
	ArrayList getRankList() {
		ArrayList list = CommunityRankLoader.getInstance().getRankList();
		if (list != null && !list.isEmpty()) {
			ArrayList availableRanks = new ArrayList();
			for (int i=0; i<list.size(); i++) {
				CommunityRank rank = (CommunityRank) list.get(i);
				if (UserCommunityRank.isAvailable(rank)) {
					availableRanks.add(rank);
				}
			}
			return availableRanks;
		}
		return null;
	}
	
	/**
	 * The container is cleared first, so calling this again replaces the rows rather than
	 * appending to them.
	 */
	final void showRankList() {
		if (rankList != null) {
			ruleContainer.removeAllViews();
			for (int i = 0; i < rankList.size(); i++) {
				CommunityRank rank = (CommunityRank) rankList.get(i);
				CommunityRuleView ruleview = new CommunityRuleView(getContext());
				ruleview.setRule(rank);
				ruleContainer.addView(ruleview);
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Set the page title
		String title = String.format(Locale.getDefault(), getString(R.string.etext_title_community_rule));
		pageHost.showTitle(TITLE_TYPE, title);
		super.onAttachedToWindow();
	}

}
