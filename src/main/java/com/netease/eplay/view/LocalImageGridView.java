package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.ImageLoadUtil;

import java.util.ArrayList;

/**
 * Grid of device images (uri or path strings). A tap on a cell calls OnImageClickListener; with
 * the selector enabled, a tap on a cell's check mark calls OnImageSelectorClickListener and the
 * mark shows what it returns. A cell is checked when the shared selection list holds its Uri.
 */
public class LocalImageGridView extends GridView {

	private ArrayList images = new ArrayList();
	private ArrayList selected = new ArrayList();
	private boolean selectorEnabled;
	private double ratio = 1.0;
	private OnImageClickListener imageClickListener;
	private OnImageSelectorClickListener selectorClickListener;
	private final ImageAdapter adapter = new ImageAdapter();

	public LocalImageGridView(Context context) {
		super(context);
		setAdapter(adapter);
	}

	public LocalImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	public void enableImageSelector(boolean enable) {
		selectorEnabled = enable;
		adapter.notifyDataSetChanged();
	}

	public void setSelectedImageList(ArrayList list) {
		selected = list == null ? new ArrayList() : list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Cell height over cell width.
	 */
	public void setRatio(double ratio) {
		this.ratio = ratio;
		adapter.notifyDataSetChanged();
	}

	public void setOnImageClickListener(OnImageClickListener l) {
		imageClickListener = l;
	}

	public void setOnImageSelectorClickListener(OnImageSelectorClickListener l) {
		selectorClickListener = l;
	}

	public void setImageList(ArrayList list) {
		images = list == null ? new ArrayList() : list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * A uri string as it is, a bare path as a file uri.
	 */
	static String toUri(String path) {
		return path.contains("://") ? path : "file://" + path;
	}

	/**
	 * A cell whose height is its width times a ratio.
	 */
	static class RatioCell extends FrameLayout {
		double ratio = 1.0;
		final ImageView image;

		RatioCell(Context context) {
			super(context);
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setBackgroundColor(Color.rgb(0xE1, 0xE0, 0xDE));
			addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY));
		}
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RatioCell cell = (RatioCell) convertView;
			if (cell == null) {
				cell = new RatioCell(getContext());
				TextView check = new TextView(getContext());
				check.setGravity(Gravity.CENTER);
				check.setText("\u2713");
				int size = (int) (28 * getResources().getDisplayMetrics().density);
				cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
			}
			cell.ratio = ratio;
			String path = (String) images.get(position);
			ImageLoadUtil.display(13, toUri(path), cell.image);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imageClickListener != null) {
						imageClickListener.onImageClick(position);
					}
				}
			});
			final TextView check = (TextView) cell.getChildAt(1);
			check.setVisibility(selectorEnabled ? View.VISIBLE : View.GONE);
			showCheck(check, selected.contains(Uri.parse(path)));
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectorClickListener != null) {
						showCheck(check, selectorClickListener.onImageSelectorClick(position));
					}
				}
			});
			return cell;
		}

		private void showCheck(TextView check, boolean checked) {
			check.setBackgroundColor(checked ? Color.rgb(0x4A, 0x90, 0xE2) : Color.argb(0x80, 0, 0, 0));
			check.setTextColor(checked ? Color.WHITE : Color.rgb(0xBB, 0xBB, 0xBB));
		}
	}
}
