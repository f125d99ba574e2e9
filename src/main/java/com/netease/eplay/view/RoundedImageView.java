/*
 * Image view that clips its drawing to an oval, or to a rounded rectangle once setCornerRadius
 * gets a value of 0 or more. When the border width is positive, it strokes the same path as a
 * border. The setters only store and invalidate; onDraw rebuilds the path from the current size on
 * every draw.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Draws its image clipped to a circle (oval), or to a rounded rectangle once a corner radius is
 * set, with an optional border.
 */
public class RoundedImageView extends SquareImageView {

	private float cornerRadius = -1;
	private int borderColor;
	private float borderWidth = 0;
	private final Path clip = new Path();
	private final RectF bounds = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	public void setBorder(int color, float width) {
		borderColor = color;
		borderWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		// The stroke is centred on the path, so insetting by half its width keeps it inside the
		// view: a 4 px border on a 100 px view outlines 2 to 98.
		bounds.inset(borderWidth / 2, borderWidth / 2);
		clip.reset();
		if (cornerRadius < 0) {
			clip.addOval(bounds, Path.Direction.CW);
		} else {
			clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// The clip is restored before the border is drawn so that the stroke's outer half is not
		// cut off.
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawPath(clip, borderPaint);
		}
	}
}
