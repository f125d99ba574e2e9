/*
 * Square crop dialog around a CropImageView: callers set a bitmap, show the dialog, and after it
 * closes read getCroppedBitmap. onCreate builds the crop view and attaches the return, confirm and
 * rotate listeners, and onStart then hands it the bitmap.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.edmodo.cropper.CropImageView;

public class ImageCropDialog extends HideableDialog {

	/**
	 * Degrees turned per press of the rotate button, used by ImageRotateListener.
	 */
	static final int ROTATE_ANGLE = 90;
	private Context context;
	CropImageView cropView;
	/**
	 * Set by cancel and cleared by each show that goes through.
	 */
	private boolean cancelled;
	private Bitmap bitmap;

	public ImageCropDialog(Context context) {
		super(context);
		initDialog(context);
	}

	public ImageCropDialog(Context context, int theme) {
		super(context, theme);
		initDialog(context);
	}

	private void initDialog(Context context) {
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
	}

	public void setBitmap(Bitmap bmp) {
		bitmap = bmp;
	}

	@Override
	public void cancel() {
		cancelled = true;
		super.cancel();
	}

	/**
	 * Reads the crop view's current square selection, so onCreate must have run; null when the
	 * dialog was cancelled.
	 */
	public Bitmap getCroppedBitmap() {
		if (cancelled) {
			return null;
		}
		return cropView.getCroppedImage();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.eplay_dialog_image_crop, null);
		setContentView(view);
		((ImageButton) view.findViewById(R.id.imageReturn)).setOnClickListener(new CropReturnListener(this));
		((Button) view.findViewById(R.id.ok_button)).setOnClickListener(new CropConfirmListener(this));
		((Button) view.findViewById(R.id.rotateBtn)).setOnClickListener(new ImageRotateListener(this));
		cropView = (CropImageView) view.findViewById(R.id.cropImageView);
		cropView.setFixedAspectRatio(true);
		// A fixed 1:1 ratio keeps the crop window square while it is dragged.
		cropView.setAspectRatio(1, 1);
		cropView.setGuidelines(2);
	}

	@Override
	protected void onStart() {
		// onStart runs on each show, so a bitmap set between shows is picked up.
		cropView.setImageBitmap(bitmap);
		super.onStart();
	}

	@Override
	public void show() {
		// Nothing is shown without a bitmap, which keeps onStart from giving the crop view null.
		if (bitmap != null) {
			cancelled = false;
			super.show();
		}
	}
}
