/*
 * Service list for the planning tablet: it reuses ServiceListFragment but reports the host
 * PlanningActivityTab's current service as the selection.
 */
package com.seltaren.eezyclean.app.fragment.planning;

import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.app.activity.planning.PlanningActivityTab;
import com.seltaren.eezyclean.app.fragment.ctrl.ServiceListFragment;

public class ServiceListPlanningFragment extends ServiceListFragment {

    private PlanningActivityTab mParentActivity;

    @Override
    protected void initOnActivityCreated() throws PlatformException {
        //tablette planning
        mParentActivity = (PlanningActivityTab) getActivity();
        getListView().setOnItemClickListener(itemServiceClickedHandler);
    }

    @Override
    protected IEezyEntity getSelectedItem() throws PlatformException {
        // Returns the activity's service rather than a row picked in this list.
        return this.mParentActivity.getService();
    }
}
