package com.seltaren.eezyclean.app.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.widget.ChapitreIndicatorView;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.database.dao.audit.ChapitreDAO;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Computes the percentages of conform, not conform, not applicable and remaining critères of a
 * chapitre for one periodicity element.
 */
public class ShowResultChapitreAsyncTask extends AsyncTask<Chapitre, Void, ArrayList<Float>> {

    /**
     * The logger of the current class
     */
    private static final Logger mLogger = Logger.getLogger(ShowResultChapitreAsyncTask.class);
    /**
     * A list which will contain all weak reference on the text view of each responses view on the audit UI
     */
    private final ArrayList<WeakReference<TextView>> list = new ArrayList<WeakReference<TextView>>();
    private Context mContext;
    /**
     * Scopes every count to this periodicity element.
     */
    private AuditPeriodiciteElement mAuditPeriodiciteElement;

    /**
     * The constructor with all arguments
     *
     * @param indicatorViews The requestResponseViews on the audit view
     */
    public ShowResultChapitreAsyncTask(final Context context, List<ChapitreIndicatorView> indicatorViews, final AuditPeriodiciteElement auditPeriodiciteElement) {
        mContext = context;
        mAuditPeriodiciteElement = auditPeriodiciteElement;
        for(final ChapitreIndicatorView indicatorView : indicatorViews){
            list.add(new WeakReference<TextView>(indicatorView.getIndicatorTextView()));
        }
    }

    /**
     * The method which will be used to load the count in to back
     * And to set it in the text view
     *
     * @param chapitres The chapitre parameter
     * @return An array containing the percent of each critereEvaluatio
     */
    @Override
    protected ArrayList<Float> doInBackground(Chapitre... chapitres) {
        ArrayList<Float> arrayList = new ArrayList<Float>();

        Chapitre chapitre = null;
        if(chapitres != null) {
            chapitre = chapitres[0];
        }
        try {
            // The chapitre is reloaded by its id before counting.
            Chapitre foundChapitre = ChapitreDAO.getInstance().findById(chapitre.getId());

            // The flag pair selects the category: (true, false) is conform, (false, false) is not
            // conform, and (null, true) is not applicable.
            long nbConform = CritereDAO.getInstance().countByChapitre(foundChapitre, mAuditPeriodiciteElement, true, false);
            long nbNotConform = CritereDAO.getInstance().countByChapitre(foundChapitre, mAuditPeriodiciteElement,false, false);
            long nbNotApplicable = CritereDAO.getInstance().countByChapitre(foundChapitre, mAuditPeriodiciteElement,null, true);

            long total = CritereDAO.getInstance().countAllByChapitre(foundChapitre, mAuditPeriodiciteElement);

            // Computed before total is clamped, so an empty chapitre gives zero remaining.
            long remaining = total - (nbConform + nbNotConform + nbNotApplicable);

            // Avoids dividing by zero. With no critères, all four percentages are 0.
            if(total == 0) {
                total = 1;
            }

            // The multiplication by 100 is done on long values before the float division. Example:
            // total 20 with 5, 3 and 2 gives 25, 15, 10 and the remaining 50.
            float percentNbConform = nbConform* 100/(float)total;
            float percentNbNotConform =  nbNotConform * 100/(float)total;
            float percentNbNotApplicable = nbNotApplicable * 100/(float)total;
            float percentRemaining = remaining * 100/(float)total;

            // The order of the entries must match the order of the indicator views. On a database
            // error the list stays empty and no view is updated.
            arrayList.add(percentNbConform);
            arrayList.add(percentNbNotConform);
            arrayList.add(percentNbNotApplicable);
            arrayList.add(percentRemaining);

        } catch (DatabaseException e) {
            mLogger.error("error during count critere evaluation", e);
        }

        return arrayList;
    }

    /**
     * The method which will be used to get the values
     * Has received in background and to set it in the views
     *
     * @param result An ArrayList containing the percent of each critere evaluations each request responses
     */
    @Override
    protected void onPostExecute(ArrayList<Float> result) {

        this.isCancelled();

        for(int i = 0; i < result.size(); i++) {
            final TextView textView = this.list.get(i).get();
            if(textView != null){
                // Each value is formatted with audit_report_percent.
                textView.setText(mContext.getString(R.string.audit_report_percent, result.get(i)));
                textView.setVisibility(View.VISIBLE);
            }
        }

    }

}
