/*
 * Builds and saves audits and the answers to their criteria for the control held in the session.
 * createAudit gets an unsaved Audit tree from generateAudit, made of periodicity elements,
 * chapters, shared evaluation groups, themes and criteria. It then writes the tree in one
 * transaction, parents before children, and createAuditPeriodiciteElement runs this for a bean and
 * reads back the matching element row. getCritereResponse and createOrUpdateResponse check the
 * criterion's format against the requested response format, and they read the employee and the
 * current audit periodicity element or audit from EezyCleanSessionApplication. reinit and
 * deleteResponse remove responses, and the remaining methods wrap entities as beans or gather and
 * count ongoing controls from two DAOs.
 */
package com.seltaren.eezyclean.helper;

import android.app.Fragment;
import android.os.Bundle;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.app.bean.PeriodiciteElementAuditBean;
import com.seltaren.eezyclean.app.bean.YearAuditBean;
import com.seltaren.eezyclean.app.fragment.audit.CritereResponseEvalFragment;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.AuditTypeCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.CritereResponse;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.bean.audit.audited.CritereEvaluation;
import com.seltaren.eezyclean.bean.audit.audited.Periodicite;
import com.seltaren.eezyclean.bean.audit.audited.PeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.audit.audited.TypeChapitre;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritere;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.audited.TypeTheme;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.database.dao.audit.AuditCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditPeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditTypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.ChapitreDAO;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;
import com.seltaren.eezyclean.database.dao.audit.CritereResponseDAO;
import com.seltaren.eezyclean.database.dao.audit.ThemeDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeChapitreDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeCritereDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeThemeDAO;
import com.seltaren.eezyclean.enumeration.EnumFileType;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.seltaren.eezyclean.enumeration.audit.FormatCritere;
import com.seltaren.eezyclean.enumeration.audit.FormatCritereResponse;
import com.j256.ormlite.misc.TransactionManager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Audit Helper.
 * 
 */
public final class AuditHelper {

	/**
	 * Used by getSizePhotoCritere, which logs a failed photo lookup here instead of rethrowing it.
	 */
	public static final Logger mLogger = Logger.getLogger(AuditHelper.class);

	/**
	 * Get the Critere fragment (sample).
	 * 
	 * @param critere The critere.
	 * @param title The title.
	 * @return The Critere fragment (sample).
	 */
	public static Fragment getFragmentForCritere(Critere critere, String title) throws PlatformException {
		// The criterion and the title travel in the fragment's argument Bundle under the keys
		// "critereArgument" and "titleArgument", so any code reading these arguments must use the
		// same keys.
		Fragment sampleFragment = new CritereResponseEvalFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("critereArgument", critere);
		arguments.putString("titleArgument", title);
		sampleFragment.setArguments(arguments);
		return sampleFragment;
	}

