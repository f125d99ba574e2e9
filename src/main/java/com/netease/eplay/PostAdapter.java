package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.ImageItem;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.SquareImageView;

/**
 * Adapter over owner.visiblePosts. It has two row types, with and without images, so a recycled
 * row always has the layout its post needs.
 */
class PostAdapter extends BaseAdapter {

	private static final int VIEW_TYPE_COUNT         = 2;
	private static final int VIEW_TYPE_WITH_IMAGE    = 0;
	private static final int VIEW_TYPE_NO_IMAGE      = 1;
	private static final int MAX_IMAGE_COUNT         = 3;

	final UserDiscussView owner;

	PostAdapter(UserDiscussView owner) {
		this.owner = owner;
	}

	/**
	 * needImg picks the layout. A convertView passed in already has the same type, because
	 * getItemViewType splits rows the same way.
	 */
	private View getPostView(final int position, View convertView, ViewGroup parent, boolean needImg) {
		final PostContent post = (PostContent) getItem(position);
		final String contentKey = post.getContentKey();

		View view = convertView;
		PostViewHolder4 viewHolder;
		if (view == null) {
			if (needImg) {
				view = LayoutInflater.from(owner.getContext()).inflate(R.layout.eplay_l_user_post_list_normal, parent, false);
			} else
				view = LayoutInflater.from(owner.getContext()).inflate(R.layout.eplay_l_user_post_list_no_image, parent, false);

			viewHolder = new PostViewHolder4(PostAdapter.this);

			if (needImg) {
				// Single-image mode binds only the first image view. Otherwise all three square
				// views are bound, each kept at a 1:1 ratio.
				if (DeviceUtil.isLandscape(owner.getContext())) {
					viewHolder.singleImage = (ImageView) view.findViewById(R.id.squareImageView1);
				} else {
					viewHolder.imageViews = new SquareImageView[MAX_IMAGE_COUNT];
					viewHolder.imageViews[0] = (SquareImageView) view.findViewById(R.id.squareImageView1);
					viewHolder.imageViews[1] = (SquareImageView) view.findViewById(R.id.squareImageView2);
					viewHolder.imageViews[2] = (SquareImageView) view.findViewById(R.id.squareImageView3);
					viewHolder.imageViews[0].setSizeRatio(0, 1, 1);
					viewHolder.imageViews[1].setSizeRatio(0, 1, 1);
					viewHolder.imageViews[2].setSizeRatio(0, 1, 1);
				}
			}

			viewHolder.avatar = (ImageView) view.findViewById(R.id.imageUserPhoto);
			viewHolder.nameView = (TextView) view.findViewById(R.id.textUserName);
			viewHolder.timeView = (TextView) view.findViewById(R.id.textPassTime);
			viewHolder.contentView = (TextView) view.findViewById(R.id.textContent);

			view.setTag(viewHolder);
		}
		else {
			viewHolder = (PostViewHolder4) view.getTag();
			// the recycled view already shows this post
			if (viewHolder.lastContentKey.equals(contentKey)) {
				return view;
			}
		}

		viewHolder.nameView.setText(post.userName);
		String time = FileNameUtil.formatPassTime(post.createTime);
		viewHolder.timeView.setText(time);
		viewHolder.contentView.setText(post.content);
		
		ImageLoadUtil.display(0, post.avatarUrl, viewHolder.avatar);
		if (needImg) {
			if (!DeviceUtil.isLandscape(owner.getContext())) {
				// post.images must hold at most MAX_IMAGE_COUNT (3) items, the length of
				// imageViews.
				for (int i = 0; i < post.images.size(); ++i) {
					ImageLoadUtil.display(6, ((ImageItem) post.images.get(i)).url, viewHolder.imageViews[i]);
					viewHolder.imageViews[i].setOnClickListener(new PostImageClickListener3(PostAdapter.this, post, i));
					viewHolder.imageViews[i].setVisibility(0);
				}
				// Unused slots are cleared and set INVISIBLE (4) rather than GONE. They keep their
				// space, and a recycled row shows no old image.
				for (int i = post.images.size(); i < 3; ++i) {
					viewHolder.imageViews[i].setImageDrawable(null);
					viewHolder.imageViews[i].setOnClickListener(null);
					viewHolder.imageViews[i].setVisibility(4);
				}
			} else if (!post.images.isEmpty()) {
				ImageLoadUtil.display(6, ((ImageItem) post.images.get(0)).url, viewHolder.singleImage);
				viewHolder.singleImage.setOnClickListener(new PostImagePreviewListener2(PostAdapter.this, post));
			}
		}
		// The key is stored only after a full bind, so the early return for a recycled row fires
		// only when that row is fully showing this post.
		viewHolder.lastContentKey = contentKey;

		return view;
	}

	@Override
	public int getCount() {
		// A null visiblePosts counts as an empty list.
		return owner.visiblePosts != null ? owner.visiblePosts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions out of range return null instead of throwing.
		return owner.visiblePosts != null && position < owner.visiblePosts.size() ? owner.visiblePosts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever the list is reloaded.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		PostContent post = (PostContent) this.getItem(position);
		// Null or empty images select the no-image layout. getPostView relies on this when it
		// reads post.images.
		return post.images != null && post.images.size() != 0 ? VIEW_TYPE_WITH_IMAGE : VIEW_TYPE_NO_IMAGE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		switch (this.getItemViewType(position)) {
		case VIEW_TYPE_WITH_IMAGE: {
			view = getPostView(position, convertView, parent, true);
			break;
		}
		case VIEW_TYPE_NO_IMAGE: {
			view = this.getPostView(position, convertView, parent, false);
			break;
		}
		default: {
			// Unreachable with the two known types. It returns a blank view rather than null.
			view = new View(owner.getContext());
			break;
		}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values that getItemViewType returns (0 and 1).
		return VIEW_TYPE_COUNT;
	}
}
