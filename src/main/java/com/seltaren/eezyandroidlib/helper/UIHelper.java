/*
 * Provides static Android view and fragment utilities: sizing a ListView to its content, swapping
 * fragments, unit conversion, screen and keyboard checks, and detaching drawables. The two
 * replaceChildrenGedFragment overloads share one flow: store the node id in the fragment's
 * arguments, choose slide animations on tablets, replace the container and commit. The Activity
 * overload adds to the back stack; the Fragment overload uses the parent's child fragment manager
 * and does not.
 */
package com.seltaren.eezyandroidlib.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;

public final class UIHelper {

    private static final Logger mLogger = Logger.getLogger(UIHelper.class);

    /**
     * Sets the list's height to the sum of all item heights plus one divider between each pair, so
     * a list nested in a scrolling parent shows every row. For example, 3 rows of 50px with a 2px
     * divider give 150 + 2*2 = 154.
     */
    public static void setListViewHeightToItems(final ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) { // pre-condition
            return;
        }
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, null, listView);
            // Measure specs of 0 mean UNSPECIFIED, so each row reports its natural height rather
            // than one limited by the list.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        mLogger.info("height of listItem:" + totalHeight);
    }

    public static void replaceChildrenGedFragment(
            final Activity activity,
            final Node node,
            final boolean isForward,
            final boolean isTablet,
            final Fragment fragment,
            final int containerId)
            throws PlatformException {

        if (fragment == null) {
            throw new PlatformException(CodeException.UI_NOT_NULL, " error: fragment are null");
        }
        Bundle args = new Bundle();
        // The target fragment reads the node id under this key, and -1 stands for no node.
        args.putLong("gedNodeFragment", node != null ? node.getId() : -1L);

        // setArguments must run before the fragment is attached, which is why it comes before the
        // transaction.
        fragment.setArguments(args);
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isTablet) {
            // Set the custom animation for fragment transactions.
            if (isForward) {
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
            } else {
                transaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
            }
        }
        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(containerId, fragment);
        transaction.addToBackStack(null);

        transaction.commit();
    }

    /**
     * Same flow as the Activity overload, with two differences: the arguments key is left out when
     * node is null rather than set to -1, and the transaction is not added to the back stack.
     */
    public static void replaceChildrenGedFragment(
            final Fragment parentFragment,
            final Node node,
            final boolean isForward,
            final boolean isTablet,
            final Fragment fragment,
            final int containerId)
            throws PlatformException {

        if (fragment == null) {
            throw new PlatformException(CodeException.UI_NOT_NULL, " error: fragment are null");
        }
        Bundle args = new Bundle();
        if (node != null) {
            args.putLong("gedNodeFragment", node.getId());
        }

        fragment.setArguments(args);
        FragmentTransaction transaction = parentFragment.getChildFragmentManager().beginTransaction();
        if (isTablet) {
            // Set the custom animation for fragment transactions.
            if (isForward) {
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
            } else {
                transaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
            }
        }
        // Replace whatever is in the fragment_container view with this fragment
        transaction.replace(containerId, fragment);

        transaction.commit();
    }

    /**
     * Converts with the device's display density and truncates to int. For example, 16dp at a
     * density of 2.0 gives 32.
     */
    public static int dpToPixels(final Context context, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    public static boolean isSoftKeyboardShowing(final Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The result is whatever InputMethodManager.isActive() reports for the activity's input
        // state; no view is passed.
        return inputManager.isActive();
    }

    public static boolean isBigScreen(Context pContext) {
        // Only the xlarge size class passes, because the masked size bits are compared to
        // SCREENLAYOUT_SIZE_XLARGE.
        return (pContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;

    }


    /**
     * Walks the view tree, clearing each background drawable's callback so it no longer holds its
     * view, and empties each ViewGroup after its children are handled. AdapterView is skipped
     * because it doesn't allow removeAllViews; the children of an AdapterView are not visited
     * either.
     */
    public static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
