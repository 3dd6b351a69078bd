/*
 * Shows one photo of the validation list full screen in a zoomable image view, picking it from the
 * static file list held by ValidationPhotosActivity at the position passed in the "indexPhoto"
 * extra. The bitmap is loaded off the main thread by LoadPhotoAsyncTask, which is handed the image
 * view to fill. A long press anywhere on the image closes the screen and returns to the caller.
 */
package com.seltaren.eezyclean.app.activity.validation;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.widget.TouchImageView;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.asynctask.LoadPhotoAsyncTask;

public class PhotoFullScreenActivity extends Activity {

	// ------------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------------
	private TouchImageView mImgViewFullScreen; // Img view full Screen

	
	// ------------------------------------------------------------------------
	// Other Methods
	// ------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		// Set layout
		setContentView(R.layout.activity_photo_fullscreen);

		// Initialize View
		mImgViewFullScreen = (TouchImageView) findViewById(R.id.imageViewFullScreen);
		
		mImgViewFullScreen.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Closing is the only exit gesture offered here; the toast shown after loading
				// tells the user about it.
				finish();
				// Returning false leaves the long press unconsumed, so the event is not marked as
				// handled.
				return false;
			}
		});
		
		// Get back the index of the photo to display in this new activity 
		int indexPhoto = getIntent().getExtras().getInt("indexPhoto", -1); 

		// -1 is the default when the extra is missing, in which case nothing is loaded and the
		// screen stays empty.
		if (indexPhoto != -1) {
			// The list is static state owned by the validation screen; without it there is nothing
			// to index, so the activity closes at once.
			if (ValidationPhotosActivity.mFileList == null) {
				finish();
				return;
			}
			showPhoto(ValidationPhotosActivity.mFileList.get(indexPhoto)); // Call display photo method
			Toast.makeText(getApplicationContext(), getString(R.string.exit_full), Toast.LENGTH_SHORT).show();
		} 
	}
	
	/**
	 * Call the asynctask to display the photo
	 * @param file 
	 */
	private void showPhoto(com.seltaren.eezyandroidlib.entity.File file) {
		LoadPhotoAsyncTask loadPhotoAsyncTask = new LoadPhotoAsyncTask(mImgViewFullScreen);
		
		// The thread pool executor lets several loads run in parallel instead of queuing them on
		// the default serial executor.
		loadPhotoAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
	}
}
