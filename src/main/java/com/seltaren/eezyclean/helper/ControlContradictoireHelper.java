/*
 * Builds, saves and queries a contradictory control as a tree: a control owns parts, each part
 * owns elements, each element owns criterion links, and each link owns responses, while the
 * control also owns thresholds. createControleContradictoire first builds the whole tree in memory
 * from the type tables for the chosen place type, then writes it inside one transaction with each
 * parent saved before its children. The response methods read and write ElementResponse rows for
 * one criterion link and one format. canFinishControleContradictoire and isElementConform judge an
 * answer from the first stored NOTE response. The tablet, employee, control type and current
 * control all come from the session application.
 */
package com.seltaren.eezyclean.helper;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.CritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.Element;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.ElementResponse;
import com.seltaren.eezyclean.bean.ctrlcont.Partie;
import com.seltaren.eezyclean.bean.ctrlcont.Seuil;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeSeuil;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.bean.site.audited.TypeCritereEvaluation;
import com.seltaren.eezyclean.bean.site.audited.TypeElement;
import com.seltaren.eezyclean.bean.site.audited.TypeElementTypeCritereEvaluation;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;
import com.seltaren.eezyclean.bean.site.audited.TypePartie;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.CritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementResponseDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.PartieDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.SeuilDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeSeuilDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeElementDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeElementTypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypePartieDAO;
import com.seltaren.eezyclean.enumeration.EnumConformity;
import com.seltaren.eezyclean.enumeration.EnumFileType;
import com.seltaren.eezyclean.enumeration.ctrlcont.CtrlContState;
import com.seltaren.eezyclean.enumeration.ctrlcont.FormatElementResponse;
import com.j256.ormlite.misc.TransactionManager;

import java.io.File;
import java.sql.SQLException;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Static helper with no state of its own beyond the logger.
 */
public final class ControlContradictoireHelper {
	
    /**
     * Used only by getSizePhoto, which logs a failed photo lookup and carries on.
     */
    public static final Logger mLogger = Logger.getLogger(ControlContradictoireHelper.class);
	
	/**
	 * Needs a tablet and employee in the session, and a session control type that is a
	 * TypeControleContradictoire. Returns the tree built by generateControleContradictoire after
	 * it has been saved. A SQLException rolls back every insert and is rethrown as
	 * DatabaseException.
	 */
	public static ControleContradictoire createControleContradictoire(Agent agent, Service service, TypeLieu typeLieu) throws PlatformException {
		
		final Tablet tablet 		= EezyCleanSessionApplication.getInstance().getTablet();
		// The cast throws ClassCastException if the session's control type is of another kind.
		final TypeControleContradictoire typeControleContradictoire = (TypeControleContradictoire) EezyCleanSessionApplication.getInstance().getTypeControl();
		final ControleContradictoire controleContradictoire = generateControleContradictoire(tablet, EezyCleanSessionApplication.getInstance().getEmployee(),
				typeControleContradictoire, agent, service, typeLieu);
		
	
		// callInTransaction commits only when call() returns normally; any exception inside it
		// rolls back every row written in this block.
		try {
			// transaction for all insert
			TransactionManager.callInTransaction(ControleContradictoireDAO.getInstance().getDao().getConnectionSource(), new Callable<ControleContradictoire>() {
				@Override
				public ControleContradictoire call() throws Exception {
					// save the control
					ControleContradictoireDAO.getInstance().createOrUpdate(controleContradictoire);
					// save all parties of the control
					Collection<Partie> parties = controleContradictoire.getParties();
					if(parties != null && !parties.isEmpty()) {
						for (Partie partie : parties) {
							
							PartieDAO.getInstance().createOrUpdate(partie);
							// save all elements of the party
							Collection<Element> elements  = partie.getElements();
							if(elements != null && !elements.isEmpty()){
								for (Element element : elements) {
									
									ElementDAO.getInstance().createOrUpdate(element);
									// save all elementCritereEvaluation of the element
									
									Collection<ElementCritereEvaluation> elementCritereEvaluations = element.getElementCritereEvaluations();
									if(elementCritereEvaluations != null && !elementCritereEvaluations.isEmpty()) {
										for (ElementCritereEvaluation elementCritereEvaluation : elementCritereEvaluations) {
											
											// save critereEvaluation
											CritereEvaluation critereEvaluation = elementCritereEvaluation.getCritereEvaluation();
											if(critereEvaluation != null) {
												CritereEvaluationDAO.getInstance().createOrUpdate(critereEvaluation);
											}
											ElementCritereEvaluationDAO.getInstance().createOrUpdate(elementCritereEvaluation);
											// save response
											Collection<ElementResponse> responses = elementCritereEvaluation.getResponses();
											if(responses != null && !responses.isEmpty()) {
												for (ElementResponse elementResponse : responses) {
													ElementResponseDAO.getInstance().createOrUpdate(elementResponse);
												}
											}
										}
									}
								}
							}
						}
					}
					// save all Seuil
					Collection<Seuil> seuils = controleContradictoire.getSeuils();
					if(seuils != null && !seuils.isEmpty()) {
						for (Seuil seuil : seuils) {
							SeuilDAO.getInstance().createOrUpdate(seuil);
						}
					}
					
					// This return value is not used; the method returns the same instance on the
					// last line.
					return controleContradictoire;
				}
			});
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_CREATE_OR_UPDATE, "Error during create or update control contradictoire", e);
		}
		
