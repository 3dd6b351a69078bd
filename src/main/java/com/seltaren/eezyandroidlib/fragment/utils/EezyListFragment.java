/*
 * Base for list fragments whose host activity must implement IFragment.OnItemSelectedListener;
 * onAttach stores that activity as the listener. Subclasses supply the layout, the data, the
 * adapter, the preselected item and an optional footer through abstract hooks. onCreateView
 * inflates the layout and runs the first hook. onActivityCreated runs the data hook, reports the
 * title to the listener, builds the footer and then fills the list through reloadAdapter. Both
 * steps handle failures the same way: log only, finish the activity, or redirect.
 */
package com.seltaren.eezyandroidlib.fragment.utils;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.exception.SessionException;
import com.seltaren.eezyandroidlib.fragment.IFragment;
import com.seltaren.eezyandroidlib.log.Logger;

/**
 * Abstract Class of a Fragment for a list.
 *
 */
public abstract class EezyListFragment<T extends IEezyEntity> extends ListFragment implements IFragment {

    // logger
    protected static final Logger mLogger = Logger.getLogger(EezyListFragment.class);

    // listener parent
    protected IFragment.OnItemSelectedListener mListener;

    // view
    protected View mRootView;

    /**
     * Layout inflated in onCreateView; it must contain the list view that ListFragment expects,
     * since reloadAdapter calls getListView.
     */
    protected abstract int getLayoutResourceId();
    protected abstract void initOnCreateView() throws PlatformException;
    protected abstract void initOnActivityCreated() throws PlatformException;

    /**
     * Receives the preselected item once reloadAdapter has checked its row.
     */
    protected abstract void setResult(T result);
    /**
     * A null return means no row is preselected.
     */
    protected abstract T getSelectedItem() throws PlatformException;

    /**
     * A null or empty adapter hides the list and calls showIfEmptyList instead of attaching the
     * adapter.
     */
    protected abstract EezyArrayAdapter createListAdapter() throws PlatformException;
    protected abstract void showIfEmptyList();

    /**
     * When false, initFooterBar is never called.
     */
    protected abstract boolean showFooterBar();
    /**
     * Receives getView(), which is the root view returned by onCreateView.
     */
    protected abstract void initFooterBar(View view) throws PlatformException;

    protected abstract String getTitleFragment();
    protected abstract void redirectionActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(getLayoutResourceId(), container, false);

        try {
            // init view
            initOnCreateView();
        } catch (SessionException e) {
            // Session errors are only logged at debug level, and the fragment stays on screen.
            mLogger.debug(e.getMessage(), e);
        } catch (PlatformException e) {
            mLogger.error(getActivity(), this.getString(R.string.error_global), e);
            // Platform errors are shown or logged through the logger, and then the whole host
            // activity is closed.
            this.getActivity().finish();
        } catch (Exception e) {
            // Any other exception is wrapped in a PlatformException that keeps the original stack
            // trace but not its message, and the user is sent elsewhere through
            // redirectionActivity.
            PlatformException ef = new PlatformException(CodeException.STANDARD_EXCEPTION, "standard exception");
            ef.setStackTrace(e.getStackTrace());
            mLogger.error(getActivity(), this.getString(R.string.error_global), ef);
            this.redirectionActivity();
        }
        // The inflated view is returned even when initialisation failed, unless finish or
        // redirection has already left the screen.
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mListener was set in onAttach, which runs before this callback, so it is not null here.
        try {
            // init data view
            initOnActivityCreated();

            // call activity parent
            mListener.onLoadingFragment(this.getTitleFragment());

            // init footer
            if (this.showFooterBar()) {
                initFooterBar(this.getView());
            }

            // reload adapter
            this.reloadAdapter();
        } catch (SessionException e) {
            mLogger.debug(e.getMessage(), e);
        } catch (PlatformException e) {
            mLogger.error(getActivity(), this.getString(R.string.error_global), e);
            this.getActivity().finish();
        } catch (Exception e) {
            PlatformException ef = new PlatformException(CodeException.STANDARD_EXCEPTION, "standard exception");
            ef.setStackTrace(e.getStackTrace());
            mLogger.error(getActivity(), this.getString(R.string.error_global), ef);
            this.redirectionActivity();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On vérifie que l'activité qui charge le fragment implément bien cette interface.
        // Si non, peut charge patate :)
        if (!(activity instanceof IFragment.OnItemSelectedListener)) {
            // Fails fast when the fragment is attached, so later calls on mListener cannot hit a
            // host of the wrong type.
            throw new ClassCastException(activity.toString() + " must implement " + IFragment.OnItemSelectedListener.class);
        }
        // Bon bah ok, on peut du coup la mettre en mémoire pour pouvoir s'en server plus tard... :]
        mListener = (IFragment.OnItemSelectedListener) activity;
    }

    /**
     * Builds a fresh adapter from createListAdapter on every call, so subclasses can call it again
     * to redraw the list after their data changes.
     */
    protected void reloadAdapter() throws PlatformException {
        // Create an array adapter
        EezyArrayAdapter<T> adapter = this.createListAdapter();

        if (adapter != null && !adapter.isEmpty()) {
            getListView().setVisibility(View.VISIBLE);
            this.setListAdapter(adapter);

            // select the preselected item
            T item = getSelectedItem();
            if (item != null) {
                // The position is looked up in the new adapter, so the item must match one of its
                // entries for the right row to be checked.
                int position = adapter.getPosition(item);
                adapter.setSelectedPosition(position);
                getListView().setItemChecked(position, true);
                setResult(item);
            }
        } else {
            getListView().setVisibility(View.GONE);
            this.showIfEmptyList();
        }
    }

}
