package com.dalrotor.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round meter of up to three concentric arcs on a filled disc, the first one outermost. Each value
 * is a percentage of a full turn, drawn clockwise from the top; an arc whose value is 0 is not
 * drawn. The width and colour setters return the view, so they can be chained.
 */
public class CircularCounter extends View {

	private Paint firstPaint, secondPaint, thirdPaint;
	private Paint backgroundPaint;
	private int firstValue, secondValue, thirdValue;
	private RectF bounds = new RectF();

	public CircularCounter(Context context, AttributeSet attrs) {
		super(context, attrs);
		firstPaint = newArcPaint();
		secondPaint = newArcPaint();
		thirdPaint = newArcPaint();
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(0);
	}

	private Paint newArcPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		return paint;
	}

	public CircularCounter setFirstWidth(float width) {
		firstPaint.setStrokeWidth(width);
		invalidate();
		return this;
	}

	public CircularCounter setFirstColor(int color) {
		firstPaint.setColor(color);
		invalidate();
		return this;
	}

	public CircularCounter setSecondWidth(float width) {
		secondPaint.setStrokeWidth(width);
		invalidate();
		return this;
	}

	public CircularCounter setSecondColor(int color) {
		secondPaint.setColor(color);
		invalidate();
		return this;
	}

	public CircularCounter setThirdWidth(float width) {
		thirdPaint.setStrokeWidth(width);
		invalidate();
		return this;
	}

	public CircularCounter setThirdColor(int color) {
		thirdPaint.setColor(color);
		invalidate();
		return this;
	}

	/**
	 * Colours the disc behind the arcs instead of the view's whole rectangle.
	 */
	@Override
	public void setBackgroundColor(int color) {
		backgroundPaint.setColor(color);
		invalidate();
	}

	/**
	 * Values are percentages; anything above 100 draws a full circle.
	 */
	public void setValues(int first, int second, int third) {
		firstValue = first;
		secondValue = second;
		thirdValue = third;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;

		canvas.drawCircle(cx, cy, radius, backgroundPaint);

		radius = drawArc(canvas, cx, cy, radius, firstPaint, firstValue);
		radius = drawArc(canvas, cx, cy, radius, secondPaint, secondValue);
		drawArc(canvas, cx, cy, radius, thirdPaint, thirdValue);
	}

	/**
	 * Draws one arc just inside radius and returns the radius left for the next one in.
	 */
	private float drawArc(Canvas canvas, float cx, float cy, float radius, Paint paint, int value) {
		float width = paint.getStrokeWidth();
		if (value > 0) {
			float inset = radius - width / 2f;
			bounds.set(cx - inset, cy - inset, cx + inset, cy + inset);
			canvas.drawArc(bounds, -90, 360f * Math.min(value, 100) / 100f, false, paint);
		}
		return radius - width;
	}
}
