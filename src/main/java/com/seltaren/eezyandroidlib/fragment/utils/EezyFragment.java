/*
 * Inflates a subclass-chosen layout, runs subclass setup hooks in onCreateView and then
 * onActivityCreated, and passes the fragment title to the host activity, which onAttach requires
 * to be an OnItemSelectedListener. Both hooks share one error policy: a SessionException is only
 * logged at debug level, a PlatformException is logged and finishes the activity, and any other
 * exception is wrapped as a standard PlatformException, logged, and handed to redirectionActivity.
 */
package com.seltaren.eezyandroidlib.fragment.utils;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.exception.SessionException;
import com.seltaren.eezyandroidlib.fragment.IFragment;
import com.seltaren.eezyandroidlib.log.Logger;

public abstract class EezyFragment extends Fragment implements IFragment {
	
	protected static final Logger mLogger = Logger.getLogger(EezyFragment.class);
	
	protected OnItemSelectedListener mListener;
	protected View mRootView;
	protected EezyFooterBarView mFooterBar;
	protected LayoutInflater mInflater;

	protected abstract int getLayoutResourceId();
	protected abstract void initOnCreateView() throws PlatformException;
	protected abstract void initOnActivityCreated() throws PlatformException;
	protected abstract void redirectionActivity();
	protected abstract String getTitleFragment() throws PlatformException;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// Inflate the layout for this fragment
		mRootView = mInflater.inflate(getLayoutResourceId(), container, false);
		// mRootView is assigned before the hook runs, so initOnCreateView can look up views in it,
		// and the inflated view is returned even when the hook throws.
		try {
			initOnCreateView();
		} catch (SessionException se) {
			mLogger.debug(se.getMessage(), se);
		} catch (PlatformException pe) {
			mLogger.error(getActivity(), getString(R.string.error_global), pe);
			getActivity().finish();
		} catch (Exception e) {
			mLogger.error(getActivity(), getString(R.string.error_global), new PlatformException(CodeException.STANDARD_EXCEPTION, "standard exception", e));
			redirectionActivity();
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			initOnActivityCreated();
			// mListener was set in onAttach, which runs earlier in the lifecycle; the title is
			// requested only after initOnActivityCreated returns without throwing.
			mListener.onLoadingFragment(getTitleFragment());
		} catch (SessionException se) {
			mLogger.debug(se.getMessage(), se);
		} catch (PlatformException pe) {
			mLogger.error(getActivity(), getString(R.string.error_global), pe);
			getActivity().finish();
		} catch (Exception e) {
			mLogger.error(getActivity(), getString(R.string.error_global), new PlatformException(CodeException.STANDARD_EXCEPTION, "standard exception", e));
			redirectionActivity();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception.
		try {
			// A failed cast is rethrown with a message naming the required interface, so a host
			// that lacks it fails at attach time instead of at onLoadingFragment.
			mListener = (OnItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement " + OnItemSelectedListener.class);
		}
	}

}
