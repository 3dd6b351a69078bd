/*
 * Full-screen photo viewer: it pages through the files returned by getPhotos in a ViewPager and
 * offers previous/next arrows, exit, and, when the PhotoViewBean allows it, rotate and delete.
 * onCreate reads the bean from the arguments. onActivityCreated binds the views and listeners and
 * then runs initUI, initPagerUI and initButtons in that order. mIndexFragmentShow is the state
 * that every control shares: the page listener keeps it in step with the pager, and rotate, delete
 * and the arrows act on the photo it points to. Deleting goes through the subclass hook, after
 * which refreshFragment rebuilds the pager from a fresh list.
 */
package com.seltaren.eezyandroidlib.fragment.utils;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.adapter.PhotoViewFullZoomableViewPagerAdapter;
import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.BitmapHelper;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.helper.HashHelper;
import com.seltaren.eezyandroidlib.helper.UIHelper;
import com.seltaren.eezyandroidlib.log.Logger;

import java.io.IOException;
import java.util.List;

public abstract class EezyPhotoMainViewerFragment extends Fragment {

    // logger
    public static final Logger mLogger = Logger.getLogger(EezyPhotoMainViewerFragment.class);

    // Bean
    protected PhotoViewBean mPhotoViewBean;
    /**
     * Argument key under which a serialized PhotoViewBean is read in onCreate.
     */
    public static final String BUNDLE_PHOTO_BEAN = "photoViewBean";


    // root View
    private View mRootView;

    // index of the photo shown and the views of the viewer
    protected Integer mIndexFragmentShow = 0;
    private ImageView mRotatePhoto;
    private ImageView mDeletePhoto;
    private TextView mNoPhotoTextView;
    private ViewPager viewPager;
    private LinearLayout mPreviousPhoto;
    private LinearLayout mNextPhoto;
    /**
     * List last returned by getPhotos and handed to the pager adapter.
     */
    private List<File> mFileList;
    /**
     * Size of the last non-empty list; initChangePhoto uses it to choose which arrows are visible.
     */
    private int mElementsSize;
    /**
     * Optional; the exit button calls it only when it has been set.
     */
    private PhotoViewerListener mPhotoViewerListener;

    /**
     * @param photoViewBean the bean to set
     */
    public void setPhotoViewBean(PhotoViewBean photoViewBean) {
        // onCreate replaces this value when the fragment arguments carry a bean under
        // BUNDLE_PHOTO_BEAN.
        this.mPhotoViewBean = photoViewBean;
    }

    /**
     * Listener for the exit button
     */
    private View.OnClickListener exitListener = new View.OnClickListener() {
        // Detaches the pager adapter and pops the back stack right away, before the optional
        // listener is told that the viewer closed.
        public void onClick(View v) {
            mNoPhotoTextView.setText((getString(R.string.photo_exit)));
            removeAllFragment();
            getFragmentManager().popBackStackImmediate();

            if (mPhotoViewerListener != null) {
                mPhotoViewerListener.onCloseFragment();
            }
        }
    };

    /**
     * Listener for the delete button
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        // Asks for confirmation first; only the positive button deletes anything.
        public void onClick(View v) {
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle(R.string.delete_response_title_photo);
            adb.setMessage(R.string.delete_response_alert_photo);
            adb.setPositiveButton(R.string.dialog_button_validate, new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PhotoViewFullZoomableViewPagerAdapter photoViewFullZoomableViewPagerAdapter = (PhotoViewFullZoomableViewPagerAdapter) viewPager.getAdapter();
                    // Takes the photo from the adapter's own data at the current index, so the
                    // photo deleted is the one on screen.
                    File photo = photoViewFullZoomableViewPagerAdapter.getData().get(mIndexFragmentShow);
                    deletePhoto(photo);
                    // Rebuilds the pager, because the list has changed size.
                    refreshFragment();
                }
            });
            adb.setNegativeButton(R.string.dialog_button_cancel, new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // annuler
                    dialog.dismiss();
                }
            });
            AlertDialog ad = adb.create();
            ad.show();
        }
    };

    /**
     * Listener for the rotate button
     */
    private View.OnClickListener rotateListener = new View.OnClickListener() {
        public void onClick(View v) {
            PhotoViewFullZoomableViewPagerAdapter photoViewFullZoomableViewPagerAdapter = (PhotoViewFullZoomableViewPagerAdapter) viewPager.getAdapter();
            File photo = photoViewFullZoomableViewPagerAdapter.getData().get(mIndexFragmentShow);
            // The file on disk is rotated in place, so notifyDataSetChanged is needed for the
            // pager to redraw it.
            rotate(photo);
            viewPager.getAdapter().notifyDataSetChanged();
        }
    };

