/*
 * Asks the employee already chosen in the session for their secret code and checks it in the
 * background. initUI reads the employee, fills a read-only name field and a password field, and
 * keeps the employee's stored password in hash. Tapping connect hands the typed code and that hash
 * to PasswordAsyncTask, together with the error text and progress indicator it updates. When no
 * hash was loaded, an internet error shows instead. The previous arrow and the header name both
 * return to the users list and close this screen.
 */
package com.seltaren.eezyclean.app.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyActivity;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.widget.EezyIconEditText;
import com.seltaren.eezyandroidlib.widget.IndeterminateProgressView;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.asynctask.PasswordAsyncTask;
import com.seltaren.eezyclean.helper.IntentHelper;

public class IdentificationActivity extends EezyActivity
{
    private static final Logger mLogger = Logger.getLogger(IdentificationActivity.class);
	
    private EezyIconEditText mIdUser;
    private EezyIconEditText mCodeSecret;

    private LinearLayout mConnectUser;
    private TextView mErrorTextView;
    private IndeterminateProgressView mProgressIndicator;

    /**
     * Set in initUI from the employee's password info; while it is null there is nothing to check
     * against, and the connect handler shows the internet error instead.
     */
    private String hash;

    /**
     * Finishing after starting the users list keeps this screen out of the back stack.
     */
    private View.OnClickListener mDisconnectClickedHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(IntentHelper.getUsersIntent(getApplicationContext()));
            finish();
        }
    };

    /**
     * The indicator is shown before the check; on the hash branch it is handed to
     * PasswordAsyncTask along with the error text view.
     */
    private View.OnClickListener mConnectClickedHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mProgressIndicator.setVisibility(View.VISIBLE);

            String password = mCodeSecret.getEditTextView().getText().toString();
            if (hash != null) {
                try {
                    checkPassword(password, hash);
                } catch (PlatformException e) {
                    mLogger.error(getApplicationContext(), e.getMessage(), e);
                }
            } else {
                // With no hash, no task runs, so the indicator is hidden again at once.
                mErrorTextView.setText(getString(R.string.identification_error_internet));
                mErrorTextView.setVisibility(View.VISIBLE);
                mProgressIndicator.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected EezySessionApplication initSessionApplication() {
        return EezyCleanSessionApplication.getInstance();
    }

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_identification;
	}

	@Override
	protected Integer getHeaderBarResourceId() {
        return R.id.headerBarView;
	}

	@Override
	protected Integer getTitleBarResourceId() {
		return null;
	}

	@Override
	protected Integer getFooterBarViewResourceId() {
		return null;
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void initUI() throws PlatformException {
        ImageView disconnect = (ImageView) findViewById(R.id.topBarPrevious);
        mIdUser = (EezyIconEditText) findViewById(R.id.idUser);
        mCodeSecret = (EezyIconEditText) findViewById(R.id.codeSecret);
        mErrorTextView = (TextView) findViewById(R.id.errorTextView);
        mConnectUser = (LinearLayout) findViewById(R.id.connectUser);
        mProgressIndicator = (IndeterminateProgressView) findViewById(R.id.progressIndicator);

        disconnect.setColorFilter(getResources().getColor(R.color.eezyWhite));
        disconnect.setOnClickListener(mDisconnectClickedHandler);

        Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();

        mIdUser.initLayout(R.drawable.agent, null);
        // Shows the user_fullname format of first and last name in upper case; the field is not
        // focusable, so only the code field can be edited.
        mIdUser.setText(getString(R.string.user_fullname, employee.getFirstName(), employee.getLastName()).toUpperCase());
        mIdUser.setFocusable(false);

        mCodeSecret.initLayout(R.drawable.locked, getString(R.string.identification_password));
        mCodeSecret.setInputPassword();

        mConnectUser.setOnClickListener(mConnectClickedHandler);
        mHeaderBar.setName(employee.getFirstName(), employee.getLastName(), mDisconnectClickedHandler);

        hash = employee.getPasswordInfo().getPassword();

        mProgressIndicator.setColorScheme(getResources().getColor(R.color.header_background), getResources().getColor(R.color.eezyWhite));
	}

    @Override
	protected void initProcessus() throws PlatformException {
	}

	@Override
	protected void redirectionActivity() {
	}

    /**
     * The thread pool executor lets this task start without waiting behind other AsyncTasks queued
     * on the default serial executor.
     */
    private void checkPassword(String codeSecret, final String hash) throws PlatformException {
        PasswordAsyncTask passwordAsyncTask = new PasswordAsyncTask(codeSecret, hash, this, mErrorTextView, mProgressIndicator);
        passwordAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

	@Override
	protected void actionOnError() {
	}
}
