/*
 * Lists the place types belonging to the parent tab's service and passes the tapped one to the
 * host, which must implement OnItemLieuSelectedListener. Setup follows the same order as the other
 * control lists: onAttach stores the listener, then initOnActivityCreated reloads the parent's
 * control and wires clicks only when no control exists. A boolean gate allows one pending
 * selection at a time. The listener's boolean answer decides whether later taps are accepted.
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
import com.seltaren.eezyclean.app.adapter.ctrl.TypeLieuxAdapter;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;
import com.seltaren.eezyclean.database.dao.site.audited.TypeLieuDAO;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.List;

public class LieuListFragment extends EezyListFragment {

	/**************************************************************************
	 *  V A R I A B L E S
	 **************************************************************************/
	private AbstractControl mControl;
	
	/**
	 * Supplies the service used to filter place types, the control and the current place type.
	 */
	private AbstractControlServiceLieuAgentActivityTab mParentActivity;	
	/**
	 * Result of findByService, which the adapter also receives, so click positions index straight
	 * into it.
	 */
	private List<TypeLieu> mTypeLieux;	
	/**
	 * Assigned in onAttach. Its return value controls canChangeSelection.
	 */
	private OnItemLieuSelectedListener mLieuListener;
	
	/**
	 * Starts true. The click handler sets it to false, and only the listener's answer in setResult
	 * can set it back. If the listener returns false, every later tap is ignored, because nothing
	 * else in this class resets it.
	 */
	private boolean canChangeSelection = true;
	
	/**
	 * Taps arriving while a previous selection is still unanswered fall through without effect.
	 */
	private AdapterView.OnItemClickListener itemLieuClickedHandler = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			//Changement autorisé (pas d'autre appel en cour)
			if(canChangeSelection) {
				
				// Cleared before the adapter and list update, so a second tap during the listener
				// call is dropped.
				canChangeSelection = false;
				
				//récupération de la sélection
				TypeLieuxAdapter adapter = (TypeLieuxAdapter) getListAdapter();
				adapter.setSelectedPosition(position);
				// Keeps the ListView's checked row in step with the adapter's highlighted
				// position.
				getListView().setItemChecked(position, true);

				//modification des données
				setResult(mTypeLieux.get(position));
			}
		}
	};

	/**************************************************************************
	 *  I N T E R F A C E S
	 **************************************************************************/
	public interface OnItemLieuSelectedListener {
		public boolean onLieuClick(TypeLieu typeLieu, boolean isNext);
	}	

	/**************************************************************************
	 *  M E T H O D S
	 **************************************************************************/
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void initOnActivityCreated() throws PlatformException {

		// Any host that is not this tab activity type throws a ClassCastException here.
		mParentActivity = (AbstractControlServiceLieuAgentActivityTab) getActivity();
		AbstractControl control = mParentActivity.getControl();
		
		if(control != null) {
			// A known control that the DAO cannot find stops setup with PlatformException code 50.
			mControl = (AbstractControl) mParentActivity.getControlDao().findById(control.getId());
			if(mControl == null) {
				throw new PlatformException(50, "control with id '" + control + "' not found");
			}
		}
		else {
			// Only for a new control is the list made selectable.
			getListView().setOnItemClickListener(itemLieuClickedHandler);
		}

	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected EezyArrayAdapter createListAdapter() throws PlatformException {

		//récupération des types de lieux du service
		mTypeLieux = TypeLieuDAO.getInstance().findByService(mParentActivity.getService());
		
		//création de l'adapter
		return new TypeLieuxAdapter(
				getActivity(), 
				R.layout.fragment_common_list_item, 
				mTypeLieux);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected IEezyEntity getSelectedItem() throws PlatformException {

		// With no control, the parent's place type is read again by id from TypeLieuDAO, or null
		// if none is set. With a control, the parent's instance is returned as is.
		return mControl == null ?
				//Par défaut, on sélectionne le lieu déjà sélectionner dans l'onglet
				(mParentActivity.getTypeLieu() != null ? TypeLieuDAO.getInstance().findById(mParentActivity.getTypeLieu().getId()) : null)
				:
				//Sinon, le type de lieu de l'activité parente
				mParentActivity.getTypeLieu();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void setResult(IEezyEntity entity) {
		
		if(entity != null) {
			// The listener's result becomes the new gate value. A null entity leaves the gate as
			// it was.
			canChangeSelection = mLieuListener.onLieuClick((TypeLieu)entity, true);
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
		return getString(R.string.ctrl_lieu);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		
		if (activity instanceof OnItemLieuSelectedListener) {
			mLieuListener = (OnItemLieuSelectedListener) activity;
		} 
		else {
			// Selections need a listener, so an unsuitable host is rejected as soon as the
			// fragment attaches.
			throw new ClassCastException(activity.toString()
					+ " must implement " + OnItemLieuSelectedListener.class);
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
		// Opens the control type screen before closing the current activity.
		startActivity(IntentHelper.getTypeControlIntent(getActivity()));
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
