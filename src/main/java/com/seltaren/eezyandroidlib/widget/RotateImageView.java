package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * ImageView whose image is drawn counter-rotated by the device orientation, so that it stays
 * upright; the change of orientation may be animated.
 */
public class RotateImageView extends ImageView {

	/** Animation speed, in degrees per second */
	private static final int ANIMATION_SPEED = 270;

	private int mCurrentDegree = 0;
	private int mStartDegree = 0;
	private int mTargetDegree = 0;

	private boolean mClockwise = false;

	private long mAnimationStartTime = 0;
	private long mAnimationEndTime = 0;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param degree the device orientation: 0, 90, 180 or 270
	 * @param animation true to turn the image progressively
	 */
	public void setOrientation(int degree, boolean animation) {
		degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
		if (degree == mTargetDegree) {
			return;
		}
		mTargetDegree = degree;
		if (animation) {
			mStartDegree = mCurrentDegree;
			mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();

			// The shortest way
			int diff = mTargetDegree - mCurrentDegree;
			diff = diff >= 0 ? diff : 360 + diff;
			diff = diff > 180 ? diff - 360 : diff;

			mClockwise = diff >= 0;
			mAnimationEndTime = mAnimationStartTime + Math.abs(diff) * 1000 / ANIMATION_SPEED;
		} else {
			mCurrentDegree = mTargetDegree;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCurrentDegree != mTargetDegree) {
			long time = AnimationUtils.currentAnimationTimeMillis();
			if (time < mAnimationEndTime) {
				int deltaTime = (int) (time - mAnimationStartTime);
				int degree = mStartDegree + ANIMATION_SPEED * (mClockwise ? deltaTime : -deltaTime) / 1000;
				mCurrentDegree = degree >= 0 ? degree % 360 : degree % 360 + 360;
				invalidate();
			} else {
				mCurrentDegree = mTargetDegree;
			}
		}

		int saveCount = canvas.save();
		canvas.rotate(-mCurrentDegree, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}

}
