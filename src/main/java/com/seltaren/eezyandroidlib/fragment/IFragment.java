package com.seltaren.eezyandroidlib.fragment;

/**
 * Marker of the library's fragments (EezyFragment, EezyListFragment).
 * Their host activity implements OnItemSelectedListener.
 */
public interface IFragment {

	/**
	 * Told by a fragment once it is loaded, with its title.
	 */
	interface OnItemSelectedListener {

		void onLoadingFragment(String title);

	}

}
