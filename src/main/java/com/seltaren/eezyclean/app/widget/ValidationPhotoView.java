/*
 * Presents one photo under review with previous and next arrows, refuse and validate buttons, a
 * position counter and a bar showing the accepted or refused state. Taps on the photo and the four
 * buttons are forwarded to the single ValidationPhotoViewListener and are ignored while none is
 * set. The caller drives navigation by picking startPhoto, middlePhoto, endPhoto or alonePhoto for
 * the current index. It also updates the counter with refreshNbPhoto and loads each image through
 * showPhoto.
 */
package com.seltaren.eezyclean.app.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.asynctask.LoadPhotoAsyncTask;

public class ValidationPhotoView extends RelativeLayout {

	/**
	 * Callbacks for the five tappable parts; none receives a photo or an index, so the listener
	 * must track which photo is current.
	 */
	public static interface ValidationPhotoViewListener {

		public void onPhotoClicked();

		public void onRefusedButtonClicked();

		public void onValidatedButtonClicked();

		public void onPreviousButtonClicked();

		public void onNextButtonClicked();

	}

	private ImageView mValidatePhotosBackground;
	private LinearLayout mPreviousPhoto;
	private LinearLayout mNextPhoto;
	/**
	 * Display-only, like mNbValidatePhotos: neither gets a click listener.
	 */
	private TextView mAcceptedBar;
	private ImageView mButtonRefused;
	private TextView mNbValidatePhotos;
	private ImageView mButtonValidated;

	private ValidationPhotoViewListener mListener;

	public ValidationPhotoView(Context context) {
		super(context);
		init();
	}

	public ValidationPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ValidationPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Every constructor runs this, so the view tree and click handlers exist however the view was
	 * created.
	 */
	private void init() {
		inflate(getContext(), R.layout.validation_photo_view, this);
		mValidatePhotosBackground = (ImageView) findViewById(R.id.validatePhotosBackground);
		mValidatePhotosBackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View pView) {
				// Each handler checks for a listener, so taps before setListener are dropped
				// without error.
				if (mListener != null) {
					mListener.onPhotoClicked();
				}
			}
		});
		mPreviousPhoto = (LinearLayout) findViewById(R.id.previousPhoto);
		mPreviousPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				if (mListener != null) {
					mListener.onPreviousButtonClicked();
				}
			}
		});
		mNextPhoto = (LinearLayout) findViewById(R.id.nextPhoto);
		mNextPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				if (mListener != null) {
					mListener.onNextButtonClicked();
				}
			}
		});
		mAcceptedBar = (TextView) findViewById(R.id.acceptedBar);
		mButtonRefused = (ImageView) findViewById(R.id.buttonRefused);
		mButtonRefused.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				if (mListener != null) {
					mListener.onRefusedButtonClicked();
				}
			}
		});
		mNbValidatePhotos = (TextView) findViewById(R.id.nbValidatePhotos);
		mButtonValidated = (ImageView) findViewById(R.id.buttonValidated);
		mButtonValidated.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				if (mListener != null) {
					mListener.onValidatedButtonClicked();
				}
			}
		});
	}

	public void setListener(ValidationPhotoViewListener pListener) {
		mListener = pListener;
	}

	/**
	 * These four methods cover first, middle, last and single-photo positions; each sets both
	 * arrows, so the previous state never carries over.
	 */
	public void startPhoto() {
		mPreviousPhoto.setVisibility(View.GONE);
		mNextPhoto.setVisibility(View.VISIBLE);
	}

	public void middlePhoto() {
		mPreviousPhoto.setVisibility(View.VISIBLE);
		mNextPhoto.setVisibility(View.VISIBLE);
	}

	public void endPhoto() {
		mPreviousPhoto.setVisibility(View.VISIBLE);
		mNextPhoto.setVisibility(View.GONE);
	}

	public void alonePhoto() {
		mPreviousPhoto.setVisibility(View.GONE);
		mNextPhoto.setVisibility(View.GONE);
	}

	public void refreshNbPhoto(int pIndex, int pTotal) {
		// The index is zero-based and shown one-based around the localized separator string, e.g.
		// index 0 of 5 reads as 1, the separator, then 5.
		mNbValidatePhotos.setText((pIndex + 1) + " " + getResources().getString(R.string.validation_photos_nb) + " " + pTotal);
	}

	public void showPhoto(File pFile) {
		// Runs on the shared thread pool rather than AsyncTask's serial default executor; the task
		// gets the background image view as its target.
		new LoadPhotoAsyncTask(mValidatePhotosBackground).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pFile);
	}

	public void setAcceptedBar(boolean pAccepted) {
		// Green with the uppercased OK text when accepted, red with the uppercased refusal text
		// otherwise; toUpperCase uses the device's default locale.
		if (pAccepted) {
			mAcceptedBar.setBackgroundColor(getResources().getColor(R.color.eezyGreen));
			mAcceptedBar.setText(getResources().getString(R.string.validation_ok).toUpperCase());
		} else {
			mAcceptedBar.setBackgroundColor(getResources().getColor(R.color.eezyRed));
			mAcceptedBar.setText(getResources().getString(R.string.validation_nok).toUpperCase());
		}
	}
}