		return controleContradictoire;
	}
	
	/**
	 * Builds the tree without writing anything, and reads the type tables through their DAOs.
	 * Empty branches are pruned: an element with no criterion link is dropped, and so is a part
	 * left with no element. Example: a place type with two part types, where the first has one
	 * element type with no criteria, yields a control holding only the second part.
	 */
	private static ControleContradictoire generateControleContradictoire(Tablet tablet,Employee employee,TypeControleContradictoire typeControleContradictoire, Agent agent, Service service, TypeLieu typeLieu) throws DatabaseException {
		
		ControleContradictoire controleContradictoire = new ControleContradictoire(typeControleContradictoire);
		controleContradictoire.setTablet(tablet);
		controleContradictoire.setController(employee);
		controleContradictoire.setAgent(agent);
		
		// keep the label of the service along with the service
		controleContradictoire.setService(service);
		// The label is copied next to the reference, so service must not be null; the same holds
		// for typeLieu below.
		controleContradictoire.setLabelService(service.getLabel());
		
		// keep the label of the typeLieu along with the typeLieu
		controleContradictoire.setTypeLieu(typeLieu);
		controleContradictoire.setLabelLieu(typeLieu.getLabel());
		
		controleContradictoire.setSite(tablet.getSite());
		controleContradictoire.setState(CtrlContState.EN_COURS);
		// With auto compliance the control starts as conforming, and each criterion link below
		// gets a NOTE of 1. Once saved, every link reads as CONFORM, so
		// canFinishControleContradictoire returns true right away.
		if(typeControleContradictoire.isAutoCompliance()) {
			controleContradictoire.setConforme(true);
		}
		
		List<TypePartie> typeParties = TypePartieDAO.getInstance().findByTypeLieu(typeLieu);
		if(typeParties != null && !typeParties.isEmpty()) {
			for (TypePartie typePartie : typeParties) {
				Partie partie = new Partie(typePartie);
				
				List<TypeElement> typeElements = TypeElementDAO.getInstance().findByTypePartie(typePartie);
				if(typeElements != null && !typeElements.isEmpty()) {
					for (TypeElement typeElement : typeElements) {
						Element element = new Element(typeElement);
						
						List<TypeElementTypeCritereEvaluation> typeElementTypeCritereEvaluations = TypeElementTypeCritereEvaluationDAO.getInstance().findByTypeElement(typeElement);
						if(typeElementTypeCritereEvaluations != null && !typeElementTypeCritereEvaluations.isEmpty()) {
							for (TypeElementTypeCritereEvaluation typeElementTypeCritereEvaluation : typeElementTypeCritereEvaluations) {
								
								ElementCritereEvaluation eltCritereEvaluation = new ElementCritereEvaluation(typeElementTypeCritereEvaluation);
								eltCritereEvaluation.setElement(element);
								
								// Generate CritereEvaluation
								TypeCritereEvaluation typeCritereEvaluation = typeElementTypeCritereEvaluation.getTypeCritereEvaluation();
								if(typeCritereEvaluation != null) {
									// reload the full typeCritereEvaluation from the database
									TypeCritereEvaluation typeCritereEvaluationFull = TypeCritereEvaluationDAO.getInstance().findById(typeCritereEvaluation.getId());
									CritereEvaluation critereEvaluation = new CritereEvaluation(typeCritereEvaluationFull);
									// The criterion is tied directly to the control as well as
									// through the link.
									critereEvaluation.setControleContradictoire(controleContradictoire);
									eltCritereEvaluation.setCritereEvaluation(critereEvaluation);
								}
								
								if(typeControleContradictoire.isAutoCompliance()) {
									ElementResponse elementResponse = new ElementResponse(eltCritereEvaluation, FormatElementResponse.NOTE);
									elementResponse.setNote((short)1);
									// The pre-filled answer is stamped as finished at build time.
									elementResponse.setEndDate(new GregorianCalendar().getTime());
									eltCritereEvaluation.getResponses().add(elementResponse);
								}
								
								element.getElementCritereEvaluations().add(eltCritereEvaluation);
							}
						}
						// An element is kept only when it has at least one criterion link.
						if(!element.getElementCritereEvaluations().isEmpty()) {
							element.setPartie(partie);
							partie.getElements().add(element);
						}
					}
				}
				if(!partie.getElements().isEmpty()) {
					partie.setControleContradictoire(controleContradictoire);
					controleContradictoire.getParties().add(partie);
				}
			}
		}
		// generate Seuil
		List<TypeSeuil> typeSeuils = TypeSeuilDAO.getInstance().findByTypeControleContradictoire(typeControleContradictoire);
		if(typeSeuils != null && !typeSeuils.isEmpty()) {
			for (TypeSeuil typeSeuil : typeSeuils) {
				
				Seuil seuil = new Seuil(typeSeuil);
				seuil.setControleContradictoire(controleContradictoire);
				controleContradictoire.getSeuils().add(seuil);
			}
		}
		return controleContradictoire;
	}
	
	/**
	 * Returns false at the first criterion link that has no stored NOTE response. A NOTE row whose
	 * note is null counts as answered (NOT_APPLICABLE). A control with no parts returns true.
	 * Links are read from the in-memory tree, but responses are read from the database, so they
	 * must already be saved.
	 */
	public static boolean canFinishControleContradictoire(ControleContradictoire controleContradictoire) throws DatabaseException {
		// check if all element has a response
		Collection<Partie> parties = controleContradictoire.getParties();
		if(parties != null && !parties.isEmpty()) {
			for (Partie partie : parties) {
				
				Collection<Element> elements = partie.getElements();
				if(elements != null && !elements.isEmpty()){
					for (Element element : elements) {
						if(element.getElementCritereEvaluations() != null && !element.getElementCritereEvaluations().isEmpty()) {
							for (ElementCritereEvaluation elementCritereEvaluation : element.getElementCritereEvaluations()) {
								if(isElementConform(elementCritereEvaluation) == null) {
									return false;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns the first threshold, in the order findByControl gives, whose value is null or not
	 * above the control's note. Example: thresholds 80, 50 and null in that order with a note of
	 * 65; 80 fails and 50 is returned. With a null note, only a threshold whose value is null can
	 * match. Returns null if nothing matches.
	 */
	public static Seuil getSeuil(ControleContradictoire controleContradictoire) throws PlatformException {

		Collection<Seuil> seuils = SeuilDAO.getInstance().findByControl(controleContradictoire);
		if(seuils != null && !seuils.isEmpty()) {
			for (Seuil seuil : seuils) {
				if(seuil.getSeuil() == null || (controleContradictoire.getNote() != null && controleContradictoire.getNote() >= seuil.getSeuil())) {
					return seuil;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Only the first NOTE response counts. It returns null when there is none (unanswered) and
	 * NOT_APPLICABLE for a null note. A note of 1 gives CONFORM, while 0 or a negative note gives
	 * NOT_CONFORM.
	 */
	public static EnumConformity isElementConform(ElementCritereEvaluation elementCritereEvaluation) throws DatabaseException {
		List<ElementResponse> responses = ElementResponseDAO.getInstance().findBy(elementCritereEvaluation, FormatElementResponse.NOTE);
		if(responses != null && !responses.isEmpty()) {
			ElementResponse elementResponse = responses.get(0);
			if(elementResponse.getNote() == null) {
				return EnumConformity.NOT_APPLICABLE; 
			}
			else if(elementResponse.getNote().shortValue() > 0) {
				return EnumConformity.CONFORM;
			}
			else {
				return EnumConformity.NOT_CONFORM;
			}
		}
		return null;
	}
	
	/**
	 * Returns null when no row of that format exists. TEXT and NOTE give the first
	 * ElementResponse, and PHOTO gives the whole list, so callers cast to match the format they
	 * asked for.
	 */
	public static Object getResponse(ElementCritereEvaluation elementCritereEvaluation, FormatElementResponse format) throws PlatformException {
		Object response = null;
		List<ElementResponse> elementResponse = ElementResponseDAO.getInstance().findBy(elementCritereEvaluation, format);
		if(!elementResponse.isEmpty()) {
			switch (format) {
			case TEXT:
			case NOTE:
				response = elementResponse.get(0);
				break;
			case PHOTO:
				response = elementResponse;
				break;
			default:
				throw new PlatformException(56, "The format of elementCritereEvaluation is unmanaged.");
			}
		}
		
		return response;
	}
	
	/**
	 * The value must be a String for TEXT, a Short for NOTE and a java.io.File for PHOTO. When
	 * elementResponse is null, TEXT and NOTE reuse the first stored row of that format or make a
	 * new one, so answering again updates that row. PHOTO with a null response always makes a new
	 * row, so each photo adds a response.
	 */
	public static ElementResponse createOrUpdateResponse(ElementCritereEvaluation elementCritereEvaluation, ElementResponse elementResponse, 
			FormatElementResponse format, Object value) throws PlatformException, SQLException {
		
		if(value == null) {
			throw new PlatformException(CodeException.UI_NOT_NULL, "The response can't be null for element "+elementCritereEvaluation.getIdOnTablet());
		}
		final Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
		if(employee == null) {
			throw new PlatformException(50, "No user is connected");
		}
		// The session control decides which directory a photo is moved into.
		final ControleContradictoire controleContradictoire = (ControleContradictoire) EezyCleanSessionApplication.getInstance().getControl();
		final ElementResponse elementResponseFinal;
		
		switch (format) {
		case TEXT:
			elementResponseFinal = getSingleResponse(elementCritereEvaluation, elementResponse, format);
			elementResponseFinal.setComment((String)value);
			break;
		case NOTE:
			if(!(value instanceof Short)) {
				throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The response must be of type Short for type "+FormatElementResponse.NOTE);
			}
			elementResponseFinal = getSingleResponse(elementCritereEvaluation, elementResponse, format);
			elementResponseFinal.setNote((Short)value);
			
			break;
		case PHOTO:
			if(!(value instanceof File)) {
				throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The response must be of type byte[] for type "+FormatElementResponse.PHOTO);
			}
			elementResponseFinal = createPhotoResponse(controleContradictoire, elementCritereEvaluation, elementResponse, (File)value);
			break;
		default:
			throw new PlatformException(56, "The format of element is unmanaged.");
		}
		// The end date is reset to now on every save, updates included.
		elementResponseFinal.setEndDate(new GregorianCalendar().getTime());
		
		
		// The photo's File row is written before the response that refers to it, and both are in
		// the same transaction.
		TransactionManager.callInTransaction(ElementResponseDAO.getInstance().getDao().getConnectionSource(), new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				if(elementResponseFinal.getFile() != null) {
					FileDAO.getInstance().createOrUpdate(elementResponseFinal.getFile());
				}
				ElementResponseDAO.getInstance().getDao().createOrUpdate(elementResponseFinal);
				return null;
			}
		});
		
		return elementResponseFinal;
		
	}
	
	/**
	 * Moves the photo into the control's upload directory through DataFileHelper.createFile. It
	 * then attaches the resulting File entity, replacing any file on an existing response.
	 */
	private static ElementResponse createPhotoResponse(AbstractControl abstractControl, ElementCritereEvaluation elementCritereEvaluation, ElementResponse response, File photo) throws PlatformException, SQLException {
		if(response == null) {
			response = new ElementResponse(elementCritereEvaluation, FormatElementResponse.PHOTO);
		}
		response.setFile(DataFileHelper.createFile(abstractControl, EnumFileType.PHOTO_ELEMENT_CTRLCONT, photo));
		return response;
	}
	
	/**
	 * A response passed in by the caller wins; otherwise one is found or made by format.
	 */
	private static ElementResponse getSingleResponse(ElementCritereEvaluation elementCritereEvaluation, ElementResponse response, FormatElementResponse format) throws DatabaseException {
		
		if(response != null) {
			return response;
		}
		
		return getCritereResponse(elementCritereEvaluation, format);
	}
	
	/**
	 * Gives 0 both when there are no photos and when the lookup fails.
	 */
	public static int getSizePhoto(ElementCritereEvaluation elementCritereEvaluation) {
		List<ElementResponse> elementResponse = null;
		try {
			elementResponse = (List<ElementResponse>)getResponse(elementCritereEvaluation, FormatElementResponse.PHOTO);
		} catch (PlatformException e) {
			mLogger.error("Error during search photos", e);
		}
		return elementResponse != null ? elementResponse.size() : 0;
	}
	
	/**
	 * A new response returned from here is not saved yet; createOrUpdateResponse saves it.
	 */
	private static ElementResponse getCritereResponse(ElementCritereEvaluation elementCritereEvaluation, FormatElementResponse format) throws DatabaseException {
		
		ElementResponse elementResponse;
		List<ElementResponse> elementResponses = ElementResponseDAO.getInstance().findBy(elementCritereEvaluation, format);
		if(elementResponses.isEmpty()) {
			elementResponse = new ElementResponse(elementCritereEvaluation, format);
		} else {
			elementResponse = elementResponses.get(0);
		}
		
		return elementResponse;
	}
	
	/**
	 * The disk file is deleted first, outside the transaction. Its File row is removed only if
	 * that deletion succeeded, but the response row is always deleted. Example: if the photo is
	 * missing on disk, deleteFile stays false and only the response row goes.
	 */
	public static void deleteResponse(final ElementResponse elementResponse) throws SQLException {
		
		final com.seltaren.eezyandroidlib.entity.File photo = elementResponse.getFile();
		boolean deleteFile = false;
		final boolean fileDeletedFinal;
		
		if(photo != null) {
			java.io.File oldPhoto = FileHelper.getToUploadFile(photo.getName());
			if(oldPhoto != null && oldPhoto.exists()) {
				deleteFile = oldPhoto.delete();
			}
		}
		// The anonymous Callable can only read a final local, so the result is copied here.
		fileDeletedFinal = deleteFile;
		
		TransactionManager.callInTransaction(ElementResponseDAO.getInstance().getDao().getConnectionSource(), new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				if(fileDeletedFinal) {
					FileDAO.getInstance().delete(photo);
				}
				ElementResponseDAO.getInstance().delete(elementResponse);
				return null;
			}
		});
	}
	
}
