package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.seltaren.eezyandroidlib.R;

/**
 * Indeterminate progress drawn with the two colours of setColorScheme, animated while visible.
 * Attributes (R.styleable.IndeterminateProgressView):
 * drawCircles: circles of the two colours growing from the centre one after the other
 * (default), else an arc of the first colour turning on a ring of the second one;
 * duration: duration of one cycle in ms; interpolator: LinearInterpolator (0) or
 * AccelerateDecelerateInterpolator (1); reverseAnimation: circles shrinking / arc turning
 * anticlockwise; outCircle, outCircleColor: a ring around the view.
 */
public class IndeterminateProgressView extends View {

	private static final int INTERPOLATOR_LINEAR = 0;
	private static final int INTERPOLATOR_ACCELERATE_DECELERATE = 1;

	private static final int DEFAULT_DURATION = 1000;

	private static final float ARC_SWEEP = 90f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	private int mColor1 = Color.DKGRAY;
	private int mColor2 = Color.WHITE;

	private boolean mDrawCircles;
	private int mDuration;
	private Interpolator mInterpolator;
	private boolean mOutCircle;
	private int mOutCircleColor;
	private boolean mReverseAnimation;

	private long mStartTime = -1;

	public IndeterminateProgressView(Context context) {
		this(context, null);
	}

	public IndeterminateProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndeterminateProgressView);
		try {
			mDrawCircles = a.getBoolean(R.styleable.IndeterminateProgressView_drawCircles, true);
			mDuration = a.getInt(R.styleable.IndeterminateProgressView_duration, DEFAULT_DURATION);
			if (mDuration <= 0) {
				mDuration = DEFAULT_DURATION;
			}
			int interpolator = a.getInt(R.styleable.IndeterminateProgressView_interpolator, INTERPOLATOR_LINEAR);
			mInterpolator = interpolator == INTERPOLATOR_ACCELERATE_DECELERATE
					? new AccelerateDecelerateInterpolator() : new LinearInterpolator();
			mOutCircle = a.getBoolean(R.styleable.IndeterminateProgressView_outCircle, false);
			mOutCircleColor = a.getColor(R.styleable.IndeterminateProgressView_outCircleColor, Color.WHITE);
			mReverseAnimation = a.getBoolean(R.styleable.IndeterminateProgressView_reverseAnimation, false);
		} finally {
			a.recycle();
		}
	}

	/**
	 * @param color1 the colour of the progress (ARGB)
	 * @param color2 the second colour (ARGB)
	 */
	public void setColorScheme(int color1, int color2) {
		mColor1 = color1;
		mColor2 = color2;
		invalidate();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// The animation starts again from the beginning each time the view is shown
		mStartTime = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = Math.min(width, height) / 2f;

		long now = AnimationUtils.currentAnimationTimeMillis();
		if (mStartTime < 0) {
			mStartTime = now;
		}
		long elapsed = now - mStartTime;
		long cycle = elapsed / mDuration;
		float fraction = mInterpolator.getInterpolation((elapsed % mDuration) / (float) mDuration);
		if (mReverseAnimation) {
			fraction = 1f - fraction;
		}

		float outStroke = mOutCircle ? Math.max(1f, radius / 10f) : 0f;
		float innerRadius = radius - outStroke;

		if (mDrawCircles) {
			// The colours swap every cycle, so that the end of a cycle is the start of the next one
			boolean even = cycle % 2 == 0;
			int background = even ? mColor2 : mColor1;
			int foreground = even ? mColor1 : mColor2;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(background);
			canvas.drawCircle(cx, cy, innerRadius, mPaint);
			mPaint.setColor(foreground);
			canvas.drawCircle(cx, cy, innerRadius * fraction, mPaint);
		} else {
			float stroke = Math.max(1f, innerRadius / 5f);
			float arcRadius = innerRadius - stroke / 2f;
			mRect.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(stroke);
			mPaint.setColor(mColor2);
			canvas.drawCircle(cx, cy, arcRadius, mPaint);
			mPaint.setColor(mColor1);
			canvas.drawArc(mRect, 360f * fraction - 90f, ARC_SWEEP, false, mPaint);
		}

		if (mOutCircle) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(outStroke);
			mPaint.setColor(mOutCircleColor);
			canvas.drawCircle(cx, cy, radius - outStroke / 2f, mPaint);
		}

		// Next frame only while shown
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}

}
