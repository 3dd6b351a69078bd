package com.seltaren.eezyandroidlib.fragment.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.asyncTask.SavePictureFileAsyncTask;
import com.seltaren.eezyandroidlib.widget.EezyCameraPreview;
import com.seltaren.eezyandroidlib.widget.IndeterminateProgressView;
import com.seltaren.eezyandroidlib.widget.RotateImageView;
import com.seltaren.eezyandroidlib.widget.RotateLayout;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public abstract class EezyCameraMultipleFragment extends Fragment{
	public interface CameraListener{
		/**
		 * Called when the fragment close.
		 */
		public void onCloseFragment();
		
		/**
		 * Get the initial number of photos taken.
		 */
		public int getNumberPhotoTaken();
		
		/**
		 * Save the photo.
		 * 
		 * @param file Photo file.
		 * 
		 * @return true or false if the save work or not
		 */
		public boolean onSavePhoto(File file);
				
		/**
		 * Start photo viewer if there are pictures or not to take new ones.
		 */
		public void onStartPhotoViewer();
	}
	
	/**
     * Rounds the orientation so that the returned value is 0, 90, 180 or 270. The returned
     * value is used to determine the rotation of a {@link RotateImageView} when orientation is 
     * changed. The orientation hysteresis amount is used in rounding the angle from 
     * {@link OrientationEventListener#onOrientationChanged(int)} to be 0, 90, 180 or 270
     * degrees. Snap to a fixed set of orientation angles only when the new orientation is
     * far enough from the current orientation.
     * 
     * @see OrientationEventListener#onOrientationChanged(int)
     * 
     * @param orientation orientation angles in degree [0..360].
     * @param orientationHistory 0, 90, 180, 270, or -1
     * 
     * @return 0, 90, 180 or 270.
     * 
     * @see #ORIENTATION_HYSTERESIS
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation = false;
        // With no previous value, the angle always snaps straight away.
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            // Measures the shorter way round the circle, so 350 against a history of 0 is a
            // distance of 10, not 350, and the value stays 0.
            dist = Math.min(dist, 360 - dist);
            // With a hysteresis of 5, the angle must be at least 50 degrees from the current value
            // to switch: 48 from 0 stays 0, while 52 from 0 becomes 90.
            changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
        }
        if (changeOrientation) {
            // Snaps to the nearest multiple of 90 and wraps 360 to 0, e.g. 52 gives (52 + 45) / 90
            // * 90 = 90, and 330 gives 375 / 90 * 90 = 360, which becomes 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }
    
    /**
     * The parameters for the camera.
     */
    private Camera.Parameters flashParameter;
	
    /**
     * The listener to communicate with the fragment.
     */
	protected CameraListener mCameraListener;
	protected Boolean mNeedToPopBackStack = false;
	
	/**
	 * Context for operations internal to the widget.
	 */
    protected Context mContext;
	
	/**
	 * The layout holding the camera preview.
	 */
	protected RelativeLayout mCameraPreviewLayout;
	
	/**
	 * Text field for the number of photo taken.
	 */
	protected TextView mPhotoNumber;
	
	/**
	 * The buttons: back, capture and flash.
	 */
	private RotateImageView mButtonCapture;
	protected RotateImageView mButtonBack;
	private ImageView mButtonFlash;
    private RotateImageView mButtonflashIcon;
    protected RotateImageView mRotateImagePhotoNumber;
	
	/**
     * The screen orientation.
     */
    protected int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    
    /**
     * The orientation compensation for the icon image.
     */
    protected int mOrientationCompensation = 0;
    
    private RotateLayout mRotateLayoutPhotoNumber;
    
    /**
     * The orientation listener.
     */
	protected OrientationEventListener mOrientationListener;
	
	/**
	 * Get the current amount of the orientation compensation.
	 * 
	 * @return Current amount of orientation compensation
	 */
	public int getOrientationCompensation() { return mOrientationCompensation; }
	
	public RotateImageView getRotateImagePhotoNumber() {
		return mRotateImagePhotoNumber;
	}

	public TextView getPhotoNumber() {
		return mPhotoNumber;
	}

	public RotateImageView getButtonBack() {
		return mButtonBack;
	}

	/**
     * The flash feature.
     */
	private boolean isFlashOn = false;

	/**
	 * Set the camera listener.
	 * 
	 * @param cameraListener
	 */
    public void setCameraListener(CameraListener cameraListener) {
		mCameraListener = cameraListener;
	}

	/**
     * The number limit of photos.
     */
	protected int mLimit = 0;
	
	/**
	 * Quantity of photos already taken, compared with the limit.
	 */
	protected int mSizeResponses = 0;
	
	/**
	 * The photo number taken.
	 */
	protected int mPhotoTaken = 0;
	
	/**
	 * Get the number photo limited.
	 * 
	 * @return Value of the photo limited
	 */
	protected abstract int getLimitPhotos();
	
	/**
	 * Get the width of the camera.
	 * 
	 * @return Value of the width
	 */
	protected abstract int getWidthCamera();
	
	/**
	 * Get the height of the camera.
	 * 
	 * @return Value of the height
	 */
	protected abstract int getHeightCamera();
	
	/**
	 * Get the color of the action bar.
	 * 
	 * @return The color resource id
	 */
	protected abstract int getColorHeaderBackground();
	
	/**
     * Degrees beyond 45 the device has to turn before the orientation snaps to a new value.
     */
    public static final int ORIENTATION_HYSTERESIS = 5;
    
    /**
     * Initialize UI Components.
     */
    protected abstract void initUI();
	
	private class MyOrientationEventListener extends OrientationEventListener {
		
		public MyOrientationEventListener(Context context) {
			super(context);
		}

		@Override
        public void onOrientationChanged(int orientation) {
            //Unknown orientation if the phone remains flat on the table.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            	return;
            }
           
            mOrientation = roundOrientation(orientation, mOrientation);
            
            // Adds the camera-0 rotation for the current display, so a display rotation change
            // alone also triggers an update. The sum can exceed 360, e.g. 270 + 270 = 540; it is
            // only compared, never applied.
            int orientationCompensation = mOrientation + getRotation(0);
            
            // Views are redrawn only when the value changes, and they receive mOrientation, not
            // the compensation.
            if (mOrientationCompensation != orientationCompensation) {
            	//Keep the new compensation in use.
                mOrientationCompensation = orientationCompensation;
                
                //Switch the orientation value.
                mButtonCapture.setOrientation(mOrientation, true);
                mButtonflashIcon.setOrientation(mOrientation, true);
                mButtonBack.setOrientation(mOrientation, true);
              
                mRotateLayoutPhotoNumber.setOrientation(mOrientation, true);                
                mRotateImagePhotoNumber.setOrientation(mOrientation, true);                
            }
		}

	}
	
	/**
     * The capture button listener.
     */
	protected View.OnClickListener mCaptureListener = new View.OnClickListener() {
		
         public void onClick(View v) {
        	 // With mLimit at 0, every press shows the limit dialog.
        	 if(mSizeResponses < mLimit){
        		 mProgressIndicator.setVisibility(View.VISIBLE);
        		 
        		 // Reapplies the chosen flash mode before every capture, since the stored
        		 // parameters persist across presses.
        		 if (flashParameter != null){
        			 mCamera.setParameters(flashParameter);
        		 }
        		 
        		 //Capture the picture for passing the information to the presenter.
	             mPreview.capturePicture();
        	 }
        	 else{
        		 //Show dialog, reached max photos.
        	     showMaxPhotoDialog();
             }
         }
     };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);
	    // Keeps the screen on for the whole window while this fragment lives.
	    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// setCameraListener must be called before the fragment is created, or creation fails here.
		if (mCameraListener == null) {
			throw new RuntimeException("CameraListener can not be null");
		}
		
		mContext = getActivity();
	}
    
    private View mRootView;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.activity_camera_multiple, container, false);
		return mRootView;
	}
    
    /**
     * The view showing the progress of a selector or processing being done by the app.
     */
    private IndeterminateProgressView mProgressIndicator;
    
    /**
     * Get the progress indicator view.
     * 
     * @return Current view of the indicator
     */
    public IndeterminateProgressView getProgressIndicator(){
    	return mProgressIndicator;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	mProgressIndicator = (IndeterminateProgressView) mRootView.findViewById(R.id.progressIndicator);
    	if (mProgressIndicator != null){
    	    mProgressIndicator.setColorScheme(getResources().getColor(getColorHeaderBackground()), getResources().getColor(R.color.eezyWhite));
    	}
    	
    	mButtonCapture = (RotateImageView) mRootView.findViewById(R.id.btnCapture);
    	mButtonflashIcon = (RotateImageView) mRootView.findViewById(R.id.flash_icon);
    	mButtonFlash = (ImageView) mRootView.findViewById(R.id.flash);

    	mButtonBack = (RotateImageView) mRootView.findViewById(R.id.btnBack);
    	
    	mRotateLayoutPhotoNumber = (RotateLayout) mRootView.findViewById(R.id.rotateLayoutPhotoNumber);
    	mRotateImagePhotoNumber = (RotateImageView) mRootView.findViewById(R.id.rotateImagePhotoNumber);
    	mPhotoNumber = (TextView) mRootView.findViewById(R.id.nbPhoto);
    	
    	mCameraPreviewLayout = (RelativeLayout) mRootView.findViewById(R.id.cameraPreview);
    	
    	// Runs after every view field is found, so subclasses may use them, but before the
    	// counters and limit are read.
    	initUI();
    	
    	//Initial size of responses.
    	mSizeResponses = mCameraListener.getNumberPhotoTaken();
    	
    	//Initialize disabled or enable features, fields, etc.
        mLimit = getLimitPhotos();
        
        //Initial number photos.
        mPhotoTaken = mSizeResponses;
    
        //Count how many photos have been initialize.
        mPhotoNumber.setText(String.valueOf(mPhotoTaken));
    	
    	mOrientationListener = new MyOrientationEventListener(getActivity());
	        
        mOrientationListener.enable();
        
        // The camera is opened here on first creation; onResume reopens it after onPause has
        // released it.
        if (mCamera == null && hasCamera(mContext)){
    	    //Initialize camera.
            initCamera();
        }
    	
    	mButtonCapture.setOnClickListener(mCaptureListener);
        mButtonFlash.setOnClickListener(mFlashListener);
        mButtonBack.setOnClickListener(backListener);
        mButtonflashIcon.setOnClickListener(mFlashListener);
        
        mRotateImagePhotoNumber.setOnClickListener(getActionToPhotoNumberListener());
    }
    
    @Override
    public void onDestroy() {	    
	    mOrientationListener.disable();
	    
	    releaseCamera();
	    
	    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    super.onDestroy();
	}
    
    @Override
    public void onPause() {
	    mOrientationListener.disable();
	    
	    // The camera is released whenever the fragment pauses, so another app can open it.
	    releaseCamera();
	    
	    super.onPause();
	}
    
    @Override
    public void onResume() {
	    super.onResume();
	    
	    mOrientationListener.enable();
	    
	    // Without a camera, the listener is told first, then the fragment is popped or removed.
	    if(!hasCamera(mContext)){
	    	Toast.makeText(mContext, getString(R.string.phone_has_no_camera), Toast.LENGTH_LONG).show();
	    	
	    	if (mCameraListener != null){
		    	mCameraListener.onCloseFragment();
		    }
	    	
	    	//Close fragment/activity.
	    	if (mNeedToPopBackStack){
	            getActivity().getFragmentManager().popBackStackImmediate();
		    }
	    	else{
	    	    // Expects this fragment to have been added with the tag camera_fragment.
	    	    getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("camera_fragment")).commit();
		    }
	    	return;
	    }
	    
	    if (mCamera == null){
		    //Initialize camera.
	        initCamera();
	    }
	}
    
    /**
     * The opened camera.
     */
	protected Camera mCamera;
	
	/**
     * A surface view for the camera where the picture will be displayed.
     */
    protected EezyCameraPreview mPreview;
	
	/**
	 * Open the camera, set its parameters and attach the preview.
	 */
    private void initCamera(){
    	//Front camera with id 0, or cameras without any front facing one.
    	if(findFrontFacingCamera() == 0){
		    // Reached when camera 0 faces front or when cameras exist but none faces front; both
		    // open id 0. A front camera
		    // with any other id leads to the back camera branch.
		    releaseCamera();
		    mCamera = Camera.open(findFrontFacingCamera());
		    // Picture and preview sizes from the subclass are pushed only below API 23; from API
		    // 23 on, the camera keeps its own parameters.
		    if (Build.VERSION.SDK_INT < 23) {
		    	//Get camera parameters.
			    Camera.Parameters params = mCamera.getParameters();
			    int width = getWidthCamera();
			    int height = getHeightCamera();
			    //Size of the photo picture.
			    params.setPictureSize(width, height);
			    //size for the screen.
			    params.setPreviewSize(width, height);
			    //Set camera parameters.
			    mCamera.setParameters(params);
		    }
		    
		    setCameraDisplayOrientation(findFrontFacingCamera(), mCamera);
		    
		    mPreview = new EezyCameraPreview(mContext, mCamera);
		    
		    //Add the preview to the layout.
		    mCameraPreviewLayout.addView(mPreview);
		    mPreview.setKeepScreenOn(true);
		    
		    mPreview.setPictureCallback(getPictureCallback());
	    }
		else{
			//Get the camera instance.
	    	releaseCamera();
		    mCamera = Camera.open(findBackFacingCamera());
		    if (Build.VERSION.SDK_INT < 23) {
		    	//Get camera parameters.
			    Camera.Parameters params = mCamera.getParameters();
			    int width = getWidthCamera();
			    int height = getHeightCamera();
			    //Size of the photo picture.
			    params.setPictureSize(width, height);
			    //size for the screen.
			    params.setPreviewSize(width, height);
			    //Set camera parameters.
			    mCamera.setParameters(params);
		    }
		    
		    // The rotation is computed from the opened back camera's info.
		    setCameraDisplayOrientation(findBackFacingCamera(), mCamera);
			
			mPreview = new EezyCameraPreview(mContext, mCamera);
			
			//Add the preview to the layout.
		    mCameraPreviewLayout.addView(mPreview);
		    mPreview.setKeepScreenOn(true);
		    
		    mPreview.setPictureCallback(getPictureCallback());
	    }

		// isFlashOn outlives releaseCamera, so the icons are restored to the on state when the
		// camera is reopened.
		if(hasFlash(getActivity())){
			if(isFlashOn){
				mButtonFlash.setImageResource(R.drawable.flashactive);
				mButtonflashIcon.setImageResource(R.drawable.flashon);
			}
		}
	}
    
    /**
     * Look for the front facing camera.
     * 
     * @return Camera Id, 0 if there are cameras but none faces front, or -1 if there is no camera
     */
	private int findFrontFacingCamera() {
	    // Returns the first front-facing id; 0 once any camera has been seen without a front one;
	    // -1 only when the device reports no cameras.
	    int cameraId = -1;
	    
	    //Search for the front facing camera
	    //get the number of cameras
	    int numberOfCameras = Camera.getNumberOfCameras();
	    //for every camera check
	    for (int i = 0; i < numberOfCameras; i++) {
	        Camera.CameraInfo info = new Camera.CameraInfo();
	        Camera.getCameraInfo(i, info);
	        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	            return i;
	        }
	        cameraId = 0;
	    }
	    
	    return cameraId;	
	}
 
    /**
     * Look for the back facing camera.
     * 
     * @return Camera Id or -1 if not found
     */
    private int findBackFacingCamera() {
        // Returns the first back-facing id, or -1 when none faces back.
        int cameraId = -1;
        
        //Search for the back facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        
        return cameraId;
    }
    
    /**
     * Flag to indicate whether the device has a camera or not.
     * 
     * @param context
     * 
     * @return true or false if the app is install in a device with camera or not
     */
 	private boolean hasCamera(Context context){
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}
    
    /**
     * Flag to indicate whether the camera on the phone has the flash function.
     *
     * @param context
     *
     * @return true or false if the camera has flash or not
     */
    private boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
    
    /**
     * Hide the progress indicator.
     */
    public void hideProgressIndicator(){
		mProgressIndicator.setVisibility(View.GONE);
	}

	/**
	 * Release the camera.
	 */
	private void releaseCamera() {
        // The preview is detached first so it no longer uses a camera that is about to be
        // released.
        if (mPreview != null) {
        	mPreview.setCamera(null);
        	mPreview.setPictureCallback(null);
        	mCameraPreviewLayout.removeView(mPreview);
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setOneShotPreviewCallback(null);
            mCamera.setPreviewCallback(null);
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.setErrorCallback(null);
            mCamera.release();
            // Clearing the field makes a second call a no-op; onPause and onDestroy both call
            // this.
            mCamera = null;
        }
    }

	/**
	 * 
	 * @param activity
	 * 
	 * @return The rotation of the default display in degrees.
	 */
    private int getOrientation(Activity activity) {
	    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	    int degrees = 0;
	    // Any value outside the four Surface constants leaves 0.
	    switch (rotation) {
		    case Surface.ROTATION_0: degrees = 0; break;
		    case Surface.ROTATION_90: degrees = 90; break;
		    case Surface.ROTATION_180: degrees = 180; break;
		    case Surface.ROTATION_270: degrees = 270; break;
	    }
	    return degrees;
	}
	
    /**
     * The system supplies us with the current rotation of the device, for this method
     * we need to take into account the base orientation of the device. Most phones are
     * portrait-based devices.
     * 
     * For a given camera id, calculate the amount the user interface should be rotated to
     * align the photo with the screen. The rotation depends on how the camera is mounted,
     * the orientation of the device, and the base orientation of the device.
     * 
     * @param cameraId
     * 
     * @return The calculated rotation
     */
    protected int getRotation(int cameraId) {
	    Camera.CameraInfo info = new Camera.CameraInfo();
	    Camera.getCameraInfo(cameraId, info);
	    
	    //Get the screen rotation.
		int degrees = getOrientation(getActivity());
		
		int rotation;
		
		//Reverse camera.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera: a sensor at 270 with the display at 0 gives 270, then (360 - 270) %
			// 360 = 90 to undo the mirroring.
			rotation = (info.orientation + degrees) % 360;
			rotation = (360 - rotation) % 360; //Compensate the mirror.
		}
		else{
	        // Back camera: a sensor at 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0.
	        rotation = (info.orientation - degrees + 360) % 360;
		}
		
		return rotation;
    }
    
	/**
     * This can be used to set the preview frame orientation and will modify what is
     * made available by the preview callback.
     * 
     * @param cameraId
     * @param camera
     */
    protected void setCameraDisplayOrientation(int cameraId, Camera camera) {
	    camera.setDisplayOrientation(getRotation(cameraId));
	}
    
    /**
     * When the back button is pressed, the back stack is popped or the fragment is removed,
     * then the listener is told that the fragment closes.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
         public void onClick(View v) {       	 
			 if (mNeedToPopBackStack){
				 //Remove the activity.
				 getActivity().getFragmentManager().popBackStackImmediate();
			 }
			 else{
				 onBackClicked();
			 }
			 
			 // The listener is told only after the fragment has been popped or removed.
			 if (mCameraListener != null){
				 mCameraListener.onCloseFragment();
			 }
		}         
    };
    
    /**
     * When the button is pressed for back, the fragment is removed and the back stack
     * is popped.
     */
    protected void onBackClicked(){
    	// Removes the fragment tagged camera_fragment, then pops a back stack immediately.
    	getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("camera_fragment")).commit();
    	
    	if(getChildFragmentManager() != null){
    	    getChildFragmentManager().popBackStackImmediate();
    	}
    	else{
    		getFragmentManager().popBackStackImmediate();
    	}
	}
    
    /**
     * Turn on the flash.
     */
    private void turnOnFlash() {
		if (!isFlashOn) {
			// Does nothing until the flash listener has filled flashParameter.
			if (mCamera == null || flashParameter == null) {
				return;
			}
			flashParameter = mCamera.getParameters();

			flashParameter.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			mCamera.setParameters(flashParameter);
			// The preview is restarted after the flash mode is set.
			mCamera.stopPreview();
			mCamera.startPreview();
			isFlashOn = true;
		}
	}
    
    /**
     * Turn off the flash. 
     */
    private void turnOffFlash() {
		if (isFlashOn) {
			if (mCamera == null || flashParameter == null) {
				return;
			}

			flashParameter = mCamera.getParameters();
			flashParameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(flashParameter);
			// Turning the flash off also hides the progress indicator.
			hideProgressIndicator();
			isFlashOn = false;
		}
	}
    
    /**
     * Toggles the flash when the flash button is pressed.
     */
    protected View.OnClickListener mFlashListener = new View.OnClickListener() {
         public void onClick(View v) {
       	     if(hasFlash(mContext)){
    		     // Must be filled before turnOnFlash or turnOffFlash, which return without effect
    		     // while it is null.
    		     if (flashParameter == null){
    			     flashParameter = mCamera.getParameters();
    		     }
 	    
    		     if(!isFlashOn){
    			     mButtonFlash.setImageResource(R.drawable.flashactive);
    			     mButtonflashIcon.setImageResource(R.drawable.flashon);
		        
    			     turnOnFlash();
		         }
    		     else{
		    	     mButtonFlash.setImageResource(R.drawable.flashdisactive2);
		    	     mButtonflashIcon.setImageResource(R.drawable.flashoff);
               
		    	     turnOffFlash();
    		     }
    	     }
    	     else{
    		     Toast.makeText(mContext, getString(R.string.phone_has_no_flash), Toast.LENGTH_LONG).show();
             }
         }
    };
    
    private Camera.PictureCallback getPictureCallback(){
    	return new Camera.PictureCallback() {
    		@Override
    		public void onPictureTaken(byte[] data, Camera camera) {
    			// Restarts the preview, which the camera stops after taking a picture.
    			mPreview.refreshCamera(camera);
    			hideProgressIndicator();
    						
    			// The counters are incremented before the save starts, so the next press already
    			// sees the new count against the limit.
    			++mSizeResponses;
    			++mPhotoTaken;
    			
    			// The serial executor saves photos one at a time in capture order, each with its
    			// own number.
    			new SavePictureFileAsyncTask(EezyCameraMultipleFragment.this, data, mPhotoTaken).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    		}
    	};
    }
    
    /**
     * Dialog to show when the maximum number of photos have been reached.
     */
    private void showMaxPhotoDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	builder.setTitle(R.string.max_response_title);
		builder.setMessage(R.string.max_response_alert);
		builder.setPositiveButton(R.string.dialog_button_close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
    }
    
    /**
     * When the button photo number is pressed, the listener starts the photo viewer.
     * 
     * @return The click listener of the photo number button
     */
 	private View.OnClickListener getActionToPhotoNumberListener(){
		return new View.OnClickListener() {
			public void onClick(View v) {
				//Start the photo viewer.
				if (mCameraListener != null){
					mCameraListener.onStartPhotoViewer();
				}
			}
		};
	}
    
    /**
     * Saves the photo in the background and enables the back and photo number buttons
     * when it worked.
     * 
     * @param file
     */
    public void updateBackground(File file) {
    	// Weak references keep the task from holding the buttons if the view is destroyed first.
    	new CameraMultipleUpdate(mButtonBack, mRotateImagePhotoNumber).execute(file);
	}
    
    /**
     * @param file Photo to process
     * 
     * @return true if the photo was saved or no file was given
     */
    private boolean savePhoto(File file){
    	if (file != null){
			boolean result = mCameraListener.onSavePhoto(file);
            //Delete the file.
            file.delete();
    			
    	    return result;
    	}
		
    	// A null file counts as success, though doInBackground never passes one.
    	return true;
    }
    
    private class CameraMultipleUpdate extends AsyncTask<File, Void, Boolean> {
    	private final WeakReference<RotateImageView> mBtnBack;
    	private final WeakReference<RotateImageView> mBtnPicture;
    	
    	public CameraMultipleUpdate(RotateImageView btnBack, RotateImageView btnPicture) {
    		mBtnBack = new WeakReference<RotateImageView>(btnBack);
    		mBtnPicture = new WeakReference<RotateImageView>(btnPicture);
    	}
    	
		@Override
		protected Boolean doInBackground(File... params) {
			File file = params[0];
			boolean result = false;
			
			// Returns false when there is no file or no listener, so the buttons stay as they are.
			if (file != null){
				if (mCameraListener != null){
	    			result = savePhoto(file);
				}
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (!isCancelled()) {
				// The buttons are enabled only after a successful save and only while the task is
				// not cancelled.
				if (result){
					RotateImageView btnBack = mBtnBack.get();
					if (btnBack != null) {
						btnBack.setEnabled(true);
					}
					RotateImageView buttonPicture = mBtnPicture.get();
					if(buttonPicture !=null){
						buttonPicture.setEnabled(true);
					}
				}
			}
		}
    }
}
