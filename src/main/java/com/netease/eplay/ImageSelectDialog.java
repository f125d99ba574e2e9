/*
 * Local image picker: a grid of device images, a bucket popup to switch folders, a counter on the
 * confirm button, previews of all or of the selected images, and an optional camera shot.
 * initDialog builds everything at construction, and the listener classes drive it through the
 * package-visible fields. selectedImages is one list shared with the grid, the listeners and the
 * selection preview, so it is cleared and refilled in place rather than replaced.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.netease.eplay.view.LimitHeightListView;
import com.netease.eplay.view.LocalImageGridView;

import java.util.ArrayList;

/**
 * images holds String paths and selectedImages holds Uri values. cancelled is set by cancel() and
 * makes getSelectedImages return the initial selection.
 */
public class ImageSelectDialog extends HideableDialog {
	Context context;
	/**
	 * Each is created on first use and reused; one pages through all images, the other through the
	 * current selection.
	 */
	private ImagePreviewDialog previewDialog;
	private ImagePreviewDialog selectedPreviewDialog;
	ArrayList images;
	ArrayList buckets;
	LocalImageGridView imageGrid;
	String selectedBucket;
	/**
	 * Selection limit, enforced by ImageSelectListener and shown in the confirm counter.
	 */
	int maxCount;
	ArrayList selectedImages;
	PopupWindow bucketPopup;
	BucketListAdapter bucketAdapter;
	private Button confirmButton;
	private Button previewButton;
	private boolean cancelled;
	/**
	 * The caller's list from setSelection, kept so cancel can restore it; null when none was
	 * given.
	 */
	private ArrayList initialSelection;
	private Button cameraButton;
	/**
	 * Set by takePicture while the camera app runs; non-null means a capture is waiting to be read
	 * back.
	 */
	private Uri cameraUri;

	public ImageSelectDialog(Context context, int maxImageCount) {
		super(context);
		initDialog(context, maxImageCount);
	}

	public ImageSelectDialog(Context context, int theme, int maxImageCount) {
		super(context, theme);
		initDialog(context, maxImageCount);
	}

