/*
 * Shows a title and three photo slots filled from a list of response entities. showPhotos fills
 * the slots in order and resets the first unfilled slot to its add state. Shown responses are kept
 * in a map keyed "photo1" to "photo3" for getResponse. The add, modify and delete listeners and
 * the canDelete flag are read when a slot is filled, so they must be set before showPhotos for
 * that slot to use them.
 */
package com.seltaren.eezyclean.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.ctrl.BaseResponseEntity;
import com.seltaren.eezyclean.enumeration.EnumFileStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreePhotosView  extends LinearLayout{

	private PhotoView mPhoto1;
	private PhotoView mPhoto2;
	private PhotoView mPhoto3;
	private TextView mTitle;
	/**
	 * Kept so initPhoto can restore the add action on a slot that showed a photo.
	 */
	private View.OnClickListener mAddClickListener;
	/**
	 * Slot identifier to the response shown there; showPhoto adds entries and initPhoto removes
	 * them.
	 */
	private Map<String, BaseResponseEntity> mResponses;
	private boolean canDelete = false;
	private OnClickListener mModifyClickListener;
	private OnLongClickListener mDeleteLongClickListener;

	public ThreePhotosView(Context context) {
		super(context);
		init();
	}

	public ThreePhotosView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init()
	{
		inflate(getContext(), R.layout.ctrl_three_photos_view, this);
		mTitle = (TextView) findViewById (R.id.titlePhotos);
		mPhoto1 = (PhotoView) findViewById (R.id.photo1);
		mPhoto2 = (PhotoView) findViewById (R.id.photo2);
		mPhoto3 = (PhotoView) findViewById (R.id.photo3);
		mResponses = new HashMap<String, BaseResponseEntity>();
	}

	public void setPhotoAddOnClickListener(View.OnClickListener pListener)
	{
		mAddClickListener = pListener;
		// Set on all three slots, so until showPhotos runs every slot acts as an add button.
		mPhoto1.setOnClickListener(pListener);
		mPhoto2.setOnClickListener(pListener);
		mPhoto3.setOnClickListener(pListener);
	}
	
	public void setTitle(int pResourceId)
	{
		mTitle.setText(pResourceId);
	}
	
	public void showPhotos(List<? extends BaseResponseEntity> pResponses) throws PlatformException
	{
		// Only the slot right after the last response is reset; e.g. one response fills photo1 and
		// resets photo2 while photo3 is not touched. The third slot is filled only when the list
		// has exactly three entries.
		if (pResponses != null && !pResponses.isEmpty()) {
			BaseResponseEntity response = pResponses.get(0);
			showPhoto(mPhoto1, response, "photo1");
			if (pResponses.size() >= 2) {
				response = pResponses.get(1);
				showPhoto(mPhoto2, response, "photo2");
				if (pResponses.size() == 3) {
					response = pResponses.get(2);
					showPhoto(mPhoto3, response, "photo3");
				} else {
					initPhoto(mPhoto3, "photo3");
				}
			} else {
				initPhoto(mPhoto2, "photo2");
			}
		} else {
			initPhoto(mPhoto1, "photo1");
		}
	}
	
	private void initPhoto(PhotoView pPhoto, String pIdentifier) {
		// Drops any long-click delete action, restores the add click and removes the stored
		// response, so getResponse then returns null for this slot.
		pPhoto.initView();
		pPhoto.setOnLongClickListener(null);
		pPhoto.setOnClickListener(mAddClickListener);
		mResponses.remove(pIdentifier);
	}

	private void showPhoto(PhotoView pPhoto, BaseResponseEntity pResponse, String pIdentifier) {
		File f = pResponse.getFile();
		// A response with no file leaves the slot, its listeners and the map unchanged.
		if (f != null)
		{
			// A REFUSED file shows the forbidden image with no click actions and is not recorded
			// in the map.
			if (EnumFileStatus.REFUSED.name().equals(f.getState())) {
				pPhoto.showPhoto(getResources().getDrawable(R.drawable.forbidden));
				pPhoto.setOnClickListener(null);
				pPhoto.setOnLongClickListener(null);
			} else {
				pPhoto.setOnClickListener(mModifyClickListener);
				// The delete long-click is attached only if canDelete is true at this moment.
				if (canDelete) {
					pPhoto.setOnLongClickListener(mDeleteLongClickListener);
				}
				// The image is the local upload file found by the file's name, tagged with the
				// slot identifier.
				pPhoto.showPhoto(FileHelper.getToUploadFile(pResponse.getFile().getName()), pIdentifier);
				mResponses.put(pIdentifier, pResponse);
			}
		}
	}
	
	public BaseResponseEntity getResponse(String pIdentifier) {
		return mResponses.get(pIdentifier);
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean pCanDelete) {
		this.canDelete = pCanDelete;
	}

	public void setModifyOnClickListener(OnClickListener pListener) {
		mModifyClickListener = pListener;
	}

	public void setDeleteOnLongClickListener(OnLongClickListener pListener) {
		mDeleteLongClickListener = pListener;
	}
	
}
