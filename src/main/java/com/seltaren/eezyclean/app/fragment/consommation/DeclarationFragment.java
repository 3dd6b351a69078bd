/*
 * Lets the user type a consumed quantity on a twelve-key keypad and pick a declaration date, and
 * passes both to the host activity through OnItemDeclarationClickedListener. onAttach binds the
 * listener, initOnCreateView looks up the views, and initOnActivityCreated then builds the grid
 * adapters, restores the date and quantity held by the parent activity, and wires the keypad only
 * when the parent's control is found and not finished. mInputValue holds the typed text: each key
 * press edits it, setResult mirrors it in mResult, and numeric values go to the listener without a
 * view refresh. A finished or absent control leaves the keypad inert and the date picker disabled.
 */
package com.seltaren.eezyclean.app.fragment.consommation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyandroidlib.helper.FormaterHelper;
import com.seltaren.eezyandroidlib.widget.EezyDatePicker;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.consommation.AbstractControlDeclarationActivityTab;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationMensuelle;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DeclarationFragment extends EezyFragment {

	private static int NB_CHARACTERS_AFTER_COMMA;
	/**
	 * The handlers depend on this order: index 9 is the sign toggle, 10 is "0" and 11 is the
	 * decimal point. A grid position maps to this array through CalculatorAdapter.getItem.
	 */
	private final String[] CALCULATOR_ITEMS = { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "+/-", "0", "." };
	/**
	 * Filled from string resources in initOnActivityCreated, so it is null before that method
	 * runs.
	 */
	private String[] CALCULATOR_ERASE;
	private final String MINUS = "-";
	/**
	 * Checked before a key is applied, so at nine characters every key is refused, even the sign
	 * toggle: "-12345678" cannot drop its minus.
	 */
	private final int MAX_CHARACTERS = 9;
	private String EMPTY_VALUE;
	
	private AbstractControlDeclarationActivityTab mParentActivity;
	private EezyDatePicker mDatePicker;
	protected TextView mResult;
	protected TextView mTitle;
	private AbstractControl mControl;
	private GridView mGridValues;
	private GridView mGridErase;
	protected OnItemDeclarationClickedListener mDeclarationListener;
		
	/**
	 * Interface to implement allowing communication with the activity
	 * 
	 */
	public interface OnItemDeclarationClickedListener {

		public void onDateClick(Date date, boolean viewRefresh);
		public void onCalculatorClick(String value, boolean viewRefresh);	
	}
	
	/**
	 * A callback method invoked when DatePicker clicked
	 * 
	 */	
	private EezyDatePicker.OnDateChangedListener mOnDataChangeListener = new EezyDatePicker.OnDateChangedListener() {

		@Override
		public void onDateChanged(EezyDatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			// Time of day is cleared, so the listener receives midnight of the chosen day, with a
			// view refresh.
			Calendar dateSelected = GregorianCalendar.getInstance();
			dateSelected.set(year, monthOfYear, dayOfMonth);
			dateSelected = FormaterHelper.resetTime(dateSelected);
			mDeclarationListener.onDateClick(dateSelected.getTime(), true);
		}
	};

	/**
	 * Typed text: "" at start, and it can also hold partial forms such as "-", "0." or "-0.".
	 */
	protected String  mInputValue;

	
	/**
	 * A callback method invoked when an item in this view has been clicked.
	 * 	Help the adapter to detect which object click on number (number with or without siging, sign, .)
	 * 
	 */
	private AdapterView.OnItemClickListener mItemClickedHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			
			if(mInputValue.length() >= MAX_CHARACTERS){
				Toast.makeText(getActivity(),R.string.calculator_max_character,Toast.LENGTH_LONG).show();
			}else {
				 
				
				String res = ((CalculatorAdapter)mGridValues.getAdapter()).getItem(position);
				if (CALCULATOR_ITEMS[9].equals(res)) {
					
					// Sign toggle: "-12" becomes "12", "12" becomes "-12", and "" becomes "-".
					if(mInputValue.length() > 0 && mInputValue.startsWith(MINUS) ){
						mInputValue = mInputValue.substring(1, mInputValue.length());
					}else{
						mInputValue = MINUS + mInputValue;
					}
				} else if (CALCULATOR_ITEMS[11].equals(res)) {

					// A point on empty input gives "0.", a point after a lone "-" gives "-0.", and
					// a second point is ignored.
					if (mInputValue.isEmpty()) {
						mInputValue = CALCULATOR_ITEMS[10]+ res;
					} else { // inputValue not empty
						if (!mInputValue.contains(CALCULATOR_ITEMS[11])) {
							if (mInputValue.equals(MINUS)) {
								mInputValue = mInputValue + CALCULATOR_ITEMS[10]+res;	
							} else {
								mInputValue += res;
							}
						} 
					}
				} else {
					// A lone leading zero is replaced, so "0" followed by "5" gives "5" rather
					// than "05".
					if (mInputValue.equals(CALCULATOR_ITEMS[10])) {
						mInputValue = res;
					} else {
						int posComa = mInputValue.indexOf(CALCULATOR_ITEMS[11]);
						// True when exactly NB_CHARACTERS_AFTER_COMMA characters already follow
						// the point. With a limit of 2, "1.25" has its point at index 1 == 4 - 3,
						// so a third decimal is refused.
						boolean tooMuchCharactersAfterComa = (posComa != -1 && posComa == mInputValue.length()- (NB_CHARACTERS_AFTER_COMMA + 1));
						if (tooMuchCharactersAfterComa) {
							Toast.makeText(
									getActivity(),
									getString(R.string.calculator_only_x_after_comma,String.valueOf(NB_CHARACTERS_AFTER_COMMA)),
									Toast.LENGTH_LONG).show();
						} else {
							mInputValue += res;
						}
					}
				}
				setResult(mInputValue);
				// A trailing point is stripped only for the listener, so "12." sends "12" while
				// the display keeps "12.". replace removes every point, but the input never holds
				// more than one.
				String val = mInputValue;
				if (val.endsWith(CALCULATOR_ITEMS[11])) {
					val = val.replace(CALCULATOR_ITEMS[11], "");
				}
				// Partial inputs that FormaterHelper.isNumeric rejects are shown on screen but not
				// sent to the listener.
				if (FormaterHelper.isNumeric(val)) {
					mDeclarationListener.onCalculatorClick(val, false);	
				}
			}
		}
	};

	
	/**
	 * A callback method invoked when an item in this view has been clicked.
	 * The adapter deletes the value entered
	 */
	private AdapterView.OnItemClickListener mEraseClickedHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Erasing bypasses the numeric check and sends the empty string so the parent can
			// clear its quantity.
			mInputValue = "";
			setResult(null);
			mDeclarationListener.onCalculatorClick(mInputValue,false);
		}
	};

	public DeclarationFragment() {
		mInputValue = "";

	}


	/**
	 * This method is used to retrieve all the components (TextView, DatePicker, calculator grids)
	 * 
	 */
	@Override
	protected void initOnCreateView() {
		mResult = (TextView) mRootView.findViewById(R.id.result);
		mGridValues = (GridView) mRootView.findViewById(R.id.gridValues);
		mGridErase = (GridView) mRootView.findViewById(R.id.gridErase);
		mDatePicker = (EezyDatePicker) mRootView.findViewById(R.id.datePicker);
		mTitle =   (TextView)mRootView.findViewById(R.id.title);

	}
	
	/**
	 * Listeners and variables they need
	 * 
	 */
	@Override
	protected void initOnActivityCreated() throws PlatformException {
		// These resources need an attached fragment, which is why they are loaded here and not in
		// field initialisers.
		CALCULATOR_ERASE = new String[]{getResources().getString(R.string.calculator_erase)};
		EMPTY_VALUE = getResources().getString(R.string.title_result);
		mGridValues.setAdapter(new CalculatorAdapter(getActivity(),R.layout.grid_calculator_item, CALCULATOR_ITEMS));
		mGridErase.setAdapter(new CalculatorAdapter(getActivity(),R.layout.grid_calculator_erase, CALCULATOR_ERASE ));
		
		mParentActivity = (AbstractControlDeclarationActivityTab)getActivity();

		
		AbstractControl control = mParentActivity.getControl();
		if (control != null) {
			// If the control id is no longer stored, setup aborts with code 50, like the
			// consumable list.
			mControl = (AbstractControl) mParentActivity.getControlDao().findById(control.getId());
			
			if (mControl == null) {
				throw new PlatformException(50, "control with id '" + control + "' not found");
			}
		}
		
		// The date defaults to today at midnight. If the parent holds no date yet, that default is
		// reported without a refresh, so the parent has a date even when the picker is never
		// touched.
		Calendar today =  FormaterHelper.resetTime(GregorianCalendar.getInstance());
		if(mParentActivity.getDateDeclaration() != null){
			
			today.setTime(mParentActivity.getDateDeclaration());
		} else {
			mDeclarationListener.onDateClick(today.getTime(), false);
			
		}
		// Monthly declarations need only month and year, so the day spinner is hidden.
		if( mParentActivity.getTypeControl()  instanceof TypeDeclarationMensuelle){
			mDatePicker.getDaySpinner().setVisibility(View.GONE);
		}
		// Input handlers are attached only for an existing, unfinished control. Otherwise the
		// picker gets no listener and is disabled.
		if (mControl != null && ! mControl.isFinished()) {
			mGridValues.setOnItemClickListener(mItemClickedHandler);
			mGridErase.setOnItemClickListener(mEraseClickedHandler);
			mDatePicker.init(today.get(Calendar.YEAR),today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),mOnDataChangeListener);
		
		} else {
			
			mDatePicker.init(today.get(Calendar.YEAR),today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),null);
			mDatePicker.setEnabled(false);
		}
		
		
		if (mParentActivity.getQuantiteConsommee() != null) {
			mInputValue = mParentActivity.getQuantiteConsommee().toString();
			// Text such as "12.0" becomes "12", so further key presses extend an integer instead
			// of a decimal.
			if (mInputValue.endsWith(".0")) {
				mInputValue = mInputValue.substring(0, (mInputValue.length()-2));
			}
			setResult(mInputValue);
		} else {
			setResult(null);
		}
		
		mTitle.setText(mParentActivity.getLabel());

		
		
	}
	
	@Override
	protected String getTitleFragment() {
		
		return getString(R.string.consommation_quantite_consommee);
	}


	@Override
	protected void redirectionActivity() {
		// The type-control screen replaces the host, which is finished right after.
		startActivity(IntentHelper.getTypeControlIntent(getActivity()));
		getActivity().finish();
	}

	@Override
	protected int getLayoutResourceId() {

		return R.layout.consommation_declaration;
	}

	
	/**
	 * Method allowing to notify when a change is made on the calculator
	 * 
	 * @param value
	 *            Value parsed
	 * 
	 */
	private void setResult(String value) {
		// A null value shows the EMPTY_VALUE placeholder. The selected and enabled state follows
		// mInputValue, not the argument, so "" or a lone "-" both grey the result out.
		String res = (value == null) ? EMPTY_VALUE : value;
		mResult.setText(res);
		if (mInputValue.isEmpty() || mInputValue.equalsIgnoreCase(MINUS)) {
			mResult.setSelected(false);
			mResult.setEnabled(false);
		} else {
			mResult.setSelected(true);
			mResult.setEnabled(true);
		}
	}

	/**
	 * This method is called only when the instance of DeclarationFragment is attached to an activity
	 * 
	 *  @param activity
	 * 						The activity to which the fragment will be attached.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnItemDeclarationClickedListener) {
			mDeclarationListener = (OnItemDeclarationClickedListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implement "
					+ OnItemDeclarationClickedListener.class);
		}
	}

	/**
	 * Adapter binding the calculator items to the grids of DeclarationFragment.
	 * 
	 */
	public class CalculatorAdapter extends BaseAdapter {

		private final Context mContext;
		private final String[] mCalculatorItems;
		private final int mResourceID;

		/**
		 * oId is the item layout inflated for each cell; pItems is shown in order, one string per
		 * cell.
		 */
		public CalculatorAdapter(Context context,int oId, String[] pItems) {
			mContext = context;
			mCalculatorItems = pItems;
			mResourceID = oId;
		}

		@Override
		public String getItem(int pos) {
			return mCalculatorItems[pos];
		}

		/*
		 * Returns the size of the data set
		 */
		@Override
		public int getCount() {
			return mCalculatorItems.length;
		}

		/*
		 * Returns the ID of a row with a specific data set
		 */
		@Override
		public long getItemId(int position) {
			// Every id is 0; the click handlers rely on position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// Recycled cells reuse the ViewHolder stored in their tag, which avoids a findViewById
			// on every bind.
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(
						mResourceID, null);

				holder = new ViewHolder();

				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.nameItem);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			String object = getItem(position);

			holder.nameTextView.setText(object);

			return convertView;
		}

		/**
		 * Inner class holding the views of an item so they can be reused
		 * inside getView method.
		 */
		private class ViewHolder {
			TextView nameTextView;
		}
		

	}

}
