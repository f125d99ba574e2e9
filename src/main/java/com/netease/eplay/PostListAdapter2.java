package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.ImageItem;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

/**
 * Adapter over owner.refinedPosts with two row layouts: type 0 shows images and type 1 shows none.
 */
class PostListAdapter2 extends BaseAdapter {
	final RefinedPostListView owner;

	public PostListAdapter2(RefinedPostListView refinedpostlistview) {
		super();
		owner = refinedpostlistview;
	}
	
	/**
	 * flag selects the image layout. A recycled row already bound to the same post key is returned
	 * as is, without rebinding.
	 */
	private View bindPostView(int i, View view, ViewGroup viewgroup, boolean flag) {
		View view1 = null;
		PostContent postcontent = (PostContent) getItem(i);
		String s = postcontent.getContentKey();
		PostViewHolder3 postviewholder3;
		if (view == null) {
			if (flag) {
				view1 = LayoutInflater
						.from(owner.getContext())
						.inflate(
								R.layout.eplay_l_post_list_normal,
								viewgroup,
								false);
			} else {
				view1 = LayoutInflater
						.from(owner.getContext())
						.inflate(
								R.layout.eplay_l_post_list_no_image,
								viewgroup,
								false);
			}
			view = view1;

			// Portrait rows get three square image views and landscape rows one single image. The
			// binding below checks orientation again and must take the same branch as here.
			postviewholder3 = new PostViewHolder3(this);
			if (flag) {
				if (!DeviceUtil.isLandscape(owner.getContext())) {
					postviewholder3.imageViews = (new SquareImageView[] {
							(SquareImageView) view.findViewById(R.id.squareImageView1),
							(SquareImageView) view.findViewById(R.id.squareImageView2),
							(SquareImageView) view.findViewById(R.id.squareImageView3), });
					postviewholder3.imageViews[0].setSizeRatio(0, 1, 1);
					postviewholder3.imageViews[1].setSizeRatio(0, 1, 1);
					postviewholder3.imageViews[2].setSizeRatio(0, 1, 1);
				} else {
					postviewholder3.singleImage = (ImageView) view
							.findViewById(R.id.squareImageView1);
				}
			}
			postviewholder3.readView = (ReadView) view.findViewById(R.id.readView);
			postviewholder3.userPhoto = (ImageView) view
					.findViewById(R.id.imageUserPhoto);
			postviewholder3.userName = (TextView) view.findViewById(R.id.textUserName);
			postviewholder3.passTime = (TextView) view.findViewById(R.id.textPassTime);
			postviewholder3.replyView = (ReplyView) view.findViewById(R.id.replyView);
			postviewholder3.likeView = (LikeView) view.findViewById(R.id.likeView);
			postviewholder3.contentText = (TextView) view
					.findViewById(R.id.textContent);
			// The row is wrapped in a photo frame. The wrapper is returned and holds the holder as
			// its tag, so a recycled view handed back here is the wrapper.
			ViewGroup viewgroup1 = (ViewGroup) PhotoFrameUtil.wrapPhoto(owner.getContext(),
					(ViewGroup) view);
			postviewholder3.photoView = PhotoFrameUtil
					.findBadgeView((ViewGroup) viewgroup1);
			viewgroup1.setTag(postviewholder3);
			view = viewgroup1;
		} else {
			postviewholder3 = (PostViewHolder3) view.getTag();
			// boundPostId is set only at the end of a full bind, so equal keys mean the views
			// already show this post.
			if (postviewholder3.boundPostId.equals(s)) {
				return view;
			}
		}
		postviewholder3.userName.setText(postcontent.userName);
		boolean flag1 = postcontent.isAdministrator();
		boolean flag2 = postcontent.isRefined();
		// Right-hand badge priority is admin plus refined, then admin, then refined. A badge
		// replaces the one a recycled row showed.
		if (flag1 && flag2) {
			Drawable adrawable7[] = postviewholder3.userName
					.getCompoundDrawables();
			if (adrawable7.length == 4) {
				Drawable drawable6 = AppContext.getDrawable(R.drawable.eplay_post_author_refined);
				drawable6.setBounds(0, 0, drawable6.getIntrinsicWidth(),
						drawable6.getIntrinsicHeight());
				postviewholder3.userName.setCompoundDrawables(null, null,
						drawable6, null);
				postviewholder3.userName.setCompoundDrawablePadding(AppContext
						.getDimensionPixelSize(R.dimen.post_list_post_author_padding));
			}
		} else if (flag1) {
			Drawable adrawable6[] = postviewholder3.userName
					.getCompoundDrawables();
			if (adrawable6.length == 4) {
				Drawable drawable5 = AppContext.getDrawable(R.drawable.eplay_post_administrator);
				drawable5.setBounds(0, 0, drawable5.getIntrinsicWidth(),
						drawable5.getIntrinsicHeight());
				postviewholder3.userName.setCompoundDrawables(null, null,
						drawable5, null);
				postviewholder3.userName.setCompoundDrawablePadding(AppContext
						.getDimensionPixelSize(R.dimen.post_list_post_author_padding));
			}
		} else if (flag2) {
			Drawable adrawable5[] = postviewholder3.userName
					.getCompoundDrawables();
			if (adrawable5.length == 4) {
				Drawable drawable4 = AppContext.getDrawable(R.drawable.eplay_post_refined);
				drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(),
						drawable4.getIntrinsicHeight());
				postviewholder3.userName.setCompoundDrawables(null, null,
						drawable4, null);
				postviewholder3.userName.setCompoundDrawablePadding(AppContext
						.getDimensionPixelSize(R.dimen.post_list_post_author_padding));
			}
		} else {
			Drawable adrawable4[] = postviewholder3.userName
					.getCompoundDrawables();
			// A post with neither flag has all compound drawables cleared.
			if (adrawable4.length == 4 && adrawable4[2] != null) {
				postviewholder3.userName.setCompoundDrawables(null, null, null,
						null);
			}
		}
		postviewholder3.passTime.setText(FileNameUtil
				.formatPassTime(postcontent.createTime));
		postviewholder3.replyView.setReplyCount(postcontent.postId,
				postcontent.replyCount);
		postviewholder3.likeView.setLikeCount(postcontent.postId,
				postcontent.likeCount);
		postviewholder3.likeView.enableLike();
		// A new listener on each bind ties like success to this post's object.
		postviewholder3.likeView
				.setOnLikeSuccessListener(new PostLikeListener(this, postcontent));
		postviewholder3.readView.setReadCount(postcontent.postId,
				postcontent.readCount);
		postviewholder3.contentText.setText(postcontent.content);
		ImageLoadUtil.display(0, postcontent.avatarUrl,
				postviewholder3.userPhoto);
		PhotoFrameUtil.showBadge(postviewholder3.userPhoto,
				postviewholder3.photoView, postcontent.frameType);
		if (flag) {
			if (DeviceUtil.isLandscape(owner.getContext())) {
				// Landscape shows only the first image, and a tap opens the preview at index 0.
				if (!postcontent.images.isEmpty()) {
					ImageItem imageitem = (ImageItem) postcontent.images
							.get(0);
					ImageLoadUtil.display(6, imageitem.url,
							postviewholder3.singleImage);
					postviewholder3.singleImage
							.setOnClickListener(new PostImagePreviewListener(this,
									postcontent));
				}
			} else {
				// Requires at most three images, because j indexes the three-slot imageViews
				// array.
				for (int j = 0; j < postcontent.images.size(); j++) {
					ImageItem imageitem1 = (ImageItem) postcontent.images
							.get(j);
					ImageLoadUtil.display(6, imageitem1.url,
							postviewholder3.imageViews[j]);
					postviewholder3.imageViews[j]
							.setOnClickListener(new PostImageClickListener2(this,
									postcontent, j));
					postviewholder3.imageViews[j]
							.setVisibility(View.VISIBLE);
				}

				// Unused slots are cleared and set INVISIBLE, which keeps their space. This also
				// removes images left from the row's previous post.
				for (int k = postcontent.images.size(); k < 3; k++) {
					postviewholder3.imageViews[k].setImageDrawable(null);
					postviewholder3.imageViews[k].setOnClickListener(null);
					postviewholder3.imageViews[k]
							.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Set last so a partly bound row never matches the early return.
		postviewholder3.boundPostId = s;
		return view;
	}

	@Override
	public int getCount() {
		return owner.refinedPosts.size();
	}

	@Override
	public Object getItem(int i) {
		return owner.refinedPosts.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemViewType(int i) {
		// Null or empty images give type 1. Returned types must stay below getViewTypeCount(),
		// which is 2.
		PostContent postcontent = (PostContent) owner.refinedPosts
				.get(i);
		if (postcontent.images == null || postcontent.images.size() == 0) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1;
		switch (getItemViewType(i)) {
		case 0:
			view1 = bindPostView(i, view, viewgroup, true);
			break;

		case 1:
			view1 = bindPostView(i, view, viewgroup, false);
			break;

		default:
			// getItemViewType returns only 0 or 1, so this branch is not reached.
			view1 = new View(owner.getContext());
			break;
		}
		return view1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// If item type has been changed in getItemViewType(),
	// this value must be increased.
	private static final int TYPE_COUNT = 2; // TYPE_WITH_IMAGE,TYPE_NO_IMAGE

	private static final int TYPE_WITH_IMAGE = 0;

	private static final int TYPE_NO_IMAGE = 1;

	private static final int TYPE_RESERVED = 3;

}
