/*
 * Shows the elements of one part of an evaluation as a grid. initOnCreateView reads the part from
 * the arguments, builds one ElementBean per element, including its conformity state, and binds
 * them to the grid. Tapping a cell opens ElementDialogFragment with the evaluation and that bean.
 * When the dialog reports its dismissal through the listener interface, the list is rebuilt from
 * the database and the adapter refilled, so the grid shows the answers just saved.
 */
package com.seltaren.eezyclean.app.fragment.evaluation;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.widget.AutoMeasureGridView;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.adapter.evaluation.ElementAdapter;
import com.seltaren.eezyclean.app.bean.ElementBean;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractElementDialogFragment;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.Partie;
import com.seltaren.eezyclean.database.dao.evaluation.ElementDAO;
import com.seltaren.eezyclean.helper.EvaluationHelper;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class PartieFragment extends EezyFragment implements AbstractElementDialogFragment.ElementDialogListenerDismiss{
	
	private static final Logger mLogger = Logger.getLogger(PartieFragment.class);
	
	private Partie mPartie;
	private ElementAdapter adapter;
	/**
	 * The click handler reads beans by grid position from this list, so it must hold the same
	 * items, in the same order, as the adapter.
	 */
	private List<ElementBean> mElements = new ArrayList<ElementBean>();
	
	@Override
	protected void initOnCreateView() throws PlatformException{
		mPartie = getArguments().getParcelable("partieArgument");
		
		AutoMeasureGridView mGridView = (AutoMeasureGridView) mRootView.findViewById(R.id.gridViews);
		
		generateList();
		
		adapter = new ElementAdapter(getActivity(), R.layout.ctrl_grid_element_item, mElements);
		
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(itemClickedHandler);
	}
	
	@Override
	protected void initOnActivityCreated() throws PlatformException{
	}
	
	@Override
	protected int getLayoutResourceId(){
		return R.layout.ctrl_partie;
	}
	
	private void generateList() throws PlatformException{
		// A new list is built instead of clearing the old one, so onElementDialogDismiss can
		// restore the previous list if loading fails.
		mElements = new ArrayList<ElementBean>();
		List<Element> list = ElementDAO.getInstance().findBy(mPartie);
		if(list != null && !list.isEmpty()){
			for(Element elem : list){
				ElementBean bean = new ElementBean();
				bean.setId(elem.getId());
				bean.setElement(elem.getLabel());
				bean.setControl(mPartie.getEvaluation().getId());
				// Conformity is worked out from the element's stored responses.
				bean.setConforme(EvaluationHelper.isElementConform(elem));
				mElements.add(bean);
			}
		}
	}
	
	private AdapterView.OnItemClickListener itemClickedHandler = new AdapterView.OnItemClickListener(){
		
		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position, long id){
			ElementBean item = mElements.get(position);
			
			DialogFragment dialog = new ElementDialogFragment();
			Bundle args = new Bundle();
			args.putParcelable("ctrlArgument", mPartie.getEvaluation());
			args.putParcelable("elementArgument", item);
			dialog.setArguments(args);
			
			// Shown through this fragment's child fragment manager.
			dialog.show(getChildFragmentManager(), "tag");
		}
		
	};
	
	@Override
	protected String getTitleFragment(){
		return mPartie.getLabel();
	}
	
	@Override
	public void redirectionActivity(){
		// Opens the control type screen and finishes the current activity.
		startActivity(IntentHelper.getTypeControlIntent(getActivity()));
		getActivity().finish();
	}

	@Override
	public void onElementDialogDismiss(DialogInterface paramDialog, boolean resetAll){
		List<ElementBean> previous = mElements;
		try{
			generateList();
			// Clear and addAll copy the new beans into the adapter, which keeps its own item list.
			adapter.clear();
			adapter.addAll(mElements);
			adapter.notifyDataSetChanged();
		}
		catch(PlatformException e){
			// generateList has already replaced mElements before throwing; the old list is
			// restored so that click positions still match the unchanged adapter.
			mElements = previous;
			mLogger.error(getActivity(), "Error during generate list", e);
		}
		
	}

}
