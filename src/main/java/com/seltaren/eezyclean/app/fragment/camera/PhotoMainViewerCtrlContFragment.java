/*
 * Lists and deletes the photo responses of one ElementCritereEvaluation. initUI fetches that
 * evaluation by the id in mPhotoViewBean, and getPhotos and deletePhoto then ask
 * ControlContradictoireHelper for its PHOTO-format ElementResponse list, so both depend on initUI
 * having run. A delete drops the ElementResponse row, then the File row, then the disk file, all
 * within one transaction on the ElementResponse connection source.
 */
package com.seltaren.eezyclean.app.fragment.camera;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyPhotoMainViewerFragment;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.ElementResponse;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementResponseDAO;
import com.seltaren.eezyclean.enumeration.ctrlcont.FormatElementResponse;
import com.seltaren.eezyclean.helper.ControlContradictoireHelper;
import com.j256.ormlite.misc.TransactionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PhotoMainViewerCtrlContFragment extends EezyPhotoMainViewerFragment {
	public static final Logger mLogger = Logger.getLogger(PhotoMainViewerCtrlContFragment.class);
	/**
	 * Shared by both photo methods; null until initUI finds a record, and left null if the id is
	 * missing or the query fails.
	 */
	private ElementCritereEvaluation mElementCritereEvaluation;

	@Override
	protected void initUI(){
		try {
			if (mPhotoViewBean != null && mPhotoViewBean.getIdObject() != null) {
				mElementCritereEvaluation = ElementCritereEvaluationDAO.getInstance().findById(mPhotoViewBean.getIdObject());
			}
		} catch (DatabaseException e) {
			mLogger.error("Error during search control", e);
		}
	}


	/** Suppression d'une photo des contrôles**/
	@Override
	protected void deletePhoto(final File photo) {
		if (photo != null) {
			try {
				final java.io.File lFile = FileHelper.getToUploadFile(photo.getName());
				// If the file on disk is missing or cannot be deleted, the database rows are left
				// as they are.
				if (lFile != null && lFile.exists()){
					ElementResponse response = null;
					// Unchecked cast of the helper result; a null list here makes size() throw,
					// which the general catch logs under code 80.
					List<ElementResponse> listElementResponse = (List<ElementResponse>) ControlContradictoireHelper.getResponse(mElementCritereEvaluation, FormatElementResponse.PHOTO);
					for(int i=0;i<listElementResponse.size();i++) {
						// Ids are matched with compareTo == 0 so equal values held in different
						// boxed objects still match; the first match is used.
						if (listElementResponse.get(i).getFile().getIdOnTablet().compareTo(photo.getIdOnTablet()) == 0) {
							response = listElementResponse.get(i);
							break;
						}
					}
					if (response == null){
						// Caught by the PlatformException branch below, before any row or file is
						// touched.
						throw new PlatformException(82, "response not found");
					}else{
						// Copied to a final local so the anonymous Callable can capture it, since
						// response itself is reassigned.
						final ElementResponse result = response;
						// Both deletes run in one transaction, so a failure, including a failure to
						// delete the file on disk afterwards, rolls back both. The
						// response, which holds the file, is removed before the File row.
						TransactionManager.callInTransaction(ElementResponseDAO.getInstance().getDao().getConnectionSource(),
								new Callable<Object>() {
									@Override
									public Object call() throws Exception {
										ElementResponseDAO.getInstance().delete(result);
										FileDAO.getInstance().delete(photo);
										// The disk delete comes after both row deletes, so a
										// database error never removes the file.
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
				// Exceptions from the transaction arrive here because callInTransaction declares
				// only SQLException; the cause is kept inside a code 80 PlatformException.
				PlatformException pe = new PlatformException(80, "unable to delete response.", e);
				mLogger.error("unable to delete response.", pe);
			}
		}
	}

	/**  Récupération des photos des contrôles **/
	@Override
	protected List<File> getPhotos() {
		try{
			List<File> listFiles = new ArrayList<>();
			List<ElementResponse> reponses = (List<ElementResponse>) ControlContradictoireHelper.getResponse(mElementCritereEvaluation, FormatElementResponse.PHOTO);
			// A null list from the helper gives an empty result, not null.
			if (reponses != null) {
				for (ElementResponse reponse : reponses) {
					listFiles.add(reponse.getFile());
				}
			}
			return listFiles;
		} catch (PlatformException e) {
			mLogger.error("Error during search Photos", e);
		}
		// Only a PlatformException from the helper leads here, so null signals a lookup error
		// while an empty list means no photos.
		return null;

	}

}
