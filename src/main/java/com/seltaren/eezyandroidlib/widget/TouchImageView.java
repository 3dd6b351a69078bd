package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView with pinch-zoom (up to MAX_SCALE) and pan of the zoomed image. A new image resets the
 * zoom. An OnTouchListener set on it (e.g. a swipe listener) gets the touch events while the
 * image is not zoomed; clicks and long clicks work as usual.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private static final int INVALID_POINTER_ID = -1;

	private float mScale = 1f;
	private float mTranslateX = 0f;
	private float mTranslateY = 0f;

	private ScaleGestureDetector mScaleDetector;

	private OnTouchListener mTouchListener;

	private float mLastTouchX;
	private float mLastTouchY;
	private int mActivePointerId = INVALID_POINTER_ID;

	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mPanOrZoom;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
				float factor = scale / mScale;
				// Zoom around the focus point of the fingers
				mTranslateX = detector.getFocusX() - (detector.getFocusX() - mTranslateX) * factor;
				mTranslateY = detector.getFocusY() - (detector.getFocusY() - mTranslateY) * factor;
				mScale = scale;
				clampTranslation();
				invalidate();
				return true;
			}
		});
	}

	/**
	 * The listener gets the touch events while the image is not zoomed.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		mTouchListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoom();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetZoom();
	}

	private void resetZoom() {
		mScale = 1f;
		mTranslateX = 0f;
		mTranslateY = 0f;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean zoomed = mScale > 1f;
		mScaleDetector.onTouchEvent(event);

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastTouchX = event.getX();
				mLastTouchY = event.getY();
				mActivePointerId = event.getPointerId(0);
				mDownX = event.getX();
				mDownY = event.getY();
				mPanOrZoom = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Two fingers: a zoom, not a long click
				mPanOrZoom = true;
				cancelLongPress();
				break;
			case MotionEvent.ACTION_MOVE: {
				int pointerIndex = event.findPointerIndex(mActivePointerId);
				if (pointerIndex >= 0) {
					float x = event.getX(pointerIndex);
					float y = event.getY(pointerIndex);
					if (!mScaleDetector.isInProgress() && mScale > 1f) {
						if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
							mPanOrZoom = true;
						}
						mTranslateX += x - mLastTouchX;
						mTranslateY += y - mLastTouchY;
						clampTranslation();
						invalidate();
					}
					mLastTouchX = x;
					mLastTouchY = y;
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				int pointerIndex = event.getActionIndex();
				if (event.getPointerId(pointerIndex) == mActivePointerId) {
					// The moving finger is lifted: follow another one
					int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mLastTouchX = event.getX(newPointerIndex);
					mLastTouchY = event.getY(newPointerIndex);
					mActivePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mActivePointerId = INVALID_POINTER_ID;
				break;
			default:
				break;
		}

		// A zoomed image is panned: the parent (e.g. a ViewPager) must not take the events
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(zoomed || mScale > 1f || mScaleDetector.isInProgress());
		}

		if (mTouchListener != null && !zoomed && mScale <= 1f && !mScaleDetector.isInProgress()) {
			mTouchListener.onTouch(this, event);
		}

		// Clicks and long clicks; a pan or zoom cancels them
		if (mPanOrZoom) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		} else {
			super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clampTranslation();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saveCount = canvas.save();
		canvas.translate(mTranslateX, mTranslateY);
		canvas.scale(mScale, mScale);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * The zoomed image always covers the view.
	 */
	private void clampTranslation() {
		float minX = getWidth() * (1f - mScale);
		float minY = getHeight() * (1f - mScale);
		mTranslateX = Math.max(minX, Math.min(mTranslateX, 0f));
		mTranslateY = Math.max(minY, Math.min(mTranslateY, 0f));
	}

}