	/**
	 * Find or create the audit periodicie element.
	 * 
	 * @param periodicieElement The periodicite elment audit bean.
	 * @param year The year of the audit.
	 * @return The audit periodicite element.
	 * @throws PlatformException If an error occur.
	 */
	public static AuditPeriodiciteElement createAuditPeriodiciteElement(PeriodiciteElementAuditBean periodicieElement, YearAuditBean year) throws PlatformException {
		// Only beans of type PERIODICITE_ELEMENT are accepted, and any other type fails before
		// anything is written. The cast below relies on toData returning a PeriodiciteElement for
		// this type.
		if (periodicieElement.getType().compareTo(PeriodiciteElementAuditBean.TypePeriodiciteElement.PERIODICITE_ELEMENT) == 0) {
			PeriodiciteElement element = (PeriodiciteElement) periodicieElement.toData();
			// A whole new audit is generated and saved for the session's audit type, so each call
			// adds another audit rather than reusing one.
			Audit audit = createAudit(element, year);
			// Reads back the saved row linking the new audit to the chosen element, which is the
			// one generateAudit marked EN_COURS.
			return AuditPeriodiciteElementDAO.getInstance().findByAuditAndPeriodiciteElement(audit, element);
		} else {
			throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "periodiciteElement must be PeriodiciteElement");
		}
	}

	/**
	 * Create the Audit.
	 * 
	 * 
	 * @param periodicieElement The periodicie element.
	 * @param year The year of the audit.
	 * @throws PlatformException If any platform error occur.
	 * @return The created audit.
	 */
	public static Audit createAudit(PeriodiciteElement periodicieElement, YearAuditBean year) throws PlatformException {
		// The session's control type is cast to TypeAudit, so a session holding another kind of
		// control type fails here. The tree is built with DAO reads only, before and outside the
		// transaction below.
		final Audit audit = AuditHelper.generateAudit((TypeAudit) EezyCleanSessionApplication.getInstance().getTypeControl(), periodicieElement);

		// The id of the year bean becomes the audit's year number.
		audit.setYear(year.getId().intValue());

		try {
			// All writes below share one transaction, so a failure on any chapter, theme or
			// criterion rolls back the audit too. The audit is written first, and each child
			// collection is written after the parent it references.
			TransactionManager.callInTransaction(AuditDAO.getInstance().getDao().getConnectionSource(), new Callable<Audit>() {
				@Override
				public Audit call() throws Exception {
					AuditDAO.getInstance().createOrUpdate(audit);
					// Audit Periodicite Element
					Collection<AuditPeriodiciteElement> auditPeriodiciteElements = audit.getAuditPeriodiciteElements();
					if (auditPeriodiciteElements != null && !auditPeriodiciteElements.isEmpty()) {
						for (AuditPeriodiciteElement auditPeriodiciteElement : auditPeriodiciteElements) {
							AuditPeriodiciteElementDAO.getInstance().createOrUpdate(auditPeriodiciteElement);
						}
					}
					// Audit Type Critere Evaluation
					Collection<AuditTypeCritereEvaluation> auditTypeCritereEvaluations = audit.getAuditTypeCritereEvaluations();
					if (auditTypeCritereEvaluations != null && !auditTypeCritereEvaluations.isEmpty()) {
						for (AuditTypeCritereEvaluation auditTypeCritereEvaluation : auditTypeCritereEvaluations) {
							AuditTypeCritereEvaluationDAO.getInstance().createOrUpdate(auditTypeCritereEvaluation);
							// Each evaluation group is written before the criterion evaluations
							// that belong to it.
							for (AuditCritereEvaluation auditCritereEvaluation : auditTypeCritereEvaluation.getEvaluations()) {
								AuditCritereEvaluationDAO.getInstance().createOrUpdate(auditCritereEvaluation);
							}
						}
					}
					// Chapitre
					Collection<Chapitre> chapitres = audit.getChapitres();
					if (chapitres != null && !chapitres.isEmpty()) {
						for (Chapitre chapitre : chapitres) {
							ChapitreDAO.getInstance().createOrUpdate(chapitre);
							// Theme
							Collection<Theme> themes = chapitre.getThemes();
							if (themes != null && !themes.isEmpty()) {
								for (Theme theme : themes) {
									ThemeDAO.getInstance().createOrUpdate(theme);
									// Critere
									Collection<Critere> criteres = theme.getCriteres();
									if (criteres != null && !criteres.isEmpty()) {
										for (Critere critere : criteres) {
											CritereDAO.getInstance().createOrUpdate(critere);
										}
									}
								}
							}
						}
					}
					// The value returned by callInTransaction is not used, and the method returns
					// the same audit instance after the commit.
					return audit;
				}
			});
		} catch (SQLException e) {
			// An SQLException from any write is reported as a DatabaseException with the
			// create-or-update code.
			throw new DatabaseException(CodeException.DATABASE_CREATE_OR_UPDATE, "Error during create or update critere response", e);
		}

		return audit;
	}

	/**
	 * Generate the audit.
	 * 
	 * @param type the type of control.
	 * @param periodicieElement The periodicie element.
	 * @return The audit.
	 * @throws DatabaseException If the database process fail. 
	 */
	private static Audit generateAudit(TypeAudit type, PeriodiciteElement periodicieElement) throws DatabaseException {
		// Builds the complete audit tree in memory without writing anything, and createAudit saves
		// it afterwards. The periodicity is reloaded by id so that its label and full element list
		// are available.
		Audit audit = new Audit(type);
		// Periodicite
		Periodicite periodicite = PeriodiciteDAO.getInstance().findById(type.getPeriodicite().getId());
		audit.setPeriodiciteLabel(periodicite.getLabel());
		// Tablet, site and employee
		Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();
		Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
		audit.setController(employee);
		audit.setTablet(tablet);
		// The element rows below reuse the same employee, tablet and site, so they match the
		// audit's own values.
		audit.setSite(tablet.getSite());
		// Periodicite Element
		if (periodicieElement != null) {
			// One AuditPeriodiciteElement is created for every element of the periodicity, not
			// just the chosen one, and only the element equal to the argument is set to EN_COURS.
			// The others keep their constructor state. For example, twelve monthly elements with
			// March chosen give twelve rows, one EN_COURS. A null argument creates no element rows
			// at all.
			for (PeriodiciteElement element : periodicite.getPeriodiciteElements()) {
				AuditPeriodiciteElement auditPeriodiciteElement = new AuditPeriodiciteElement(audit, element);
				auditPeriodiciteElement.setController(employee);
				auditPeriodiciteElement.setTablet(tablet);
				auditPeriodiciteElement.setSite(tablet.getSite());
				if (element.equals(periodicieElement)) {
					auditPeriodiciteElement.setState(AuditState.EN_COURS);
				}
				audit.getAuditPeriodiciteElements().add(auditPeriodiciteElement);
			}
		}
		// Chapitre
		List<TypeChapitre> typeChapitres = TypeChapitreDAO.getInstance().findByTypeAudit(type);
		if (typeChapitres != null && typeChapitres.size() > 0) {
			for (TypeChapitre typeChapitre : typeChapitres) {
				Chapitre chapitre = new Chapitre(typeChapitre, audit);
				// Type Critere Evaluation
				TypeCritereEvaluation typeCritereEvaluation = TypeCritereEvaluationDAO.getInstance().findById(typeChapitre.getTypeCritereEvaluation().getId());
				// Audit Type Evaluation Critere
				AuditTypeCritereEvaluation auditTypeCritereEvaluation = null;
				// Evaluation groups are shared between chapters, and a linear search by
				// evaluation-type id finds one this audit already holds. For example, if chapters
				// A and B both use evaluation type 7, A creates the group with its
				// CritereEvaluation entries and B reuses it, so the audit holds a single group for
				// type 7.
				for (AuditTypeCritereEvaluation evaluation : audit.getAuditTypeCritereEvaluations()) {
					if (evaluation.getTypeCritereEvaluation().getId().compareTo(typeCritereEvaluation.getId()) == 0) {
						auditTypeCritereEvaluation = evaluation;
						break;
					}
				}
				if (auditTypeCritereEvaluation == null) {
					// A new group gets one AuditCritereEvaluation per CritereEvaluation of its
					// type and is registered on the audit, so later chapters of the same type find
					// it.
					auditTypeCritereEvaluation = new AuditTypeCritereEvaluation(typeCritereEvaluation, audit);
					// Audit Critere Evaluation
					for (CritereEvaluation critereEvaluation : typeCritereEvaluation.getCritereEvaluations()) {
						AuditCritereEvaluation auditCritereEvaluation = new AuditCritereEvaluation(critereEvaluation, auditTypeCritereEvaluation);
						auditTypeCritereEvaluation.getEvaluations().add(auditCritereEvaluation);
					}
					// Add audit type critere evaluation to audit
					audit.getAuditTypeCritereEvaluations().add(auditTypeCritereEvaluation);
				}
				chapitre.setAuditTypeCritereEvaluation(auditTypeCritereEvaluation);
				// Theme
				List<TypeTheme> typeThemes = TypeThemeDAO.getInstance().findByTypeChapitre(typeChapitre);
				if (typeThemes != null && typeThemes.size() > 0) {
					for (TypeTheme typeTheme : typeThemes) {
						Theme theme = new Theme(typeTheme, chapitre);
						// Critere
						List<TypeCritere> typeCriteres = TypeCritereDAO.getInstance().findByTypeTheme(typeTheme);
						if (typeCriteres != null && typeCriteres.size() > 0) {
							for (TypeCritere typeCritere : typeCriteres) {
								Critere critere = new Critere(typeCritere, theme);
								theme.getCriteres().add(critere);
							}
						}
						chapitre.getThemes().add(theme);
					}
				}
				// Add chapitre to audit
				audit.getChapitres().add(chapitre);
			}
		}
		return audit;
	}
	
	/**
	 * Delete all responses and update Audit Periodicite Element.
	 * 
	 * @param auditPeriodiciteElement The Audit Periodicite Element.
	 */
	public static AuditPeriodiciteElement reinit(final AuditPeriodiciteElement auditPeriodiciteElement) throws PlatformException {
		
		// Stays null only if the transaction throws, and in that case the method throws instead of
		// returning it.
		AuditPeriodiciteElement updatedAuditPeriodiciteElement = null;

		try {
			// Inside one transaction, the responses are read using the given element, then the
			// element is reloaded by id, reset to A_TRAITER and saved, and then the responses are
			// deleted. The method returns the object from findById, so callers should use the
			// return value rather than the argument. Unlike deleteResponse, no photo file on disk
			// or File row is removed here.
			updatedAuditPeriodiciteElement = TransactionManager.callInTransaction(AuditPeriodiciteElementDAO.getInstance().getDao().getConnectionSource(), new Callable<AuditPeriodiciteElement>() {
				public AuditPeriodiciteElement call() throws Exception {
					
					List<CritereResponse> responses = CritereResponseDAO.getInstance().findByAuditPeriodiciteElement(auditPeriodiciteElement);
										
					AuditPeriodiciteElement periodiciteElement = AuditPeriodiciteElementDAO.getInstance().findById(auditPeriodiciteElement.getId());
					periodiciteElement.setState(AuditState.A_TRAITER);
					AuditPeriodiciteElementDAO.getInstance().createOrUpdate(periodiciteElement);
					
					CritereResponseDAO.getInstance().delete(responses);
					
					return periodiciteElement;
				}
			});
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_CREATE_OR_UPDATE, "Error during create or update critere response", e);
		}
		
		return updatedAuditPeriodiciteElement;
	}

	/**
	 * Get the critere response manage by format.
	 * 
	 * @param critere The critere data. (Cannot be null)
	 * @param formatReponse The response format. (Cannot be null)
	 * @return The object with type response.
	 */
	public static Object getCritereResponse(Critere critere, FormatCritereResponse formatReponse) throws PlatformException {
		FormatCritere formatCritere = critere.getFormat();
		Object robject = null;
		// The query is limited to the session's current audit periodicity element and runs before
		// the format checks, so a rejected combination still costs a database read.
		AuditPeriodiciteElement auditPeriodiciteElement = EezyCleanSessionApplication.getInstance().getAuditPeriodiciteElement();
		List<CritereResponse> responses = CritereResponseDAO.getInstance().findByCritereAndFormatAndPeriodiciteElement(critere, formatReponse,
				auditPeriodiciteElement);
		// The result depends on the format. TEXT gives the first CritereResponse, PHOTO gives the
		// whole list, and null means nothing is stored. An EVALUATION request or a criterion
		// without a format falls through to the first response, if any. For example, a TEXT_PHOTO
		// criterion with three saved photos gives a list of three for PHOTO and the first text
		// response for TEXT.
		if (formatCritere != null && !formatReponse.equals(FormatCritereResponse.EVALUATION)) {
			switch (formatCritere) {
			case TEXT:
				if (formatReponse.equals(FormatCritereResponse.TEXT)) {
					if (!responses.isEmpty()) {
						robject = responses.get(0);
					}
				} else {
					// A TEXT criterion accepts only TEXT requests, so a PHOTO request is rejected
					// here.
					throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The type of response must be an TEXT.");
				}
				break;
			case PHOTO:
				if (formatReponse.equals(FormatCritereResponse.PHOTO)) {
					if (!responses.isEmpty()) {
						robject = responses;
					}
				} else {
					throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The type of response must be an PHOTO.");
				}
				break;
			case TEXT_PHOTO:
				if (formatReponse.equals(FormatCritereResponse.TEXT) || formatReponse.equals(FormatCritereResponse.PHOTO)) {
					if (!responses.isEmpty()) {
						if (formatReponse.equals(FormatCritereResponse.TEXT)) {
							robject = responses.get(0);
						} else if (formatReponse.equals(FormatCritereResponse.PHOTO)) {
							robject = responses;
						}
					}
				} else {
					throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The type of response must be an TEXT or PHOTO.");
				}
				break;
			default:
				// Any criterion format not listed above is rejected.
				throw new PlatformException(56, "The format of critere is unmanaged.");
			}
		} else if (!responses.isEmpty()) {
			robject = responses.get(0);
		}
		return robject;
	}

	/**
	 * Update or create a critere response.
	 * 
	 * @param critere The critere.
	 * @param existingResponse The existing response, or null to look it up or create it.
	 * @param formatReponse The response format.
	 * @param response The response.
	 * @throws PlatformException If an platform error occurs.
	 */
	public static CritereResponse createOrUpdateResponse(Critere critere, CritereResponse existingResponse, FormatCritereResponse formatReponse, Object response) throws PlatformException, SQLException {
		// A null answer is rejected before any session state or database is read.
		if (response == null) {
			throw new PlatformException(CodeException.UI_NOT_NULL,
					"The response can't be null for critere " + critere.getIdOnTablet());
		}
		
		FormatCritere formatCritere = critere.getFormat();
		Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
		// The connected employee is required because every saved response records its author.
		if (employee == null) {
			throw new PlatformException(50, "No user is connected");
		}
		
		CritereResponse singleCritereResponse = null;
		
		AuditPeriodiciteElement auditPeriodiciteElement = EezyCleanSessionApplication.getInstance().getAuditPeriodiciteElement();
		// Photo files are attached to the current audit periodicity element when the session has
		// one, and otherwise to the session's audit.
		AbstractControl control = auditPeriodiciteElement;
		if(auditPeriodiciteElement == null) {
			control = EezyCleanSessionApplication.getInstance().getAudit();
		}
		
		// A TEXT answer is cast to String, and a PHOTO answer must be a File. An EVALUATION
		// request, or a criterion without a format, takes the else branch, where the answer is
		// cast to AuditCritereEvaluation. A wrong object type for TEXT or EVALUATION surfaces as a
		// ClassCastException rather than a PlatformException.
		if (formatCritere != null && !formatReponse.equals(FormatCritereResponse.EVALUATION)) {
			switch (formatCritere) {
			case TEXT:
				if (formatReponse.equals(FormatCritereResponse.TEXT)) {
					// Text reuses the given response or the first stored one found by
					// getSingleCritereResponse, so saving text twice updates one row.
					singleCritereResponse = getSingleCritereResponse(existingResponse, critere, formatReponse, auditPeriodiciteElement);
					singleCritereResponse.setResponseText((String) response);
				} else {
					throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The type of response must be an TEXT.");
				}
				break;
			case PHOTO:
				if (formatReponse.equals(FormatCritereResponse.PHOTO)) {
					// Save photos
					if (response instanceof File) {
						// For photos, a null existingResponse always yields a new response, so
						// each added photo becomes its own response and the list in
						// getCritereResponse grows by one.
						singleCritereResponse  = AuditHelper.createPhotoResponse(control, critere, existingResponse, (File) response);
					} else {
						throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The response must be of type byte[] for type PHOTO");
					}
				} else {
					throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The type of response must be an PHOTO.");
				}
				break;
			case TEXT_PHOTO:
				if (!formatReponse.equals(FormatCritereResponse.TEXT) && !formatReponse.equals(FormatCritereResponse.PHOTO)) {
					throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The type of response must be an TEXT or PHOTO.");
				}
				if (formatReponse.equals(FormatCritereResponse.TEXT)) {
					singleCritereResponse = getSingleCritereResponse(existingResponse, critere, formatReponse, auditPeriodiciteElement);
					singleCritereResponse.setResponseText((String) response);
				} else if (formatReponse.equals(FormatCritereResponse.PHOTO)) {
					if (response instanceof File) {
						singleCritereResponse = AuditHelper.createPhotoResponse(control, critere, existingResponse, (File) response);
					} else {
						throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The response must be of type byte[] for type PHOTO");
					}
				} else {
					throw new PlatformException(56, "The format of response is unmanaged.");
				}
				break;
			default:
				throw new PlatformException(56, "The format of critere is unmanaged.");
			}
		} else {
			singleCritereResponse = getSingleCritereResponse(existingResponse, critere, formatReponse, auditPeriodiciteElement);
			singleCritereResponse.setAuditCritereEvaluation((AuditCritereEvaluation) response);
		}
		// The author is overwritten on every save with the current employee, even when an existing
		// response is updated.
		singleCritereResponse.setAuteur(employee);
		// Without a current periodicity element the response keeps whatever element link it
		// already had.
		if (auditPeriodiciteElement != null) {
			singleCritereResponse.setAuditPeriodiciteElement(auditPeriodiciteElement);
		}
		
		final CritereResponse critereResponseFinal = singleCritereResponse;
		
		// The File row is written before the response that references it, and both writes commit
		// or roll back together. An SQLException from this transaction propagates unchanged to the
		// caller.
		TransactionManager.callInTransaction(CritereResponseDAO.getInstance().getDao().getConnectionSource(), new Callable<Object>() {
			public Object call() throws Exception {
				if(critereResponseFinal.getFile() != null) {
					FileDAO.getInstance().createOrUpdate(critereResponseFinal.getFile());
				}
				
				CritereResponseDAO.getInstance().getDao().createOrUpdate(critereResponseFinal);
				
				return null;
			}
		});
		
		return singleCritereResponse;
	}

	/**
	 * Attach the photo file to the response, creating the response if needed.
	 * 
	 * @param file The file.
	 * @param response The response.
	 * @return The critere response.
	 */
	private static CritereResponse createPhotoResponse(AbstractControl control, Critere critere, CritereResponse response, File file) throws PlatformException, SQLException {

		// A new photo response is stamped with the current time, and an existing one keeps its
		// creation date but gets its file replaced.
		if (response == null) {
			response = new CritereResponse(critere, FormatCritereResponse.PHOTO);
			response.setCreationDate(new GregorianCalendar().getTime());
		}
		
		// The file entity is built for the given control with type PHOTO_ELEMENT_AUDIT, and it is
		// written later by the transaction in createOrUpdateResponse.
		com.seltaren.eezyandroidlib.entity.File data = DataFileHelper.createFile(control, EnumFileType.PHOTO_ELEMENT_AUDIT, file);
		response.setFile(data);
		return response;
	}
	
	/**
	 * Delete the CritereResponse.
	 * 
	 * @param elementResponse The CritereResponse.
	 */
	public static void deleteResponse(final CritereResponse elementResponse) throws SQLException {
		final com.seltaren.eezyandroidlib.entity.File photo = elementResponse.getFile();
		boolean fileDeleted = false;
		
		// The file on disk is deleted first, outside the transaction, and its name is resolved
		// through FileHelper.getToUploadFile.
		if(photo != null) {
			File toUploadFile = FileHelper.getToUploadFile(photo.getName());
			if(toUploadFile != null && toUploadFile.exists()) {
				fileDeleted = toUploadFile.delete();
			}
		}
		
		final boolean fileDeletedFinal = fileDeleted;
		
		TransactionManager.callInTransaction(CritereResponseDAO.getInstance().getDao().getConnectionSource(), new Callable<Object>() {
			public Object call() throws Exception {
				// The File row is deleted only when the disk file existed and was deleted. If it
				// was missing or could not be deleted, the row stays while the response row is
				// still deleted.
				if(fileDeletedFinal) {
					FileDAO.getInstance().delete(photo);
				}
				
				CritereResponseDAO.getInstance().delete(elementResponse);
				
				return null;
			}
		});
	}
	
	/**
	 * Create list beans by list entity.
	 * 
	 * @param list The list entities.
	 * @return The list beans.
	 */	
	public static List<PeriodiciteElementAuditBean> getPeriodiciteElementBeansByAuditPeriodiciteElement(List<AuditPeriodiciteElement> list) {
		// A null input gives an empty list, never null, and the input order is kept.
		List<PeriodiciteElementAuditBean> beans = new ArrayList<PeriodiciteElementAuditBean>();
		
		if(list != null) {
			for (AuditPeriodiciteElement element: list) {
				beans.add(new PeriodiciteElementAuditBean(element));
			}
		}
		
		return beans;
	}
	
	/**
	 * Create list beans by list entity.
	 * 
	 * @param list The list entities.
	 * @return The list beans.
	 */	
	public static List<PeriodiciteElementAuditBean> getPeriodiciteElementBeansByPeriodiciteElement(List<PeriodiciteElement> list) {
		// A null input gives an empty list, never null, and the input order is kept.
		List<PeriodiciteElementAuditBean> beans = new ArrayList<PeriodiciteElementAuditBean>();
		
		if(list != null) {
			for (PeriodiciteElement element: list) {
				beans.add(new PeriodiciteElementAuditBean(element));
			}
		}
		
		return beans;
	}
	
	public static List<AbstractControl> getOnGoingAudit(Processus processus, List<Permission> permissions, AuditState... states) throws DatabaseException {
		// Controls from periodicity elements come first, followed by the unexpected audits from
		// AuditDAO. Both queries get the same processus, permissions and states, and null for the
		// two remaining parameters.
		List<AbstractControl> onGoingControls = new ArrayList<AbstractControl>();
		
		onGoingControls.addAll(AuditPeriodiciteElementDAO.getInstance().findByStatesAndProcessusAndPermissions(processus, permissions, null, null, states));
		onGoingControls.addAll(AuditDAO.getInstance().findUnexpectedByStatesAndProcessusAndPermissions(processus, permissions, null, null, states));
		
		return onGoingControls;
	}
	
	public static long countOnGoing(Processus processus, List<Permission> permissions, AuditState... states) throws DatabaseException {
		long count = 0;
		
		// Adds the count from periodicity elements to the count of unexpected audits, using the
		// same filters as getOnGoingAudit.
		count += AuditPeriodiciteElementDAO.getInstance().countByStatesAndProcessusAndPermissions(processus, permissions, null, null, states);
		count += AuditDAO.getInstance().countUnexpectedByStatesAndProcessusAndPermissions(processus, permissions, null, null, states);
		
		return count;
	}
	
	public static int getSizePhotoCritere(Critere critere) {
		int nbPhoto = 0;
		List<CritereResponse> responses = null;
		try {
			// If getCritereResponse rejects PHOTO, for example for a TEXT criterion, the error is
			// logged and the count stays 0. A criterion with no stored photos also gives 0,
			// because the lookup returns null.
			responses = (List<CritereResponse>) getCritereResponse(critere, FormatCritereResponse.PHOTO);
		} catch (PlatformException e) {
			mLogger.error("Error during search photos", e);
		}
		if (responses != null) {
			nbPhoto = responses.size();
		}
		return nbPhoto;
	}
	
	/**
	 * Get the single critere response.
	 * @param response The existing response, returned as is when not null.
	 * @param critere The critere.
	 * @param formatReponse The response format.
	 * @param auditPeriodiciteElement The audit periodicite element.
	 * @return The single critere response.
	 * @throws DatabaseException If the database process fail.
	 */
	private static CritereResponse getSingleCritereResponse(CritereResponse response, Critere critere, FormatCritereResponse formatReponse, AuditPeriodiciteElement auditPeriodiciteElement)
			throws DatabaseException {
		// A response given by the caller is returned unchanged and no lookup is made.
		if(response != null) {
			return response;
		}
		List<CritereResponse> responses = CritereResponseDAO.getInstance().findByCritereAndFormatAndPeriodiciteElement(critere, formatReponse,
				auditPeriodiciteElement);

		// If nothing is stored for this criterion, format and element, a new response is built but
		// not saved here. Otherwise the first match is reused, so with two stored TEXT responses
		// only the first is ever updated.
		if (responses.isEmpty()) {
			return new CritereResponse(critere, formatReponse);
		} else {
			return responses.get(0);
		}
	}
}
