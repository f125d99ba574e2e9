/*
 * Stands in for org.taptwo.android.widget.CircleFlowIndicator of android-viewflow (not served by
 * any Maven repository). Own small code: draws one dot per item of its ViewFlow, centred, the
 * dot of the current item filled in the active colour.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {

	private ViewFlow viewFlow;
	private int activeIndex;
	private final float radius;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and both colours are fixed here, and attrs only reaches View, whereas the
		// library's indicator reads its own XML attributes for them.
		radius = 3 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
	}

	public void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
		requestLayout();
		invalidate();
	}

	/**
	 * The position may run past the item count (a looping adapter); the dot is its remainder.
	 */
	public void onSwitched(View view, int position) {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		activeIndex = count > 0 ? position % count : 0;
		invalidate();
	}

	public int getActiveIndex() {
		return activeIndex;
	}

	/**
	 * Wraps the row of dots.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		int w = (int) (radius * 4 * Math.max(count, 1)) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		float step = radius * 4;
		float left = (getWidth() - step * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, radius, i == activeIndex ? activePaint : inactivePaint);
		}
	}
}
