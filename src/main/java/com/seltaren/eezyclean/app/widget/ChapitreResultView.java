/*
 * Shows one audit chapter as a header line above a grid of four ChapitreIndicatorView cells. The
 * cells are built by initGridView. On every layout pass the view starts a
 * ShowResultChapitreAsyncTask that receives the cell list, the periodicity element and the chapter
 * given to setChapitre. The task runs on the thread pool, and the cells get their content from it.
 * setChapitre therefore has to be called before layout happens; otherwise the task receives a null
 * chapter.
 */
package com.seltaren.eezyclean.app.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.adapter.audit.ChapitreGridViewAdapter;
import com.seltaren.eezyclean.app.asynctask.ShowResultChapitreAsyncTask;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.Chapitre;

import java.util.ArrayList;
import java.util.List;

public class ChapitreResultView extends RelativeLayout {

    private LinearLayout layout;
    private Chapitre mChapitre;

    public ChapitreGridViewAdapter getAdapter() {
        return adapter;
    }

    private ChapitreGridViewAdapter adapter;
    private TextView chapitreTextView;
    private GridLayout reportGridView;
    private Context mContext;

    /**
     * Filled by initGridView in the order CONFORME, NON_CONFORME, NON_APPLICABLE, NON_VU; the
     * async task receives this same list.
     */
    private List<ChapitreIndicatorView> indicatorViews;
    private int position;
    private AuditPeriodiciteElement mAuditPeriodiciteElement;

    /**
     * Only this constructor sets the position and periodicity element; the XML constructor leaves
     * them 0 and null.
     */
    public ChapitreResultView(Context context, int position, AuditPeriodiciteElement auditPeriodiciteElement) {
        super(context);
        this.mContext = context;
        this.position = position;
        this.mAuditPeriodiciteElement = auditPeriodiciteElement;
        init();
    }

    /**
     * Used when inflated from XML; the async task will then get a null periodicity element.
     */
    public ChapitreResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.audit_chapitre_view, this);

        layout = (LinearLayout) findViewById(R.id.chapitreLayout);
        chapitreTextView = (TextView) findViewById(R.id.chapitreText);
        reportGridView = (GridLayout) findViewById(R.id.reportGridView);
        indicatorViews = new ArrayList<>();
    }

    public void setBackGroundColor(int color){
        layout.setBackgroundColor(color);
    }

    public void setChapitreText(String chapitreText){
        chapitreTextView.setText(chapitreText);
    }

    /**
     * Each cell is inflated with a null root, so it is detached until addView puts it in the grid.
     * Calling this twice appends four more cells, and the list grows to eight.
     */
    public void initGridView(final Chapitre chapitre ){

        // green layout
        ChapitreIndicatorView vert = (ChapitreIndicatorView) inflate(getContext(), R.layout.audit_grid_chapitre_indicator_item, null);
        vert.setBackGroundColor(mContext.getResources().getColor(R.color.green_indicator));
        vert.setType(ChapitreIndicatorView.ChapitreIndicatorType.CONFORME);

        vert.setIndicatorTitle(getContext().getString(R.string.audit_report_conforme));
        indicatorViews.add(vert);

        reportGridView.addView(vert);

        // red layout
        ChapitreIndicatorView rouge = (ChapitreIndicatorView) inflate(getContext(), R.layout.audit_grid_chapitre_indicator_item, null);
        rouge.setBackGroundColor( mContext.getResources().getColor(R.color.red_indicator));
        rouge.setType(ChapitreIndicatorView.ChapitreIndicatorType.NON_CONFORME);
        rouge.setIndicatorTitle(getContext().getString(R.string.audit_report_non_conforme));
        indicatorViews.add(rouge);

        reportGridView.addView(rouge);

        // grey layout
        ChapitreIndicatorView gris = (ChapitreIndicatorView) inflate(getContext(), R.layout.audit_grid_chapitre_indicator_item, null);
        gris.setBackGroundColor(mContext.getResources().getColor(R.color.grey_indicator));
        gris.setType(ChapitreIndicatorView.ChapitreIndicatorType.NON_APPLICABLE);
        gris.setIndicatorTitle(getContext().getString(R.string.audit_report_non_applicable));
        indicatorViews.add(gris);

        reportGridView.addView(gris);

        // light grey layout
        ChapitreIndicatorView transparent = (ChapitreIndicatorView) inflate(getContext(), R.layout.audit_grid_chapitre_indicator_item, null);
        transparent.setBackGroundColor(mContext.getResources().getColor(R.color.low_grey_indicator));
        transparent.setType(ChapitreIndicatorView.ChapitreIndicatorType.NON_VU);
        transparent.setIndicatorTitle(getContext().getString(R.string.audit_report_non_vu));
        indicatorViews.add(transparent);

        reportGridView.addView(transparent);

    }

    /**
     * Runs on every layout pass, so each relayout starts a fresh async task.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateIndicatorView();
    }

    public void updateIndicatorView(){

        ShowResultChapitreAsyncTask resultChapitreAsyncTask = new ShowResultChapitreAsyncTask(getContext(), indicatorViews, mAuditPeriodiciteElement);
        // THREAD_POOL_EXECUTOR lets the tasks of several chapter views run in parallel instead of
        // queuing on the serial executor.
        resultChapitreAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mChapitre);
    }

    public void setChapitre(Chapitre chapitre) {
        this.mChapitre= chapitre;
    }

}