	@SuppressLint("InflateParams")
	private void initDialog(Context context, int maxImageCount) {
		this.context = context;
		maxCount = maxImageCount;
		initialSelection = null;
		selectedImages = new ArrayList();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.eplay_dialog_image_select, null);
		setContentView(view);
		((ImageButton) view.findViewById(R.id.imageReturn)).setOnClickListener(new SelectReturnListener(this));
		confirmButton = (Button) view.findViewById(R.id.ok_button);
		confirmButton.setOnClickListener(new SelectConfirmListener(this));
		previewButton = (Button) view.findViewById(R.id.preview);
		previewButton.setOnClickListener(new SelectPreviewListener(this));
		cameraButton = (Button) view.findViewById(R.id.cameraButton);
		cameraButton.setOnClickListener(new CameraButtonListener(this));
		final Button bucketButton = (Button) view.findViewById(R.id.btnImageType);
		bucketButton.setOnClickListener(new BucketButtonListener(this, bucketButton));
		// Rescans the store before reading; the grid starts with all images, not those of one
		// bucket.
		LocalImageStore.getInstance().refresh();
		images = LocalImageStore.getInstance().getAllImages();
		buckets = LocalImageStore.getInstance().getBuckets();
		// selectedBucket is always null at this point, so it takes the first bucket's name when
		// any exist; with none it stays null, and BucketItemClickListener then never relabels the
		// button.
		if ((selectedBucket == null) && (buckets != null) && (!buckets.isEmpty())) {
			selectedBucket = ((com.netease.eplay.content.ImageBucket) buckets.get(0)).name;
		}
		View popupView = LayoutInflater.from(context).inflate(R.layout.eplay_pop_image_bucket_select, null);
		popupView.setOnClickListener(new BucketPopupClickListener(this));
		bucketPopup = new PopupWindow(popupView);
		bucketPopup.setWidth(LayoutParams.FILL_PARENT);
		// The popup fills the window below the header; for example, a 1920-pixel window and a
		// 144-pixel header give 1776.
		int popupHeight = DisplayManager.getWindowSize().getHeight() - AppContext.getDimensionPixelSize(R.dimen.image_selector_head_height);
		bucketPopup.setHeight(popupHeight);
		// Without a background drawable, even a transparent one, the outside-touch setting does
		// not dismiss the popup.
		bucketPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		bucketPopup.setOutsideTouchable(true);
		bucketPopup.setFocusable(true);
		bucketPopup.setOnDismissListener(new BucketDismissListener(this, bucketButton));
		LimitHeightListView listView = (LimitHeightListView) popupView.findViewById(R.id.listView1);
		// The list itself is capped at two thirds of the screen height, for example 1920 * 2 / 3 =
		// 1280.
		listView.setMaxHeight(DisplayManager.getScreenSize().getHeight() * 2 / 3);
		bucketAdapter = new BucketListAdapter(this);
		listView.setAdapter(bucketAdapter);
		listView.setOnItemClickListener(new BucketItemClickListener(this, bucketButton));
		imageGrid = (LocalImageGridView) view.findViewById(R.id.myGrid);
		imageGrid.enableImageSelector(true);
		imageGrid.setSelectedImageList(selectedImages);
		imageGrid.setRatio(1.25);
		imageGrid.setOnImageClickListener(new ImageClickListener(this));
		imageGrid.setOnImageSelectorClickListener(new ImageSelectListener(this));
		imageGrid.setImageList(images);
	}

	/**
	 * setImages on a hidden preview only flags the change, and showImage applies it before moving
	 * to index and showing the dialog.
	 */
	final void showPreview(int index) {
		if (previewDialog == null) {
			previewDialog = new ImagePreviewDialog(context, R.style.dialog_image_preview);
		}
		previewDialog.setImages(images);
		previewDialog.showImage(index);
	}

	/**
	 * Same as showPreview but over the selection, starting at its first image; the preview gets
	 * the live selectedImages list, not a copy.
	 */
	final void showSelectedPreview() {
		if (selectedPreviewDialog == null) {
			selectedPreviewDialog = new ImagePreviewDialog(context, R.style.dialog_image_preview);
		}
		selectedPreviewDialog.setImages(selectedImages);
		selectedPreviewDialog.showImage(0);
	}

	/**
	 * The counter reads the complete label plus (count/max), for example (2/9); with nothing
	 * selected the preview button stops taking clicks and both buttons turn light grey.
	 */
	final void updateConfirmState() {
		if (selectedImages.size() > 0) {
			confirmButton.setText(context.getString(R.string.etext_complete) + "(" + selectedImages.size() + "/" + maxCount + ")");
			previewButton.setClickable(true);
			confirmButton.setTextColor(Color.WHITE);
			previewButton.setTextColor(Color.WHITE);
		} else {
			confirmButton.setText(context.getString(R.string.etext_complete) + "(0/" + maxCount + ")");
			previewButton.setClickable(false);
			confirmButton.setTextColor(Color.parseColor("#E1E0DE"));
			previewButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	/** Mode 5 adds the camera entry (where DeviceUtil.canTakePicture allows it). */
	public void setMode(int mode) {
		// Every other mode hides the camera button.
		cameraButton.setVisibility(mode == 5 ? View.VISIBLE : View.GONE);
	}

	/** The camera app writes the picture into a new MediaStore entry, read back on return. */
	final void takePicture() {
		// insert returns null when no row could be made; then no camera starts and cameraUri stays
		// null, so focus changes do nothing.
		cameraUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		if (cameraUri != null) {
			// Started from the current activity without asking for a result, so the return is
			// noticed only when this dialog regains focus.
			AppContext.getCurrentActivity().startActivity(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Back from the camera: the picture taken is the selection; an entry left empty goes.
		if (hasFocus && cameraUri != null) {
			// cameraUri is cleared before the check so a later focus change cannot handle the same
			// capture twice.
			Uri uri = cameraUri;
			cameraUri = null;
			// A valid picture replaces any earlier selection and closes with dismiss, not cancel,
			// so getSelectedImages returns it.
			if (ImageValidator.isValidImage(context, uri)) {
				selectedImages.clear();
				selectedImages.add(uri);
				dismiss();
			} else {
				context.getContentResolver().delete(uri, null, null);
			}
		}
	}

	public void setNumColumns(int numCol) {
		imageGrid.setNumColumns(numCol);
	}

	public void setSelection(ArrayList imageList) {
		// The caller's list itself is kept for cancel, while selectedImages gets its items, so
		// toggles in the grid leave the caller's list unchanged.
		initialSelection = imageList;
		selectedImages.clear();
		if (imageList != null) {
			selectedImages.addAll(imageList);
		}
		imageGrid.setSelectedImageList(selectedImages);
		updateConfirmState();
	}

	@Override
	public void cancel() {
		// Restores the selection given to setSelection, or empties it when none was given, before
		// the dialog closes.
		selectedImages.clear();
		if (initialSelection != null) {
			selectedImages.addAll(initialSelection);
		}
		cancelled = true;
		super.cancel();
	}

	/**
	 * After a cancel this is initialSelection itself, possibly null; otherwise a fresh copy, so
	 * later edits to selectedImages do not reach the caller.
	 */
	public ArrayList getSelectedImages() {
		ArrayList result;
		if (cancelled) {
			result = initialSelection;
		} else {
			result = new ArrayList();
			result.addAll(selectedImages);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		// Each show starts not cancelled so an earlier cancel does not carry over.
		cancelled = false;
		super.show();
	}
}
