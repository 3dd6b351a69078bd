package com.seltaren.eezyandroidlib.activities;

/**
 * PDF viewer started by FileHelper.displayPDF with the path in getExtraIntentPDF(): the pages are
 * shown one by one with PdfRenderer, as in EezyDisplayPDFNativeActivity (same views: pdfView,
 * previousPhoto, nextPhoto, pageCurrentCount, footer back/orientation). It has no title bar and
 * no specific processus.
 */
public abstract class EezyDisplayPDFActivity extends EezyDisplayPDFNativeActivity {

	@Override
	protected Integer getTitleBarResourceId() {
		return null;
	}

	@Override
	protected void initTitleBar() {
		// No title bar
	}

	@Override
	protected void initProcessus() {
		// Nothing to do
	}

}
