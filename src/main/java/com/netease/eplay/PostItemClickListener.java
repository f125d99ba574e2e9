/*
 * Opens the full content of the clicked post using its postId. A click at a position where the
 * list returns no item is ignored.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.PostContent;

class PostItemClickListener implements AdapterView.OnItemClickListener {

	final UserDiscussView	owner;

	PostItemClickListener(UserDiscussView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		PostContent post = (PostContent) adapterView.getItemAtPosition(position);
		if (post != null) {
			Navigator.showPostContent(post.postId, false);
		}
	}
}
