/*
 * Lists every agent from AgentDAO and passes the tapped agent to the host activity, which must
 * implement OnItemUserSelectedListener. onAttach stores that listener, then initOnActivityCreated
 * reads the parent tab's control and reloads it from the control DAO. The click handler is wired
 * only when the parent has no control, so selection is possible only for a control not yet
 * created. createListAdapter fills mAgents, which clicks index by position, and getSelectedItem
 * chooses the agent to preselect from the parent activity.
 */
package com.seltaren.eezyclean.app.fragment.ctrl;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.ctrl.AbstractControlServiceLieuAgentActivityTab;
import com.seltaren.eezyclean.app.adapter.ctrl.AgentsAdapter;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.database.dao.common.audited.AgentDAO;

import java.util.List;

public class AgentListFragment extends EezyListFragment {

	/**************************************************************************
	 *  V A R I A B L E S
	 **************************************************************************/
	private AbstractControl mControl;
	
	/**
	 * Set in initOnActivityCreated; it supplies the control, its DAO and the currently chosen
	 * agent.
	 */
	private AbstractControlServiceLieuAgentActivityTab mParentActivity;	
	/**
	 * Filled by createListAdapter and handed to the adapter, so a list position is also an index
	 * into this list.
	 */
	private List<Agent> mAgents;
	
	/**
	 * Assigned in onAttach, which runs before any click can reach setResult.
	 */
	private OnItemUserSelectedListener mUserListener;	
	/**
	 * Marks the tapped row in both the adapter and the ListView, so the highlight and the checked
	 * state agree, then reports the agent at that position.
	 */
	private AdapterView.OnItemClickListener itemUserClickedHandler = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			//récupération de la sélection
			AgentsAdapter adapter = (AgentsAdapter) getListAdapter();
			adapter.setSelectedPosition(position);
			getListView().setItemChecked(position, true);
			
			//modification des données
			setResult(mAgents.get(position));
		}
	};

	/**************************************************************************
	 *  I N T E R F A C E S
	 **************************************************************************/
	public interface OnItemUserSelectedListener {
		public void onUserClick(Agent agent, boolean isNext);
	}	

	/**************************************************************************
	 *  M E T H O D S
	 **************************************************************************/
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void initOnActivityCreated() throws PlatformException {

		// A host of any other activity type fails here with a ClassCastException.
		mParentActivity = (AbstractControlServiceLieuAgentActivityTab) getActivity();
		AbstractControl control = mParentActivity.getControl();
		
		if(control != null) {
			// A control the parent knows about but the DAO cannot find aborts setup with
			// PlatformException code 50.
			mControl = (AbstractControl) mParentActivity.getControlDao().findById(control.getId());
			if(mControl == null) {
				throw new PlatformException(50, "control with id '" + control + "' not found");
			}
		}
		else {
			// Only reached when the parent has no control, so the list of an existing control
			// ignores taps.
			getListView().setOnItemClickListener(itemUserClickedHandler);
		}

	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected EezyArrayAdapter createListAdapter() throws PlatformException {

		//récupération de tous les agents
		mAgents = AgentDAO.getInstance().findAll();
		
		//création de l'adapter
		return new AgentsAdapter(
				getActivity(), 
				R.layout.ctrl_agents_list, 
				mAgents);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected IEezyEntity getSelectedItem() throws PlatformException {

		// With no control, the parent's agent is read again from AgentDAO by its id, giving null
		// when the parent has none. With a control, the parent's own agent object is returned
		// unchanged.
		return mControl == null ?
				//Par défaut, on sélectionne l'utilisateur déjà sélectionner dans l'onglet
				(mParentActivity.getAgent() != null ? AgentDAO.getInstance().findById(mParentActivity.getAgent().getId()) : null)
				:
				//Sinon, l'agent de l'activité parente
				mParentActivity.getAgent();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void setResult(IEezyEntity entity) {
		
		if(entity != null) {
			// A null entity is ignored. Otherwise the agent is sent with isNext always true.
			mUserListener.onUserClick(((Agent) entity), true);
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void initOnCreateView() throws PlatformException {}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_common_list;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected String getTitleFragment() {
		return getString(R.string.ctrl_agent);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		
		if (activity instanceof OnItemUserSelectedListener) {
			mUserListener = (OnItemUserSelectedListener) activity;
		} 
		else {
			// Fails fast when the host cannot receive selections, because setResult would
			// otherwise have no listener to call.
			throw new ClassCastException(activity.toString()
					+ " must implement " + OnItemUserSelectedListener.class);
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void showIfEmptyList() {}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void redirectionActivity() {
		// Only closes the host activity and starts nothing else, unlike the lieu and service
		// lists.
		getActivity().finish();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected boolean showFooterBar() {
		return false;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void initFooterBar(View view) throws PlatformException {}
}
