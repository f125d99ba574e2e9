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
		// Positions at or past the list size are ignored rather than wrapped.
		if(position<page.postList.size()){
			Navigator.showPostContent(((PostContent)page.postList.get(position)).postId,
					false);
		}
	}

}
