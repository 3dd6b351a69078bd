/*
 * Uploads files whose state is in a list the subclass supplies, in batches, while the device is
 * online. The batch size and the failure ceiling come from integer resources. Each file goes
 * through EezyServiceHttp.upload, and the file that call returns is passed to FileDAO.uploaded.
 * Each pass asks FileDAO again how many files are still pending, so the loop ends when none remain
 * or when the failures pass the ceiling.
 */
package com.seltaren.eezyandroidlib.service.intent;

import android.app.IntentService;
import android.content.Intent;

import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.NetworkHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.service.EezyServiceHttp;

import java.util.List;

/**
 * Service to upload files.
 */
public abstract class AbstractUploadService extends IntentService {

    /** The log context. */
    private static final Logger mLogger = Logger.getLogger(AbstractUploadService.class);

    /**
     * Instantiates a new upload service.
     */
    public AbstractUploadService() {
        super("UploadService");
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (NetworkHelper.isOnline(getApplicationContext())) {
            try {
                int limit = getResources().getInteger(R.integer.uploadBatchSize);

                int maxSendError = getResources().getInteger(R.integer.synchroErrorMaxSendUpload);
                int countError = 0;

                EezyApplication application = (EezyApplication) getApplication();
                // The application's service has to be an EezyServiceHttp. Otherwise this cast
                // throws, and the generic catch logs it with UPLOAD_ERROR before any file is sent.
                EezyServiceHttp service = (EezyServiceHttp) application.getService();

                // getFileToUploadStates is called again for both the count and the fetch in each
                // pass. With synchroErrorMaxSendUpload set to 2, new passes keep starting until a
                // third failure has been counted. The batch in progress always finishes.
                while ((FileDAO.getInstance().countToUpload(getFileToUploadStates()) > 0) && (countError <= maxSendError)) {
                    List<File> files = FileDAO.getInstance().findToUploadWithLimit(limit, getFileToUploadStates());

                    for (File file : files) {
                        mLogger.debug("File to upload : " + file.getName());

                        try {
                            File uploadedFile = service.upload(file);
                            // The file that upload returned, not the local one, is handed to
                            // uploaded. If upload throws, uploaded is skipped and the failure
                            // counts toward the ceiling.
                            FileDAO.getInstance().uploaded(uploadedFile);

                            mLogger.debug("file : " + file.getName() + " of bean " + file.getId() + " is downloaded.");
                        } catch (PlatformException e) {
                            countError++;
                            mLogger.error("Problem during the file of bean : " + file.getId(), e);
                        } catch (Exception e) {
                            countError++;
                            mLogger.error("Problem during the file of bean : " + file.getId(), new PlatformException(CodeException.UPLOAD_ERROR, "Problem during the upload of file of bean : " + file.getId(), e));
                        }
                    }
                }
            } catch (PlatformException e) {
                mLogger.error("Error during upload files.", e);
            } catch (Exception e) {
                mLogger.error("Error during upload files.", new PlatformException(CodeException.UPLOAD_ERROR, "Error during upload file", e));
            }
        }
    }

    /**
     * The states returned here are passed to both countToUpload and findToUploadWithLimit, so the
     * count and the fetch filter on the same states.
     */
    protected abstract String[] getFileToUploadStates();
}
