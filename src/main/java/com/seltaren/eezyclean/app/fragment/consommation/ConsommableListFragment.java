/*
 * Shows every consumable loaded from ConsommableDAO in a list inside an
 * AbstractControlDeclarationActivityTab, and reports the chosen one to the host activity through
 * OnItemConsommableSelectedListener. onAttach must bind that listener before any result is
 * reported. initOnActivityCreated reads the parent's control and wires row clicks only when there
 * is none. With a control, the control is reloaded from the control DAO and getSelectedItem takes
 * the parent's consumable as is; without one, getSelectedItem reloads that consumable by id. A
 * click highlights and checks the row, then forwards the matching entry of mConsommables.
 */
package com.seltaren.eezyclean.app.fragment.consommation;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.consommation.AbstractControlDeclarationActivityTab;
import com.seltaren.eezyclean.app.adapter.consommation.ConsommablesAdapter;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.consommation.audited.Consommable;
import com.seltaren.eezyclean.database.dao.consommation.audited.ConsommableDAO;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.List;

public class ConsommableListFragment extends EezyListFragment {

	/**
	 * Implemented by the host activity; setResult always passes viewRefresh as true.
	 */
	public interface OnItemConsommableSelectedListener {
		public void onConsommableClick(Consommable consommable,
				boolean viewRefresh);
	}

	private AbstractControlDeclarationActivityTab mParentActivity;
	protected OnItemConsommableSelectedListener mConsommableListener;
	/**
	 * Same list instance handed to the adapter in createListAdapter, so a clicked row position
	 * indexes straight into it.
	 */
	protected List<Consommable> mConsommables;
	private AbstractControl mControl;

	/**
	 * A callback method invoked when an item in this view has been clicked.
	 */
	protected AdapterView.OnItemClickListener itemConsommableClickedHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			((ConsommablesAdapter) getListAdapter())
					.setSelectedPosition(position);
			getListView().setItemChecked(position, true);
			setResult(mConsommables.get(position));
		}
	};

	@Override
	protected void initOnActivityCreated() throws PlatformException {
		mParentActivity = (AbstractControlDeclarationActivityTab)getActivity();

		AbstractControl control = mParentActivity.getControl();
		if (control != null) {
			// The control is reloaded by id; if the DAO finds nothing, setup aborts with
			// PlatformException code 50.
			mControl = (AbstractControl) mParentActivity.getControlDao()
					.findById(control.getId());

			if (mControl == null) {
				throw new PlatformException(50, "control with id '" + control
						+ "' not found");
			}
		} else {
			// Only reached without a control, so rows cannot be picked while a control is being
			// declared.
			getListView().setOnItemClickListener(itemConsommableClickedHandler);
		}
	}

	@Override
	protected boolean showFooterBar() {
		return false;
	}

	@Override
	protected void initFooterBar(View mRootView) throws PlatformException {
	}

	@Override
	protected String getTitleFragment() {
		return getString(R.string.consommation_consommable);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_common_list;
	}

	@Override
	protected void initOnCreateView() throws PlatformException {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the listener fails here at attach time rather than later
		// on the first click.
		if (activity instanceof OnItemConsommableSelectedListener) {
			mConsommableListener = (OnItemConsommableSelectedListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implement "
					+ OnItemConsommableSelectedListener.class);
		}
	}

	@Override
	protected EezyArrayAdapter createListAdapter() throws PlatformException {
		// Kept in a field so itemConsommableClickedHandler can map a position back to its entity.
		mConsommables = ConsommableDAO.getInstance().findAll();
		return new ConsommablesAdapter(getActivity(),
				R.layout.fragment_common_list_item, mConsommables);
	}

	@Override
	protected IEezyEntity getSelectedItem() throws PlatformException {
		Consommable res = null;
		// Without a control the parent's consumable is fetched again from the DAO by its id, which
		// gives null if that id is no longer stored.
		if (mControl == null) {
			if (mParentActivity.getConsommable() != null) {
				res = ConsommableDAO.getInstance().findById(
						mParentActivity.getConsommable().getId());
			}
		} else {
			res = mParentActivity.getConsommable();
		}

		return res;
	}

	@Override
	protected void setResult(IEezyEntity result) {
		// A null result is dropped, so the listener never receives null.
		if (result != null) {
			mConsommableListener.onConsommableClick((Consommable) result, true);
		}
	}

	@Override
	protected void showIfEmptyList() {
	}

	@Override
	public void redirectionActivity() {
		// The type-control screen replaces the host, which is finished right after.
		startActivity(IntentHelper.getTypeControlIntent(getActivity()));
		getActivity().finish();
	}
}