    private ViewPager.OnPageChangeListener pagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the shared index equal to the visible page, which rotate, delete and the
            // arrows depend on.
            mIndexFragmentShow = position;
            initChangePhoto();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.activity_photo_viewer, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout exitLayout = (LinearLayout) mRootView.findViewById(R.id.exitPhotoViewer);
        mRotatePhoto = (ImageView) mRootView.findViewById(R.id.rotatePhoto);
        mDeletePhoto = (ImageView) mRootView.findViewById(R.id.deletePhoto);
        mNoPhotoTextView = (TextView) mRootView.findViewById(R.id.noPhoto);
        viewPager = (ViewPager) mRootView.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(pagerOnPageChangeListener);
        mPreviousPhoto = (LinearLayout) mRootView.findViewById(R.id.previousPhoto);
        mNextPhoto = (LinearLayout) mRootView.findViewById(R.id.nextPhoto);

        // On intialise les listeners
        exitLayout.setOnClickListener(exitListener);
        mDeletePhoto.setOnClickListener(deleteListener);
        mRotatePhoto.setOnClickListener(rotateListener);

        // initUI runs before initPagerUI so subclass setup is in place before getPhotos is first
        // called; all the views looked up above must exist by then.
        initUI();
        initPagerUI();
        initButtons();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is checked for presence before it is cast, so a missing bean leaves any bean
        // passed to setPhotoViewBean in place.
        if (this.getArguments() != null && this.getArguments().get(BUNDLE_PHOTO_BEAN) != null) {
            mPhotoViewBean = (PhotoViewBean) this.getArguments().getSerializable(BUNDLE_PHOTO_BEAN);
        }
    }

    /**
     * On an empty or null list, the pager, rotate and delete are hidden and a message is shown.
     * Otherwise the start index is the bean's index, or the last photo when photos can be
     * modified, or else stays unchanged (the first photo at the first call).
     */
    private void initPagerUI() {
        mFileList = getPhotos();
        if (mFileList == null || mFileList.isEmpty()) {
            mNoPhotoTextView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            mNoPhotoTextView.setText(R.string.photo_none);

            //Remove buttons
            mRotatePhoto.setVisibility(View.GONE);
            mDeletePhoto.setVisibility(View.GONE);
        } else {
            mElementsSize = mFileList.size();
            // Example: when the bean has no index, can modify photos and there are 5 photos, the
            // start index is 5 - 1 = 4, the last photo.
            if (mPhotoViewBean != null && mPhotoViewBean.getIndexPhoto() != null) {
                mIndexFragmentShow = mPhotoViewBean.getIndexPhoto();
            } else if (mPhotoViewBean != null && mPhotoViewBean.getIndexPhoto() == null && mPhotoViewBean.getCanModifyPhoto()) {
                //No index given and photos can be modified: go to the last photo
                mIndexFragmentShow = mElementsSize - 1;
            }
            // A new adapter is built on each call. initChangePhoto is then called directly, so the
            // arrows match the start page without waiting for a page-change callback.
            viewPager.setAdapter(new PhotoViewFullZoomableViewPagerAdapter(getActivity(), mFileList));
            viewPager.setCurrentItem(mIndexFragmentShow);
            initChangePhoto();
            // Rotate and delete are made visible only here, when the bean allows changes.
            if (mPhotoViewBean != null && mPhotoViewBean.getCanModifyPhoto()) {
                mRotatePhoto.setVisibility(View.VISIBLE);
                mDeletePhoto.setVisibility(View.VISIBLE);
            }
            viewPager.setVisibility(View.VISIBLE);
            mNoPhotoTextView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Called after a delete. The index steps back one so the previous photo is shown: deleting
     * index 2 of 4 shows index 1 of the 3 left, while index 0 stays at 0. The list is then
     * reloaded through getPhotos.
     */
    private void refreshFragment() {
        this.removeAllFragment();
        if (mIndexFragmentShow > 0) {
            mIndexFragmentShow--;
        }
        this.initPagerUI();
    }

    /**
     * If the photos can be modified it can be usefull to implements this interface ia order to refresh the photo's fragments adapter
     */
    public static interface PhotoViewerListener {

        /**
         * Called when the user clicks on the close button.
         */
        public void onCloseFragment();
    }

    public void setPhotoViewerListener(PhotoViewerListener photoViewerListener) {
        this.mPhotoViewerListener = photoViewerListener;
    }


    /**
     * The null check covers calls made before onActivityCreated has found the pager, or after
     * onDestroy has cleared it.
     */
    private void removeAllFragment() {
        if (viewPager != null) {
            viewPager.setAdapter(null);
            UIHelper.unbindDrawables(viewPager);
        }
    }

    /**
     * Rotate the given image
     *
     * @param file to rotate
     */
    protected void rotate(File file) {
        // The rotated file is located by the entity's name. After the rotation, the hash is
        // recomputed from the new bytes, the entity is marked as updated and it is saved through
        // FileDAO. A failure is logged under the CAMERA_ERROR code and is not rethrown.
        java.io.File fileRotate = FileHelper.getToUploadFile(file.getName());
        try {
            BitmapHelper.rotate90DegreesFile(fileRotate);
            //If the file has rotate update the hash
            String hashToUpdate = HashHelper.hashFile(HashHelper.EnumHashAlgo.REQUEST_ALGO_HMAC_SHA2, fileRotate);
            file.setHash(hashToUpdate);
            file.setUpdated(true);
            FileDAO.getInstance().createOrUpdate(file);

        } catch (PlatformException | IOException e) {
            mLogger.error(getActivity(), "Error during rotate photo", new PlatformException(CodeException.CAMERA_ERROR, "Error during rotate photo", e));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the adapter and the drawables, then drops the pager reference so later calls to
        // removeAllFragment skip it.
        removeAllFragment();
        viewPager = null;
        super.onDestroy();
    }

    /**
     * Receives the photo currently on screen. refreshFragment then reloads the list through
     * getPhotos, so that list should no longer contain the deleted photo.
     */
    protected abstract void deletePhoto(File fileToTest);

    /**
     * Called on each pager build; a null or empty result shows the no-photo message and hides the
     * pager, rotate and delete.
     */
    protected abstract List<File> getPhotos();

    /**
     * Subclass hook called once per onActivityCreated, before the pager is filled.
     */
    protected abstract void initUI();

    /**
     * The arrows only move the pager one page; the index and the arrow visibility are then updated
     * by onPageSelected.
     */
    private void initButtons() {
        mPreviousPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(mIndexFragmentShow - 1);
            }
        });
        mNextPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(mIndexFragmentShow + 1);
            }
        });
    }

    /**
     * Chooses the arrows for the current index. Example with 3 photos: index 0 gives start (only
     * next shown), index 1 gives middle (both shown), index 2 gives end (only previous shown). A
     * single photo hides both.
     */
    private void initChangePhoto() {
        if (mElementsSize == 1) {
            alonePhoto();
        } else if (mIndexFragmentShow - 1 < 0) {
            startPhoto();
        } else if (mIndexFragmentShow + 1 >= mElementsSize) {
            endPhoto();
        } else if (mIndexFragmentShow - 1 >= 0 && mIndexFragmentShow + 1 < mElementsSize) {
            middlePhoto();
        }
    }

    private void startPhoto() {
        mPreviousPhoto.setVisibility(View.GONE);
        mNextPhoto.setVisibility(View.VISIBLE);
    }

    private void middlePhoto() {
        mPreviousPhoto.setVisibility(View.VISIBLE);
        mNextPhoto.setVisibility(View.VISIBLE);
    }

    private void endPhoto() {
        mPreviousPhoto.setVisibility(View.VISIBLE);
        mNextPhoto.setVisibility(View.GONE);

    }

    private void alonePhoto() {
        mPreviousPhoto.setVisibility(View.GONE);
        mNextPhoto.setVisibility(View.GONE);
    }


}
