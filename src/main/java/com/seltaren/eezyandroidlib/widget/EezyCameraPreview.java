/*
 * Surface view that shows a camera preview and takes pictures on request. Surface creation and
 * size changes restart the preview through refreshCamera, which on API 23 and later also sets the
 * picture size; surface destruction stops and releases the camera and drops the reference.
 * capturePicture sets a pending flag and then either autofocuses first, letting the focus callback
 * shoot, or shoots directly. takePicture clears the flag, so one request yields one picture. The
 * shutter callback plays a sound and adds a white border that the next refreshCamera removes.
 */
package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.activities.EezyCameraMultipleActivity;

import java.io.IOException;
import java.util.List;

/**
 * A basic Camera preview class
 */
public class EezyCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private Camera.PictureCallback mPicture;
	private Context mContext;
	/**
	 * Pending-capture flag, set by capturePicture and cleared by takePicture after a shot.
	 */
	private boolean mTakePicture = false;


	// Preview SurfaceView
	public EezyCameraPreview(Context context, Camera camera) {
		super(context);
		this.mContext = context;

		mCamera = camera;

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = getHolder();
		mHolder.addCallback(this);

		setFocusable(true);
		setFocusableInTouchMode(true);

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, now tell the camera where to draw the preview.
		refreshCamera(mCamera);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Once released and nulled, capture requests do nothing, and a later refresh does not
		// restart the preview until setCamera supplies a new camera.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.stopPreview();
			mCamera.setOneShotPreviewCallback(null);
			mCamera.setPreviewCallback(null);
			mCamera.setErrorCallback(null);
			mCamera.setPreviewCallbackWithBuffer(null);
			mCamera.release();
			mCamera = null;

		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

		refreshCamera(mCamera);

	}

	public void capturePicture() {
		mTakePicture = true;

		if (mCamera != null) {
			if(checkIfCameraHasAutofocus()) {
				mCamera.autoFocus(mAutoFocusCallback);
			}else {
				takePicture(mCamera);
			}
		}

	}

	/**
	 * Without a pending request this does nothing, so repeated focus callbacks cannot fire a
	 * second shot.
	 */
	public void takePicture(Camera c) {
		if (mTakePicture) {
			c.takePicture(shutterCallback, null, mPicture);
			mTakePicture = false;
		}				
	}

	public void refreshCamera(Camera camera) {
		// Clears the white border set by the shutter callback.
		setBackgroundResource(0);

		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		try {
			mCamera = camera;

			if (mCamera != null) {
				mCamera.setOneShotPreviewCallback(null);
				mCamera.setPreviewCallback(null);
				mCamera.setPreviewCallbackWithBuffer(null);

				// Prefers the device's preferred video preview size as the picture size; otherwise
				// it picks the supported size that best fits the screen.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Camera.Parameters parameter = mCamera.getParameters();
					if(parameter.getPreferredPreviewSizeForVideo() != null){
						parameter.setPictureSize(parameter.getPreferredPreviewSizeForVideo().width, parameter.getPreferredPreviewSizeForVideo().height);
					}else{
						Camera.Size picSize = getOptimalPictureSize(parameter.getSupportedPictureSizes(), getScreenWidth(), getScreenHeight());
						parameter.setPictureSize(picSize.width, picSize.height);
					}
					mCamera.setParameters(parameter);
				}

				mCamera.setPreviewDisplay(mHolder);
				// start preview with new settings
				mCamera.startPreview();

				if(checkIfCameraHasAutofocus()) {
					mCamera.autoFocus(null);
				}

			}

		} catch (IOException e) {
			Log.e("Refresh camera", "Error during refresh camera : " + e.getMessage());
			e.printStackTrace();
		}    
	}


	/**
	 * Keeps sizes whose width/height ratio is within 0.1 of w/h and picks the one whose height is
	 * nearest h, with ties keeping the earlier size. If none pass, the ratio is ignored. Example:
	 * a 1080x1920 screen gives a ratio of 0.5625, so 1920x1080 and 640x480 both fail, and the
	 * fallback picks height 1080 (off by 840) over 480. A null or empty list returns null.
	 */
	public static Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) w / h;

		if (sizes == null) {
			return null;
		}

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		return optimalSize;
	}

	/**
	 * Uses the system display metrics, not this view's.
	 */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

		// In the multiple-capture activity, this hides the progress indicator and turns the flash
		// off. A failed focus takes no picture and leaves the pending flag set.
		public void onAutoFocus(boolean success, Camera camera) {
			if(mContext instanceof EezyCameraMultipleActivity){
				((EezyCameraMultipleActivity)mContext).hideProgressIndicator();
				Camera.Parameters params = mCamera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(params);
			}
			if (success) {
				takePicture(camera);
				camera.cancelAutoFocus();
			}
		}
	};

	// Defines a Callback object that is notified when the photograph is taken
	private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {

			// Play a sound effect to indicate to the user that a picture
			// has been taken.
			AudioManager audioManager = (AudioManager) 
					getContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);

			// Show a white border around the preview
			setBackground(getResources().getDrawable(R.drawable.border_camera_white));
		}
	};


	/**
	 * Requires a non-null mCamera; returns true only when FOCUS_MODE_AUTO is among the supported
	 * focus modes.
	 */
	private boolean checkIfCameraHasAutofocus() {
		List<String> supportedFlashModes = mCamera.getParameters().getSupportedFocusModes();
		return (supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FOCUS_MODE_AUTO));
	}

	/**
	 * Only stores the camera; the preview starts at the next surface callback or refreshCamera
	 * call.
	 */
	public void setCamera(Camera camera) {
		this.mCamera = camera;
	}

	/**
	 * This callback receives the JPEG data, since it is passed as the third argument to
	 * Camera.takePicture.
	 */
	public void setPictureCallback(Camera.PictureCallback mPicture) {
		this.mPicture = mPicture;
	}
}
