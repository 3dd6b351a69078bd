/*
 * Shows planning slots one day at a time for the service chosen in the parent PlanningActivityTab,
 * or only a notice when no service is chosen. The previous, next and today buttons change
 * mCurrentDate. reloadFragment then refreshes the nav bar and swaps in a new CreneauxListFragment
 * for that date with a sliding animation. initOnCreateView must run before initOnActivityCreated,
 * since it sets mParentActivity and the views the latter uses.
 */
package com.seltaren.eezyclean.app.fragment.planning;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyandroidlib.helper.FormaterHelper;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.planning.PlanningActivityTab;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CreneauxFragment extends EezyFragment {

    private LinearLayout mNavBar;
    private FrameLayout mFrameLayout;
    private ImageButton mPreviousDay;
    private ImageButton mNextDay;
    private Button mCurrentDay;
    private TextView mServiceMandatory;
    /**
     * The day being shown; refreshNavBar strips its time, and getCreneauFragment hands it to each
     * new list fragment.
     */
    private Calendar mCurrentDate;
    private SimpleDateFormat mSimpleDateFormat;
    private PlanningActivityTab mParentActivity;

    /**
     * Listener de revenir a "aujourd'hui"
     */
    private View.OnClickListener toDayClickedHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Going back to today slides the same way as the previous-day button.
            mCurrentDate = new GregorianCalendar();
            reloadFragment(true);
        }
    };

    /**
     * Listener pour aller à la journée précédente
     */
    private View.OnClickListener previousDayClickedHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The previous-day button is disabled while today is shown, so these buttons cannot
            // move the date before today.
            mCurrentDate.add(Calendar.DATE, -1);
            reloadFragment(true);
        }
    };

    /**
     * Listener pour aller à la journée suivante
     */
    private View.OnClickListener nextDayClickedHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCurrentDate.add(Calendar.DATE, 1);
            reloadFragment(false);
        }
    };

    /**
     * Cette méthode initialise le {@link android.app.Fragment}
     * 
     * @throws com.seltaren.eezyandroidlib.exception.PlatformException
     */
    @Override
    protected void initOnCreateView() throws PlatformException {
        mParentActivity = (PlanningActivityTab) getActivity();
        mPreviousDay = (ImageButton) mRootView.findViewById(R.id.previousDay);
        mNextDay = (ImageButton) mRootView.findViewById(R.id.nextDay);
        mCurrentDay = (Button) mRootView.findViewById(R.id.today);
        mServiceMandatory = (TextView) mRootView.findViewById(R.id.serviceMandatory);
        mNavBar = (LinearLayout) mRootView.findViewById(R.id.navBar);
        mFrameLayout = (FrameLayout) mRootView.findViewById(R.id.frameLayout);

        // The pattern comes from a string resource and is applied with the default locale.
        mSimpleDateFormat = new SimpleDateFormat(getString(R.string.planning_currentdate_format));
    }

    /**
     * Rafraichissement de la navBar.
     */
    private void refreshNavBar() {

        // Both dates are cut to midnight so compareTo compares days only: a date taken today at
        // 15:42 and today's midnight then give 0.
        mCurrentDate = FormaterHelper.resetTime(mCurrentDate);
        
        Calendar currentDayToCompare = FormaterHelper.resetTime(new GregorianCalendar());
        int diffDay = mCurrentDate.compareTo(currentDayToCompare);

        // On est à la date d'aujourd'hui
        if (diffDay == 0) {
            mCurrentDay.setText(getString(R.string.planning_currentdate_today));
            mPreviousDay.setEnabled(false);
        }
        // On passe sur les jours suivants
        else if (diffDay > 0) {
            mPreviousDay.setEnabled(true);
            mCurrentDay.setText(mSimpleDateFormat.format(mCurrentDate.getTime()));
        }
        // On interdit d'aller dans le passé plus qu'aujourd'hui
        else {
            // A date before today only raises a message; the label and buttons keep their previous
            // state.
            Toast.makeText(getActivity(), "Interdit", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {

        // Without a service the notice replaces the nav bar and list, and the navigation listeners
        // are never attached.
        if (mParentActivity.getService() == null) {
            mServiceMandatory.setVisibility(View.VISIBLE);
            mNavBar.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.GONE);
        } else {
            mServiceMandatory.setVisibility(View.GONE);
            mNavBar.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.VISIBLE);

            // On ajout les raccourcis de navigation
            mPreviousDay.setOnClickListener(previousDayClickedHandler);
            mNextDay.setOnClickListener(nextDayClickedHandler);
            mCurrentDay.setOnClickListener(toDayClickedHandler);

            // The nav bar is refreshed before the first list is created so the list gets a date
            // already cut to midnight; this first list is not put on the back stack, unlike later
            // days.
            mCurrentDate = new GregorianCalendar();
            refreshNavBar();

            // On ajout le fragment contenant la liste des créneaux.
            getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, getCreneauFragment()).commit();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.planning_fragment_creneaux;
    }

    @Override
    protected String getTitleFragment() {
        return getString(R.string.planning_creneaux);
    }

    @Override
    public void redirectionActivity() {
        // Leaving this screen opens the control-type screen and closes the planning activity.
        startActivity(IntentHelper.getTypeControlIntent(getActivity()));
        getActivity().finish();
    }

    /**
     * Rechargement du fragment CreneauxListFragment suivant la date sélectionnée.
     */
    private void reloadFragment(boolean leftToRight) {

        refreshNavBar();

        // On reload la liste des créneaux pour la journée sélectionnée.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // true is passed for earlier days and today, false for the next day, choosing the mirrored
        // pair of slide animations.
        if (leftToRight) {
            transaction.setCustomAnimations(R.animator.push_left_in, R.animator.push_right_out);
        } else {
            transaction.setCustomAnimations(R.animator.push_right_in, R.animator.push_left_out);
        }
        transaction.replace(R.id.frameLayout, getCreneauFragment());
        // Each day change goes on the back stack, so the back key restores the previous list one
        // step at a time.
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    private Fragment getCreneauFragment() {
        // A new list fragment is built each time from the parent activity's service and
        // mCurrentDate.
        CreneauxListFragment fragment = new CreneauxListFragment();

        fragment.setService(mParentActivity.getService());
        fragment.setCurrentDate(mCurrentDate);

        return fragment;
    }
}
