/*
 * Creates and removes files on disk for controls, together with the File entities that describe
 * them. Each file is placed through FileHelper.getToUploadFile at a name of the form prefix,
 * control idOnTablet, separator, then lowercased type, "_", uuid and ".jpg", where the prefix
 * depends on the control's class. Its hash is computed from the bytes at that path. createFile
 * also sets a validation state from the site's sensitivity and its employees' permissions. The
 * entities are returned unsaved, and saving them is up to the caller.
 */
package com.seltaren.eezyclean.helper;

import android.graphics.Bitmap;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.BitmapHelper;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.helper.HashHelper;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.enumeration.EnumFileStatus;
import com.seltaren.eezyclean.enumeration.EnumFileType;
import com.seltaren.eezyclean.enumeration.EnumPermission;
import com.google.common.io.Files;

import java.util.List;

public final class DataFileHelper {

	/**
	 * create signature file
	 * @param abstractControl
	 * @param bitmap
	 * @throws PlatformException
	 */
	public static File createSignatureFile(AbstractControl abstractControl, Bitmap bitmap) throws PlatformException {	
		// The name must be set before updateSignatureFile, which resolves the disk path from it.
		// Signatures are always NO_VALIDATION whatever the site. Any failure, including an unknown
		// control class, is wrapped in a PlatformException.
		try {
			String directory = getPrefixControlDirectoryName(abstractControl);
			
			Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();
			File signatureFile = new File();
			signatureFile.setTablet(tablet);
			signatureFile.setType(EnumFileType.SIGNATURE_CTRLCONT.name());
			signatureFile.setState(EnumFileStatus.NO_VALIDATION.name());
			signatureFile.setName(directory+abstractControl.getIdOnTablet()+java.io.File.separator+getFileName(signatureFile));
			return updateSignatureFile(signatureFile, bitmap);
		} catch(Exception e) {
			throw new PlatformException(1, "Error during save signature", e);
		}
	}
	
	/**
	 * write the bitmap into the signature file and update its hash
	 * @param signatureFile
	 * @param bitmap
	 * @throws PlatformException
	 */
	public static File updateSignatureFile(File signatureFile, Bitmap bitmap) throws PlatformException {	
		try {
			// Overwrites whatever is at that name and recomputes the hash, so the same method can
			// refresh an existing signature.
			java.io.File signature = FileHelper.getToUploadFile(signatureFile.getName());
			Files.write(BitmapHelper.getBitmapAsByteArray(bitmap,true), signature);
			signatureFile.setHash(HashHelper.hashFile(HashHelper.EnumHashAlgo.REQUEST_ALGO_HMAC_SHA2, signature));
			return signatureFile;
		} catch(Exception e) {
			throw new PlatformException(1, "Error during save signature", e);
		}
	}
	
	private static String getFileName(File file) {
		// Example: type SIGNATURE_CTRLCONT gives "signature_ctrlcont_" followed by the entity's
		// uuid and ".jpg".
		return file.getType().toLowerCase()+"_"+file.getUuid()+".jpg";
	}

	/**
	 * create File in directory controlId
	 * @param abstractControl
	 * @param enumFileType
	 * @param file
	 * @return the data file describing the moved file
	 * @throws PlatformException
	 */
	public static File createFile(AbstractControl abstractControl, EnumFileType enumFileType, java.io.File file) throws PlatformException {	
		
		try {
			String directory = getPrefixControlDirectoryName(abstractControl);
			Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();
			// The site is reloaded by id so that isSensitive can be read.
			Site site = SiteDAO.getInstance().findById(tablet.getSite().getId());
			File dataFile = new File();
			dataFile.setTablet(tablet);
			dataFile.setType(enumFileType.name());
			String fileName = directory+abstractControl.getIdOnTablet()+java.io.File.separator+getFileName(dataFile);
			dataFile.setName(fileName);
			
			// validation is needed on sensitive sites having employees with the validation permission
			List<Permission> permissions = PermissionDAO.getInstance().findByCode(EnumPermission.SECURITY_VALIDATION.name());
			boolean hasPermission = false;
			if(!permissions.isEmpty()) {
				hasPermission = !EmployeeDAO.getInstance().findFor(permissions, site).isEmpty();
			}
			
			// Example: a sensitive site with no employee holding that permission gets
			// NO_VALIDATION; only a sensitive site with at least one such employee gets
			// TO_VALIDATE.
			if(site.isSensitive() && hasPermission) {
				dataFile.setState(EnumFileStatus.TO_VALIDATE.name());
			} else {
				dataFile.setState(EnumFileStatus.NO_VALIDATION.name());
			}
			
			java.io.File destinationFile = FileHelper.getToUploadFile(fileName);
			// The source is moved, not copied, so it no longer exists at its old path, and the
			// hash is taken from the destination.
			Files.move(file, destinationFile);
			dataFile.setHash(HashHelper.hashFile(HashHelper.EnumHashAlgo.REQUEST_ALGO_HMAC_SHA2, destinationFile));
			return dataFile;
		} catch(Exception e) {
			throw new PlatformException(1, "Error during save signature", e);
		}
	}
	
	/**
	 * Returns false without error only when no path is resolved. Otherwise it tries deletion twice
	 * and throws if both attempts return false, which includes a file that does not exist.
	 */
	public static boolean deleteDataFile(File file) throws PlatformException {
		java.io.File fileToDelete = FileHelper.getToUploadFile(file.getName());
		boolean deleteFile= false;
		if(fileToDelete != null) {
			deleteFile = fileToDelete.delete();
			if(!deleteFile) {
				deleteFile = fileToDelete.delete();
			}
			if(!deleteFile) {
				throw new PlatformException(1, "Error during delete file");
			}
		}
		return deleteFile;
	}
	
	/**
	 * get the directory prefix for the files of a control
	 * @param abstractControl
	 * @return the prefix matching the type of control
	 * @throws PlatformException
	 */
	private static String getPrefixControlDirectoryName(AbstractControl abstractControl) throws PlatformException {	
		String directory; 
		if(abstractControl instanceof ControleContradictoire) {
			directory = "ctrlcont_";
		}
		else if(abstractControl instanceof Evaluation) {
			directory = "evaluation_";
		}
		else if(abstractControl instanceof DeclarationMensuelle) {
			directory = "decl_mensuelle_";
		}
		else if(abstractControl instanceof DeclarationQuotidienne) {
			directory = "decl_quotidienne_";
		}
		else if(abstractControl instanceof Declaration) {
			directory = "declaration_";
		}
		else if(abstractControl instanceof Audit) {
			directory = "audit_";
		}
		else if(abstractControl instanceof AuditPeriodiciteElement) {
			directory = "audit_periodicite_";
		}
		else {
			throw new PlatformException(70, "No prefix for control directory"); 
		}
		return directory;
	}

	/**
	 * Counts File rows in any of the three validation states.
	 */
	public static long countFileToValidate() throws DatabaseException {
		return FileDAO.getInstance().countToValidate(new String[]{EnumFileStatus.TO_VALIDATE.name(), EnumFileStatus.TO_VALIDATE_REFUSED.name(), EnumFileStatus.TO_VALIDATE_VALIDATED.name()});
	}
}
