/*
 * Holds shared string keys, file-naming parts and a few numeric settings for the library. It has
 * no behaviour: every member is a static final value read directly. The constructor is public and
 * empty, so creating an instance gives nothing beyond the static members.
 */
package com.seltaren.eezyandroidlib.common;

/**
 * The class Constants.
 */
public final class Constants {

	public Constants() {
	}

	// ------------------
	// ---- TABLET ----
	// ------------------


	public static final String FRAGMENT_EXTRA_SITE_URL = "SiteURL";

	public static final String FRAGMENT_EXTRA_TEXT_ENTRY_LIMIT = "isLimit";

	public static final String FRAGMENT_EXTRA_TEXT_ENTRY_LIMIT_LENGTH = "length";

	public static final String FRAGMENT_EXTRA_TEXT_ENTRY_MODIFY = "isModify";

	public static final String FRAGMENT_EXTRA_TEXT_ENTRY_NOTE = "noteString";

	public static final String FRAGMENT_EXTRA_CODE_SECRET = "CodeSecret";

	public static final String FRAGMENT_EXTRA_CODE_TABLET = "CodeTablet";

	public static final String RESPONSE_CAMERA = "camera";

	/**
	 * The leading dot is included, so the value is appended straight after a base file name.
	 */
	public static final String PHOTO_EXTENSION = ".jpg";

	public static final String FILE_CAMERA = "fileCamera";

	public static final String CAMERA_FRAGMENT = "camera_fragment";

	public static final String DIALOG_TEXT_ENTRY_POPIN = "TextEntryDialog";

    public static final String VIDEO_FRAGMENT = "video_fragment";

    public static final String ORIENTATION_CAMERA = "orientationCamera";

    /**
     * A boxed Long, so another Long must be compared with it using equals or after unboxing, not
     * with ==.
     */
    public static final Long LIMIT = 20l;

	public static final String INTENT_EXTRA_VIDEO = "displayVideo";

	public static final String INTENT_EXTRA_PDF = "displayPdfintent";



	// ------------------
	// ---- PARAMS ----
	// ------------------

	public static final int RESULTCODE_CAMERA_RESPONSE = 11;

	/**
	 * the connection time out
	 */
	public static final int CONNECTION_TIME_OUT = 10000;

    public final static int THRESHOLD = 10;
}
