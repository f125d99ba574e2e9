/*
 * Opens the full content of a game post card on the home page by the post id captured when the
 * card was built, passing false to showPostContent.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;

/** Simple click listener for each post item */
class PostClickListener implements View.OnClickListener {
	private final PostContent content;
	
	final HomePageView page;

    PostClickListener(HomePageView page, PostContent content) {
    	this.page = page; 
        this.content = content;
    }

	@Override
	public void onClick(View v) {
        Navigator.showPostContent(content.postId, false);
	}
}
