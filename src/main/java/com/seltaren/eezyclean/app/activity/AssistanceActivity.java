/*
 * Shows an assistance screen whose one action copies the app's database to external storage and
 * packs that copy into a zip file. initUI sets up the title bar by hand, the export text, the
 * progress bar and the footer back button. Tapping the export text starts ExportTask on a
 * background thread. ExportTask builds both file names from the Environment string resource and
 * the tablet code, copies the database file, zips the copy and deletes the unzipped copy.
 * onPostExecute then shows a toast on success and re-arms the export tap.
 */
package com.seltaren.eezyclean.app.activity;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyActivity;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanApplication;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.database.MultiProductFlavorsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AssistanceActivity extends EezyActivity
{	
	private static final Logger mLogger = Logger.getLogger(AssistanceActivity.class);
	
	private TextView mExportBddTextView;
	private ProgressBar mExportProgressBar;
	
	/**
	 * Format pattern for the plain copy: %1$s takes the Environment string resource and %2$s the
	 * tablet code, so values A and B give backup_eezyclean_A_B.db.
	 */
	private static final String DATABASE_NAME_BACKUP = "backup_eezyclean_%1$s_%2$s.db";
    /**
     * Takes the same two arguments as the .db pattern; the zip with this name is the only backup
     * file left after a successful export.
     */
    private static final String DATABASE_NAME_BACKUP_ZIP = "backup_eezyclean_%1$s_%2$s.zip";
	
	private ImageView mHelpButton;
	
	private View.OnClickListener mGoBackListener = new View.OnClickListener()	{
		@Override
		public void onClick(View v) {
			finish();
		}			
	};
	
	private View.OnClickListener mHelpClickedHandler = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	
	@Override
	protected EezySessionApplication initSessionApplication() {
		return EezyCleanSessionApplication.getInstance();		
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_assistance;
	}

	@Override
	protected Integer getHeaderBarResourceId() {
		return null;
	}

	@Override
	protected Integer getTitleBarResourceId() {
		return null;
	}

	/**
	 * Only the footer bar id is given; the header and title bar ids are null, and initUI instead
	 * sets up titleBarLayout by hand.
	 */
	@Override
	protected Integer getFooterBarViewResourceId() {
		return R.id.footerBarView;
	}

	@Override
	protected void initTitleBar() {}
	
	/**
	 * Hides the help and mandatory icons, paints the title bar green and sets a fixed title, then
	 * wires the export text and makes the footer back button visible and bound to mGoBackListener.
	 */
	@Override
	protected void initUI() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.titleBarLayout);
        TextView title = (TextView) layout.findViewById(R.id.nameTitle);
        ImageView iconTitle = (ImageView) layout.findViewById(R.id.mandatoryTitle);
        mHelpButton = (ImageView) layout.findViewById(R.id.helpTitle);
        
        mHelpButton.setVisibility(View.GONE);
        iconTitle.setVisibility(View.GONE);
        
        layout.setBackgroundColor(ContextCompat.getColor(this, R.color.eezyGreen));
        mHelpButton.setOnClickListener(mHelpClickedHandler);
        
        title.setText("ASSISTANCE");
        
        mExportBddTextView = (TextView) findViewById(R.id.export_bdd);
        mExportBddTextView.setOnClickListener(mExportBddClickedHandler);

        mExportProgressBar = (ProgressBar) findViewById(R.id.progressBar_export);
        // SRC_IN keeps the spinner's shape but fills it with the eezyWhite colour.
        mExportProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.eezyWhite), PorterDuff.Mode.SRC_IN);

		mFooterBar.setNavigationButtonsVisibility(View.VISIBLE);
		mFooterBar.setVisibility(false);
		mFooterBar.getGoBackButton().setVisibility(View.VISIBLE);
		mFooterBar.getGoBackButtonTitle().setText(getString(R.string.footer_button_back));
		mFooterBar.getGoBackButton().setOnClickListener(mGoBackListener);
	}

	@Override
	protected void initProcessus() {
	}

	@Override
	protected void redirectionActivity() {
	}
	
	@Override
	protected void actionOnError() {
	}
	
	private View.OnClickListener mExportBddClickedHandler = new View.OnClickListener()	{
        @Override
        public void onClick(View v) {
            // The export click listener is removed so a second tap cannot start another export
            // while this one runs. It is put back when the export ends (ExportTask.onPostExecute).
            mExportProgressBar.setVisibility(View.VISIBLE);
            mExportBddTextView.setOnClickListener(null);
            // The export runs in the background, so the progress bar shows while it runs.
            new ExportTask().execute();
        }
    };

    /**
     * Runs the export off the UI thread; the result is true only when copying and zipping both
     * finished without an IOException.
     */
    private class ExportTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean done = false;

            // Both names use the same two values, so the .db and .zip files of one export share
            // their environment and tablet-code parts.
            String backupDatabasePath = String.format(DATABASE_NAME_BACKUP,
                    getResources().getString(R.string.Environment),
                    EezyCleanSessionApplication.getInstance().getTabletCode(AssistanceActivity.this));

            String backupZipPath = String.format(DATABASE_NAME_BACKUP_ZIP,
                    getResources().getString(R.string.Environment),
                    EezyCleanSessionApplication.getInstance().getTabletCode(AssistanceActivity.this));

            // Both backup files go to the root of external storage; if it is not writable, the
            // task logs an error with code 72 and returns false.
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite())  {
                File currentDB;

                // With an external database, the live file is looked up at the storage root under
                // the flavor's database name; otherwise the app's private database path is used.
                if(((EezyCleanApplication) getApplication()).isExternalBDD()) {
                    currentDB = new File(sd, MultiProductFlavorsHelper.getDatabaseName());
                }
                else {
                    currentDB = AssistanceActivity.this.getDatabasePath(MultiProductFlavorsHelper.getDatabaseName());
                }

                File backupDB = new File(sd, backupDatabasePath);
                // A missing database is logged with code 72 and leaves done false, so no toast
                // appears.
                if (currentDB.exists()) {
                    try(FileChannel src = new FileInputStream(currentDB).getChannel();
                        FileChannel dst = new FileOutputStream(backupDB).getChannel()) {

                        // Copies the whole file in one call, from position 0 for src.size() bytes;
                        // any older backup is replaced, because FileOutputStream truncates the
                        // file when it opens it.
                        dst.transferFrom(src, 0, src.size());
                        // Closing here flushes the copy before the zip step reads backupDB;
                        // try-with-resources closes the channel again afterwards, and a second
                        // close of a channel does nothing.
                        if(dst != null)
                            dst.close();

                        // An export with the same environment and tablet code writes over the
                        // previous zip.
                        File zipFile = new File(sd, backupZipPath);
                        if (!zipFile.exists())
                            zipFile.createNewFile();

                        try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                             ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
                             FileInputStream fileInput = new FileInputStream(backupDB.getPath())) {
                        // The single entry is named after the .db copy, so unzipping gives back
                        // backup_eezyclean_A_B.db.
                        ZipEntry zipEntry = new ZipEntry(backupDB.getName());

                        zipOutputStream.putNextEntry(zipEntry);
                        int length;
                        byte[] buffer = new byte[2048];

                        // Streams the copy in 2048-byte chunks; read returns -1 at end of file,
                        // which ends the loop.
                        while((length = fileInput.read(buffer)) > 0)
                            zipOutputStream.write(buffer,0,length);

                        fileInput.close();
                        zipOutputStream.closeEntry();
                        zipOutputStream.close();
                        }

                        // Only the zip is kept once packing succeeds. If zipping throws, this line
                        // is skipped and the .db copy stays on storage.
                        backupDB.delete();

                        done = true;
                    } catch (IOException exc) {
                        // Any IOException from copying or zipping is logged with code 72, and the
                        // task returns false.
                        mLogger.error("Le fichier n'existe pas", new PlatformException(72, "Le fichier n'existe pas ", exc));
                    }

                } else {
                    String msg = "DB does not exists: " + currentDB.getAbsolutePath();
                    mLogger.error("DB doesn't exist", new PlatformException(72, msg));
                }
            } else {
                String msg = "Can't write sdcard.";
                mLogger.error("Can't write sdcard.", new PlatformException(72, msg));
            }

            return done;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // Runs on the UI thread. The toast shows only on success, but the click listener and
            // progress bar are reset in every case, so a failed export can be started again.
            if (done)
                Toast.makeText(AssistanceActivity.this, getString(R.string.assistance_export_database_done),Toast.LENGTH_LONG).show();
            mExportBddTextView.setOnClickListener(mExportBddClickedHandler);
            mExportProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
