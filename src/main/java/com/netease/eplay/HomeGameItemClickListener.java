package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.PostContent;

class HomeGameItemClickListener implements AdapterView.OnItemClickListener {
	
	final HomePageView page;

	HomeGameItemClickListener(HomePageView page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The carousel loops, so a position past the list end opens the post at its remainder.
		if(!page.postList.isEmpty()){
			Navigator.showPostContent(((PostContent)page.postList.get(position%page.postList.size())).postId,
					false);
		}
	}

}
