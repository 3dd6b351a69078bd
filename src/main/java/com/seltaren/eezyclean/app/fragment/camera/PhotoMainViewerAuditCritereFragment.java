/*
 * Shows and deletes the photos attached to one audit criterion. initUI loads the Critere from the
 * id in mPhotoViewBean, and getPhotos and deletePhoto both read that Critere's PHOTO responses
 * through AuditHelper, so initUI must run first. Deleting a photo removes its response row, its
 * File row and the file on disk inside one database transaction.
 */
package com.seltaren.eezyclean.app.fragment.camera;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyPhotoMainViewerFragment;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.CritereResponse;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;
import com.seltaren.eezyclean.database.dao.audit.CritereResponseDAO;
import com.seltaren.eezyclean.enumeration.audit.FormatCritereResponse;
import com.seltaren.eezyclean.helper.AuditHelper;
import com.j256.ormlite.misc.TransactionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PhotoMainViewerAuditCritereFragment extends EezyPhotoMainViewerFragment {
	public static final Logger mLogger = Logger.getLogger(PhotoMainViewerAuditCritereFragment.class);
	/**
	 * Set only by initUI; stays null when the bean carries no id or the lookup fails.
	 */
	private Critere mCritere;

	@Override
	protected void initUI(){
		try {
			if (mPhotoViewBean != null && mPhotoViewBean.getIdObject() != null) {
				mCritere = CritereDAO.getInstance().findById(mPhotoViewBean.getIdObject());
			}
		} catch (DatabaseException e) {
			// A failed lookup is only logged, leaving mCritere as it was.
			mLogger.error("Error during search control", e);
		}
	}


	/** Suppression d'une photo des critères **/
	@Override
	protected void deletePhoto(final File photo) {
		if (photo != null) {
			try {
				final java.io.File lFile = FileHelper.getToUploadFile(photo.getName());
				// If the file on disk is missing or cannot be deleted, no database
				// row is removed.
				if (lFile != null && lFile.exists()){
					CritereResponse response = null;
					List<CritereResponse> listCritereResponse = (List<CritereResponse>) AuditHelper.getCritereResponse(mCritere, FormatCritereResponse.PHOTO);
					// Linear search where the first match wins; compareTo is used so boxed ids are
					// compared by value, not by reference.
					for(int i=0;i<listCritereResponse.size();i++) {
						if (listCritereResponse.get(i).getFile().getIdOnTablet().compareTo(photo.getIdOnTablet()) == 0) {
							response = listCritereResponse.get(i);
							break;
						}
					}
					if (response == null){
						// Thrown here so the first catch logs it with the activity; nothing has
						// been deleted yet.
						throw new PlatformException(82, "response not found");
					}else{
						// A final copy is needed because the anonymous Callable can only capture
						// final locals, and response is reassigned above.
						final CritereResponse result = response;
						// Both deletes run in one transaction, so a failure, including a failure to
						// delete the file on disk afterwards, rolls back both. The
						// response, which holds the file, is removed before the File row.
						TransactionManager.callInTransaction(CritereResponseDAO.getInstance().getDao().getConnectionSource(),
								new Callable<Object>() {
									@Override
									public Object call() throws Exception {
										CritereResponseDAO.getInstance().delete(result);
										FileDAO.getInstance().delete(photo);
										// The disk file is removed last, so a database failure
										// leaves it in place.
										if (!lFile.delete()) {
											throw new java.io.IOException("unable to delete file.");
										}
										return null;
									}
								}
						);
					}
				}
			} catch (PlatformException e) {
				mLogger.error(getActivity(), "error during delete response", e);
			} catch (Exception e) {
				// callInTransaction declares only SQLException, so transaction failures land here
				// and are wrapped with code 80 around the cause.
				PlatformException pe = new PlatformException(80, "unable to delete response.", e);
				mLogger.error("unable to delete response.", pe);
			}
		}
	}

	/**  Récupération des photos des critères **/
	@Override
	protected List<File> getPhotos() {
		try{
			List<File> listFiles = new ArrayList<>();
			List<CritereResponse> reponses = (List<CritereResponse>) AuditHelper.getCritereResponse(mCritere, FormatCritereResponse.PHOTO);
			// A null response list yields an empty list.
			if (reponses != null) {
				for (CritereResponse reponse : reponses) {
					listFiles.add(reponse.getFile());
				}
			}
			return listFiles;
		} catch (PlatformException e) {
			mLogger.error("Error during search Photos", e);
		}
		// Reached only after a PlatformException, so callers get null here rather than an empty
		// list.
		return null;

	}

}
