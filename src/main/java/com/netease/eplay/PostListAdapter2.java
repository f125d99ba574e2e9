/*
 * Feeds RefinedPostListView's refinedPosts list to a ListView, using two row layouts chosen by
 * whether a post has images. getView routes by getItemViewType to bindPostView. On first use,
 * bindPostView inflates and wraps a row and caches its child views in a PostViewHolder3 tag, then
 * fills them from the PostContent. Image rows differ by orientation: portrait fills up to three
 * square thumbnails, landscape shows one image. Every bound row gets fresh like and image click
 * listeners tied to this adapter and the post, and the owner's list is read live on each call.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostListAdapter2 extends BaseAdapter {
	/**
	 * Source of the post list and of the Context used for inflating and orientation checks.
	 */
	final RefinedPostListView owner;

	public PostListAdapter2(RefinedPostListView refinedPostListView) {
		super();
		owner = refinedPostListView;
	}
	
	/**
	 * hasImage selects the image layout. A recycled row already bound to the same post key is returned
	 * as is, without rebinding.
	 */
	private View bindPostView(int position, View convertView, ViewGroup parent, boolean hasImage) {
		View inflated = null;
		PostContent post = (PostContent) getItem(position);
		String postKey = post.getContentKey();
		PostViewHolder3 holder;
		// A new row picks its layout by hasImage; ListView only hands back a convertView of the
		// same view type, so the recycled branch can reuse it without reinflating.
		if (convertView == null) {
			if (hasImage) {
				inflated = LayoutInflater
						.from(owner.getContext())
						.inflate(
								R.layout.eplay_l_post_list_normal,
								parent,
								false);
			} else {
				inflated = LayoutInflater
						.from(owner.getContext())
						.inflate(
								R.layout.eplay_l_post_list_no_image,
								parent,
								false);
			}
			convertView = inflated;

			holder = new PostViewHolder3(this);
			if (hasImage) {
				// Orientation is read at inflation: portrait caches three thumbnail slots,
				// landscape keeps the same first view as singleImage.
				if (!DeviceUtil.isLandscape(owner.getContext())) {
					holder.imageViews = (new SquareImageView[] {
							(SquareImageView) convertView.findViewById(R.id.squareImageView1),
							(SquareImageView) convertView.findViewById(R.id.squareImageView2),
							(SquareImageView) convertView.findViewById(R.id.squareImageView3), });
					holder.imageViews[0].setSizeRatio(0, 1, 1);
					holder.imageViews[1].setSizeRatio(0, 1, 1);
					holder.imageViews[2].setSizeRatio(0, 1, 1);
				} else {
					holder.singleImage = (ImageView) convertView
							.findViewById(R.id.squareImageView1);
				}
			}
			holder.readView = (ReadView) convertView.findViewById(R.id.readView);
			holder.userPhoto = (ImageView) convertView
					.findViewById(R.id.imageUserPhoto);
			holder.userName = (TextView) convertView.findViewById(R.id.textUserName);
			holder.passTime = (TextView) convertView.findViewById(R.id.textPassTime);
			holder.replyView = (ReplyView) convertView.findViewById(R.id.replyView);
			holder.likeView = (LikeView) convertView.findViewById(R.id.likeView);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.textContent);
			// The row is wrapped for the avatar frame, and the wrapper is both tagged and
			// returned, so a later convertView is this wrapper and getTag yields the holder.
			ViewGroup wrapper = (ViewGroup) PhotoFrameUtil.wrapPhoto(owner.getContext(),
					(ViewGroup) convertView);
			holder.avatarFrame = PhotoFrameUtil
					.findBadgeView(wrapper);
			wrapper.setTag(holder);
			convertView = wrapper;
		} else {
			holder = (PostViewHolder3) convertView.getTag();
			// contentKey is set only at the end of a full bind, so equal keys mean the views
			// already show this post.
			if (holder.contentKey.equals(postKey)) {
				return convertView;
			}
		}
		holder.userName.setText(post.userName);
		boolean isAdministrator = post.isAdministrator();
		boolean isRefined = post.isRefined();
		// Right-hand badge priority is admin plus refined, then admin, then refined. A badge
		// replaces the one a recycled row showed.
		if (isAdministrator && isRefined) {
			// Each badge branch sets only the right compound drawable, clearing left, top and
			// bottom, with intrinsic-size bounds and the shared author padding.
			Drawable drawables[] = holder.userName
					.getCompoundDrawables();
			if (drawables.length == 4) {
				Drawable drawable = AppContext.getDrawable(R.drawable.eplay_post_author_refined);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.userName.setCompoundDrawables(null, null,
						drawable, null);
				holder.userName.setCompoundDrawablePadding(AppContext
						.getDimensionPixelSize(R.dimen.post_list_post_author_padding));
			}
		} else if (isAdministrator) {
			Drawable drawables[] = holder.userName
					.getCompoundDrawables();
			if (drawables.length == 4) {
				Drawable drawable = AppContext.getDrawable(R.drawable.eplay_post_administrator);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.userName.setCompoundDrawables(null, null,
						drawable, null);
				holder.userName.setCompoundDrawablePadding(AppContext
						.getDimensionPixelSize(R.dimen.post_list_post_author_padding));
			}
		} else if (isRefined) {
			Drawable drawables[] = holder.userName
					.getCompoundDrawables();
			if (drawables.length == 4) {
				Drawable drawable = AppContext.getDrawable(R.drawable.eplay_post_refined);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.userName.setCompoundDrawables(null, null,
						drawable, null);
				holder.userName.setCompoundDrawablePadding(AppContext
						.getDimensionPixelSize(R.dimen.post_list_post_author_padding));
			}
		} else {
			Drawable drawables[] = holder.userName
					.getCompoundDrawables();
			// Drawables are cleared only when a right badge is present, e.g. a recycled row that
			// last showed a refined post.
			if (drawables.length == 4 && drawables[2] != null) {
				holder.userName.setCompoundDrawables(null, null, null,
						null);
			}
		}
		holder.passTime.setText(FileNameUtil
				.formatPassTime(post.createTime));
		holder.replyView.setReplyCount(post.postId,
				post.replyCount);
		holder.likeView.setLikeCount(post.postId,
				post.likeCount);
		// Like is re-enabled and a new PostLikeListener bound on every full bind, because a
		// recycled LikeView may have served another post.
		holder.likeView.enableLike();
		holder.likeView
				.setOnLikeSuccessListener(new PostLikeListener(this, post));
		holder.readView.setReadCount(post.postId,
				post.readCount);
		holder.contentText.setText(post.content);
		ImageLoadUtil.display(0, post.avatarUrl,
				holder.userPhoto);
		PhotoFrameUtil.showBadge(holder.userPhoto,
				holder.avatarFrame, post.frameType);
		if (hasImage) {
			if (DeviceUtil.isLandscape(owner.getContext())) {
				// Landscape shows only the first image, and its click opens the preview at index
				// 0.
				if (!post.images.isEmpty()) {
					ImageLoadUtil.display(6, post.images.get(0).url,
							holder.singleImage);
					holder.singleImage
							.setOnClickListener(new PostImagePreviewListener(this,
									post));
				}
			} else {
				// Slots 0 to size-1 get an image, a listener carrying their index, and VISIBLE.
				// The next loop blanks slots size to 2: two images leave slot 2 INVISIBLE, still
				// taking space, with no drawable or listener.
				for (int j = 0; j < post.images.size(); j++) {
					ImageLoadUtil.display(6, post.images.get(j).url,
							holder.imageViews[j]);
					holder.imageViews[j]
							.setOnClickListener(new PostImageClickListener2(this,
									post, j));
					holder.imageViews[j]
							.setVisibility(View.VISIBLE);
				}

				for (int k = post.images.size(); k < 3; k++) {
					holder.imageViews[k].setImageDrawable(null);
					holder.imageViews[k].setOnClickListener(null);
					holder.imageViews[k]
							.setVisibility(View.INVISIBLE);
				}
			}
		}
		holder.contentKey = postKey;
		return convertView;
	}

	@Override
	public int getCount() {
		// Reads the owner's list on every call; getItem and getItemViewType index the same list.
		return owner.refinedPosts.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.refinedPosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when the list shifts.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Null or empty images map to TYPE_NO_IMAGE and anything else to TYPE_WITH_IMAGE, keeping
		// values within 0 to TYPE_COUNT-1 as BaseAdapter requires.
		PostContent post = (PostContent) owner.refinedPosts
				.get(position);
		if (post.images == null || post.images.size() == 0) {
			return TYPE_NO_IMAGE;
		} else {
			return TYPE_WITH_IMAGE;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Each known type maps to the hasImage flag for bindPostView; any other value yields an
		// empty View.
		switch (getItemViewType(position)) {
		case TYPE_WITH_IMAGE:
			view = bindPostView(position, convertView, parent, true);
			break;

		case TYPE_NO_IMAGE:
			view = bindPostView(position, convertView, parent, false);
			break;

		default:
			view = new View(owner.getContext());
			break;
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	// If item type has been changed in getItemViewType(),
	// this value must be increased.
	private static final int TYPE_COUNT = 2; // TYPE_WITH_IMAGE,TYPE_NO_IMAGE

	private static final int TYPE_WITH_IMAGE = 0;

	private static final int TYPE_NO_IMAGE = 1;

	private static final int TYPE_RESERVED = 3;

}
