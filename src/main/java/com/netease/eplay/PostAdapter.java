/*
 * Backs the list of a user's posts, reading UserDiscussView.visiblePosts, and uses two row
 * layouts: one for posts with images and one for posts without. Rows are recycled through
 * PostViewHolder4, and a recycled row whose lastContentKey equals the post's key is returned
 * untouched. In portrait an image row has three square thumbnail slots, each opening the preview
 * at its own index. In landscape it shows one image that opens the preview at the first image.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.SquareImageView;

class PostAdapter extends BaseAdapter {

	private static final int VIEW_TYPE_COUNT         = 2;
	private static final int VIEW_TYPE_WITH_IMAGE    = 0;
	private static final int VIEW_TYPE_NO_IMAGE      = 1;
	/**
	 * The number of thumbnail slots in a portrait image row.
	 */
	private static final int MAX_IMAGE_COUNT         = 3;

	final UserDiscussView owner;

	PostAdapter(UserDiscussView owner) {
		this.owner = owner;
	}

	private View getPostView(final int position, View convertView, ViewGroup parent, boolean needImg) {
		final PostContent post = (PostContent) getItem(position);
		final String contentKey = post.getContentKey();

		View view = convertView;
		PostViewHolder4 holder;
		// Child views are looked up only when a row is inflated, and from then on they travel with
		// the row in its tag.
		if (view == null) {
			if (needImg) {
				view = LayoutInflater.from(owner.getContext()).inflate(R.layout.eplay_l_user_post_list_normal, parent, false);
			} else
				view = LayoutInflater.from(owner.getContext()).inflate(R.layout.eplay_l_user_post_list_no_image, parent, false);

			holder = new PostViewHolder4(PostAdapter.this);

			if (needImg) {
				if (DeviceUtil.isLandscape(owner.getContext())) {
					holder.singleImage = (ImageView) view.findViewById(R.id.squareImageView1);
				} else {
					holder.imageViews = new SquareImageView[MAX_IMAGE_COUNT];
					holder.imageViews[0] = (SquareImageView) view.findViewById(R.id.squareImageView1);
					holder.imageViews[1] = (SquareImageView) view.findViewById(R.id.squareImageView2);
					holder.imageViews[2] = (SquareImageView) view.findViewById(R.id.squareImageView3);
					holder.imageViews[0].setSizeRatio(0, 1, 1);
					holder.imageViews[1].setSizeRatio(0, 1, 1);
					holder.imageViews[2].setSizeRatio(0, 1, 1);
				}
			}

			holder.avatar = (ImageView) view.findViewById(R.id.imageUserPhoto);
			holder.nameView = (TextView) view.findViewById(R.id.textUserName);
			holder.timeView = (TextView) view.findViewById(R.id.textPassTime);
			holder.contentView = (TextView) view.findViewById(R.id.textContent);

			view.setTag(holder);
		}
		else {
			holder = (PostViewHolder4) view.getTag();
			// the recycled view already shows this post
			if (holder.lastContentKey.equals(contentKey)) {
				return view;
			}
		}

		holder.nameView.setText(post.userName);
		holder.timeView.setText(FileNameUtil.formatPassTime(post.createTime));
		holder.contentView.setText(post.content);
		
		ImageLoadUtil.display(0, post.avatarUrl, holder.avatar);
		if (needImg) {
			if (!DeviceUtil.isLandscape(owner.getContext())) {
				// Each image gets its own slot and a click listener that carries the slot index.
				for (int i = 0; i < post.images.size(); ++i) {
					ImageLoadUtil.display(6, post.images.get(i).url, holder.imageViews[i]);
					holder.imageViews[i].setOnClickListener(new PostImageClickListener3(PostAdapter.this, post, i));
					holder.imageViews[i].setVisibility(View.VISIBLE);
				}
				// Slots beyond the image count are cleared, have their listener removed and become
				// invisible, so a recycled row does not keep the previous post's pictures.
				// Example: with one image, slot 0 is shown and slots 1 and 2 are hidden.
				for (int i = post.images.size(); i < MAX_IMAGE_COUNT; ++i) {
					holder.imageViews[i].setImageDrawable(null);
					holder.imageViews[i].setOnClickListener(null);
					holder.imageViews[i].setVisibility(View.INVISIBLE);
				}
			} else if (!post.images.isEmpty()) {
				ImageLoadUtil.display(6, post.images.get(0).url, holder.singleImage);
				holder.singleImage.setOnClickListener(new PostImagePreviewListener2(PostAdapter.this, post));
			}
		}
		// Recorded only after a full bind, so the shortcut above never skips a row that is half
		// bound.
		holder.lastContentKey = contentKey;

		return view;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return owner.visiblePosts != null ? owner.visiblePosts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return owner.visiblePosts != null && position < owner.visiblePosts.size() ? owner.visiblePosts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		PostContent post = (PostContent) this.getItem(position);
		// A null or empty image list selects the no-image layout, and ListView then only offers
		// convertViews of the same type.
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
			// getItemViewType only returns the two types above, so any other value falls back to
			// an empty view.
			view = new View(owner.getContext());
			break;
		}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, or ListView would mix
		// recycled layouts.
		return VIEW_TYPE_COUNT;
	}
}
