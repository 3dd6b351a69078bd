/*
 * Registers the tablet with the server on a background task and reports the outcome to the
 * listener inherited from the base dialog. The background step checks connectivity, calls the
 * service with the inherited tablet code and secret, and on success stores the tablet and its site
 * in the session application. The result step maps any failure to a user message, logs it,
 * dismisses the dialog and passes the success flag and message to the listener.
 */
package com.seltaren.eezyclean.app.dialog;

import android.os.AsyncTask;

import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.NetworkException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.NetworkHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;

import java.net.HttpURLConnection;

public class InitTabletDialog extends com.seltaren.eezyandroidlib.fragment.dialog.InitTabletDialog {
	public static final Logger mLogger = Logger.getLogger(InitTabletDialog.class);

	private InitAppTask mInitTask = null;

	public class InitAppTask extends
			AsyncTask<Void, Void, Boolean> {

		/**
		 * Set in the background step and read in onPostExecute; it stays null when the service
		 * returns no tablet without throwing.
		 */
		private Exception error;

		@Override
		protected Boolean doInBackground(Void... params) {
			EezyApplication application = (EezyApplication) getActivity().getApplication();

			boolean ok = false;
			try {
				boolean online = NetworkHelper.isOnline(getActivity().getApplicationContext());
				if (online) {
					Tablet tablet = application.getService().initTablet(mTabletCode, mTabletSecret);
					if (tablet != null) {

						EezyCleanSessionApplication.getInstance().setTablet(tablet);
						EezyCleanSessionApplication.getInstance().setSite(tablet.getSite());
						ok = true;
					}
				} else {
					error = new NetworkException(CodeException.NETWORK_NO_CONNEXION,
							"No Network");
				}
			} catch (Exception ex) {
				// Clears the session tablet before keeping the exception for onPostExecute.
				EezyCleanSessionApplication.getInstance().setTablet(application, null, null);

				error = ex;
			}

			return ok;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			mInitTask = null;

			String msg = "";
			// On success msg stays empty: the listener opens the users screen and starts the services.
			if (!success) {
				// A null error, as when the service returned no tablet, is not a PlatformException
				// and so gets the generic message.
				if (error instanceof PlatformException) {
					PlatformException pe = (PlatformException) error;
					switch (pe.getCodeException()) {
					case CodeException.UI_TABLET_INIT:
						msg = getString(R.string.tablet_error_init);
						break;
					case CodeException.UI_TABLET_ALREADY_INITIALIZED:
						msg = getString(R.string.tablet_already_init);
						break;
					case CodeException.UI_TABLET_ANOTHER_INIT:
						msg = getString(R.string.tablet_another_init);
						break;
					// The code is also compared with HTTP status 401, so an unauthorised response
					// maps to the not-found message.
					case HttpURLConnection.HTTP_UNAUTHORIZED:
						msg = getString(R.string.tablet_not_found_error);
						break;
					case CodeException.NETWORK_NO_CONNEXION:
						msg = getString(R.string.error_no_network);
						break;
					case CodeException.NETWORK_STANDARD:
						msg = getString(R.string.error_failed_to_connect_to_server);
						break;
					default:
						// Codes not listed above are shown by number, so a code of 42 is passed as
						// the format argument of tablet_init_error_with_code.
						msg = getString(R.string.tablet_init_error_with_code, pe.getCodeException());
						break;
					}
				} else {
					msg = getString(R.string.tablet_init_error);
				}

				mLogger.error("Error during init site",
						new PlatformException(CodeException.UI_TABLET_INIT,
								"init tablet error exception", error));
			}

			// Dismissed on both success and failure, before the listener runs.
			getDialog().dismiss();
			mListener.onReturnResult(success, msg);
		}

		@Override
		protected void onCancelled() {
			mInitTask = null;
		}
	}

	@Override
	protected void initAppTask() {
		mInitTask = new InitAppTask();
		mInitTask.execute((Void) null);
	}

	@Override
	protected int getBackgroundColor() {
		return R.color.header_background;
	}

}
