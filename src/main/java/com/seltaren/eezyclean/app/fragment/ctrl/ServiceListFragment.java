/*
 * Lists all services from ServiceDAO and passes the tapped one to the host activity, which must
 * implement OnItemServiceSelectedListener. The parent here is AbstractControlServiceActivityTab,
 * which supplies the control, its DAO and the currently chosen service. onAttach stores the
 * listener first; then initOnActivityCreated reloads any existing control and attaches the click
 * handler only when there is none. The list, listener and click handler are protected, so
 * subclasses can reach them directly.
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
import com.seltaren.eezyclean.app.activity.ctrl.AbstractControlServiceActivityTab;
import com.seltaren.eezyclean.app.adapter.ctrl.ServicesAdapter;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.List;

public class ServiceListFragment extends EezyListFragment {

	/**************************************************************************
	 *  V A R I A B L E S
	 **************************************************************************/
	private AbstractControl mControl;

	/**
	 * Captured in initOnActivityCreated; getSelectedItem later reads its service.
	 */
	private AbstractControlServiceActivityTab mParentActivity;	

	/**
	 * Same list the adapter shows, so a row position indexes it directly.
	 */
	protected List<Service> mServices;
	/**
	 * Set in onAttach, before any click can reach setResult.
	 */
	protected OnItemServiceSelectedListener mServiceListener;	

	/**
	 * Highlights the tapped row in the adapter, checks it in the ListView, then forwards the
	 * matching service.
	 */
	protected AdapterView.OnItemClickListener itemServiceClickedHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			//récupération de la sélection
			ServicesAdapter adapter = (ServicesAdapter) getListAdapter();
			adapter.setSelectedPosition(position);
			getListView().setItemChecked(position, true);

			//modification des données
			setResult(mServices.get(position));
		}
	};

	/**************************************************************************
	 *  I N T E R F A C E S
	 **************************************************************************/
	public interface OnItemServiceSelectedListener {
		public void onServiceClick(Service service, boolean isNext);
	}	

	/**************************************************************************
	 *  M E T H O D S
	 **************************************************************************/

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void initOnActivityCreated() throws PlatformException {

		// Throws a ClassCastException when the host is not this tab activity type.
		mParentActivity = (AbstractControlServiceActivityTab) getActivity();
		AbstractControl control = mParentActivity.getControl();

		if(control != null) {
			// An id the DAO no longer finds ends setup with PlatformException code 50.
			mControl = (AbstractControl) mParentActivity.getControlDao().findById(control.getId());
			if(mControl == null) {
				throw new PlatformException(50, "control with id '" + control + "' not found");
			}
		}
		else {
			// Never attached for an existing control, so its service list cannot be changed.
			getListView().setOnItemClickListener(itemServiceClickedHandler);
		}

	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected EezyArrayAdapter createListAdapter() throws PlatformException {

		//récupération de la liste des services
		mServices = ServiceDAO.getInstance().findAll();

		//création de l'adapter
		return new ServicesAdapter(
				getActivity(), 
				R.layout.fragment_common_list_item, 
				mServices);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected IEezyEntity getSelectedItem() throws PlatformException {

		// No control: the parent's service is fetched afresh by id from ServiceDAO, or null if
		// none is set. Existing control: the parent's service object is used directly.
		return mControl == null ?
				//Par défaut, on sélectionne le service déjà sélectionner dans l'onglet
				(mParentActivity.getService() != null ? ServiceDAO.getInstance().findById(mParentActivity.getService().getId()) : null)
				:
					//Sinon, le service de l'activité parente
					mParentActivity.getService();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void setResult(IEezyEntity entity) {

		if(entity != null) {
			// Null entities are skipped, and isNext is always passed as true.
			mServiceListener.onServiceClick((Service) entity, true);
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
		return getString(R.string.ctrl_service);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		if (activity instanceof OnItemServiceSelectedListener) {
			mServiceListener = (OnItemServiceSelectedListener) activity;
		} 
		else {
			// Rejects a host that cannot receive selections as soon as the fragment attaches.
			throw new ClassCastException(activity.toString()
					+ " must implement " + OnItemServiceSelectedListener.class);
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
		// Goes to the control type screen, then closes the current activity.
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
