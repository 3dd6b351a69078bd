/*
 * Shows a theme's label above a grid of colored indicator cells, one per criterion evaluation
 * passed to initGridView. A click on the inner layout reports the stored theme, the flag true and
 * the constructor's position to the registered ThemeViewListener. Every layout pass starts a
 * ShowNbResponseIndicatorAsyncTask on the shared thread pool with the indicator list, the
 * evaluations, the element id and the theme. setTheme and initGridView should therefore run before
 * the view is laid out, so the task receives real data.
 */
package com.seltaren.eezyclean.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.adapter.audit.ThemeGridViewAdapter;
import com.seltaren.eezyclean.app.asynctask.ShowNbResponseIndicatorAsyncTask;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.Theme;

import java.util.ArrayList;
import java.util.List;

public class ThemeView extends RelativeLayout {

	/**
	 * Callback for taps on the theme row; the click handler in init passes true for pIsSelected.
	 */
	public static interface ThemeViewListener {
		public void onClick(Theme pTheme, boolean pIsSelected, int pPosition);
	}

	ArrayList<AuditCritereEvaluation> mCritereEvaluation;
	private LinearLayout layout;
	private TextView themeTextView;
	private GridLayout themeGridView;
	private ThemeGridViewAdapter adapter;
	private ThemeViewListener _listener;
	private Theme mTheme;
	/**
	 * Filled in the same order as the evaluations, so index i here matches index i of
	 * mCritereEvaluation for the async task.
	 */
	private List<ReponseIndicatorView> indicatorViews;
	private int position;
	private Context mContext;
	private Long mAuditPeriodiciteElement;

	public ThemeGridViewAdapter getAdapter() {
		return adapter;
	}

	public ThemeView(Context context, int position, Long pAuditPeriodiciteElementId) {
		super(context);
		mContext = context;
		this.position = position;
		mAuditPeriodiciteElement = pAuditPeriodiciteElementId;
		init();
	}

	/**
	 * Inflation constructor: position keeps its default 0 and the element id stays null.
	 */
	public ThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		// Starts empty so a layout pass before initGridView hands the async task an empty list
		// rather than null.
		mCritereEvaluation = new ArrayList<AuditCritereEvaluation>();
		inflate(getContext(), R.layout.audit_theme_view, this);
		layout = (LinearLayout) findViewById(R.id.themeLayout);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (_listener != null) {
					_listener.onClick(mTheme, true, position);
				}
			}
		});
		themeTextView = (TextView) findViewById(R.id.themeText);
		themeGridView = (GridLayout) findViewById(R.id.themeGridView);
		indicatorViews = new ArrayList<ReponseIndicatorView>();
	}

	public void setThemeText(String theme) {
		themeTextView.setText(theme);
	}

	public void initGridView(ArrayList<AuditCritereEvaluation> pCritereEvaluation) {
		mCritereEvaluation = pCritereEvaluation;
		// One column per evaluation plus one; above ten, the count is halved over two rows, e.g.
		// 13 evaluations give 14, then 7 columns.
		int columnCount = mCritereEvaluation.size() + 1;
		if (columnCount > 10) {
			// Spread the indicators over two rows
			int rowCount = 2;
			columnCount = (int) Math.ceil(columnCount / rowCount);
			themeGridView.setColumnCount(columnCount);
		} else {
			themeGridView.setColumnCount(columnCount);
		}
		for (AuditCritereEvaluation critereEvaluation : mCritereEvaluation) {
			ReponseIndicatorView v = (ReponseIndicatorView) inflate(getContext(), R.layout.audit_grid_theme_indicator_item, null);
			// Only a non-null, non-negative id with a non-empty color string gets its own color;
			// an unparseable string, like every other case, falls back to dark gray.
			if (critereEvaluation.getId() != null && critereEvaluation.getId() > -1 && critereEvaluation.getColor() != null && !critereEvaluation.getColor().isEmpty()) {
				try
				{
					v.setBackGroundColor(Color.parseColor(critereEvaluation.getColor()));
				}
				catch (Exception ex)
				{
					v.setBackGroundColor(mContext.getResources().getColor(R.color.eezyGrayDark));
				}
			} else {
				v.setBackGroundColor(mContext.getResources().getColor(R.color.eezyGrayDark));
			}
			indicatorViews.add(v);
			themeGridView.addView(v);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Re-runs the indicator update after each layout pass, so the cells are refreshed whenever
		// the view is laid out again.
		updateResponseIndicatorView();
	}

	public void updateResponseIndicatorView() {
		new ShowNbResponseIndicatorAsyncTask(indicatorViews, mCritereEvaluation, mAuditPeriodiciteElement).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mTheme);
	}

	/**
	 * Overload taking the theme callback; View's own click listener is left untouched.
	 */
	public void setOnClickListener(ThemeViewListener pThemeViewListener) {
		_listener = pThemeViewListener;
	}

	public void setTheme(Theme pTheme) {
		mTheme = pTheme;
	}
}
