package com.seltaren.eezyclean.app.asynctask;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.app.widget.ReponseIndicatorView;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;
import com.seltaren.eezyclean.database.dao.audit.CritereResponseDAO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Counts the responses of each audit critere evaluation for one theme and writes each count into
 * the matching indicator view.
 */
public class ShowNbResponseIndicatorAsyncTask extends AsyncTask<Theme, Void, ArrayList<Integer>> {

    /**
     * The logger of the current class
     */
    private static final Logger mLogger = Logger.getLogger(ShowNbResponseIndicatorAsyncTask.class);

    /**
     * A list which will contain all weak reference on the text view of each responses view on the audit UI
     */
    private final ArrayList<WeakReference<TextView>> list = new ArrayList<WeakReference<TextView>>();

    /**
     * Kept in the same order as the indicator views, because result i is written into view i.
     */
    private List<AuditCritereEvaluation> mAuditCritereEvaluations;
    private Long mAuditPeriodiciteElement;

    /**
     * The constructor with all arguments
     *
     * @param reponseIndicatorViews The requestResponseViews on the audit view
     */
    public ShowNbResponseIndicatorAsyncTask(List<ReponseIndicatorView> reponseIndicatorViews, List<AuditCritereEvaluation> auditCritereEvaluations, Long auditPeriodiciteElement) {
        mAuditCritereEvaluations = auditCritereEvaluations;
        mAuditPeriodiciteElement = auditPeriodiciteElement;
        for(final ReponseIndicatorView responseIndicatorView : reponseIndicatorViews){
            // Held weakly so the task does not keep the audit views alive.
            list.add(new WeakReference<TextView>(responseIndicatorView.getIndicatorTextView()));
        }
    }

    /**
     * The method which will be used to load the count in to back
     * And to set it in the text view
     *
     * @param themes The theme parameters
     * @return The number of critere evaluations
     */
    @Override
    protected ArrayList<Integer> doInBackground(final Theme... themes) {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();

        Theme theme = null;
        if(themes != null) {
            // Only the first theme is used. A null varargs array passes a null theme to the DAOs.
            theme = themes[0];
        }

        // total starts as the number of critères in the theme. Each evaluation with an id
        // subtracts its response count, and an evaluation without an id receives what remains at
        // that point. Example: 10 critères and evaluations A(id, 3), B(id, 2), C(no id) give 3, 2,
        // 5.
        long total = 0;
        try {
            total = CritereDAO.getInstance().countByTheme(theme);
        } catch (DatabaseException e) {
            mLogger.error("error during count critere evaluation", e);
        }

        for(AuditCritereEvaluation auditCritereEvaluation : mAuditCritereEvaluations) {
            if(auditCritereEvaluation.getId() != null) {

                long nbResponse = 0;
                try {
                    nbResponse = CritereResponseDAO.getInstance().countByThemeAndAuditCritereEvaluation(theme, auditCritereEvaluation, mAuditPeriodiciteElement);
                    total -= nbResponse;
                } catch (DatabaseException e) {
                    mLogger.error("error during count critere evaluation", e);
                }

                // Counts are narrowed to int for display.
                arrayList.add((int)nbResponse);
            } else {
                arrayList.add((int)total);
            }
        }

        return arrayList;
    }

    /**
     * The method which will be used to get the values
     * Has received in background and to set it in the views
     *
     * @param result An ArrayList containing the number of critere evaluations each request responses
     */
    @Override
    protected void onPostExecute(ArrayList<Integer> result) {

        // The list of views is indexed by the same i, so it needs at least as many entries as
        // there are evaluations.
        for(int i = 0; i < result.size(); i++) {
            final TextView textView = this.list.get(i).get();
            if(textView != null){
                textView.setText(String.valueOf(result.get(i)));
                textView.setVisibility(View.VISIBLE);
            }
        }

    }


}
