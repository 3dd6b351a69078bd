/*
 * Creates evaluations for the current session along with their whole tree: wear entries, parts,
 * elements, default answers and thresholds. It also records, reads and deletes the answers given
 * for each element. createEvaluation first builds the tree in memory through generateEvaluation
 * and then writes it in one transaction, parents before children. Answer writes go through
 * createOrUpdateResponse, which reuses the passed response or the stored one of the same format,
 * or makes a new one, then saves the file and the response together. Reads such as
 * isElementConform, canFinishEvaluation and getSizePhoto query ElementResponseDAO by element and
 * format.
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
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.ElementResponse;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.Partie;
import com.seltaren.eezyclean.bean.evaluation.Seuil;
import com.seltaren.eezyclean.bean.evaluation.Usure;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeSeuil;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.bean.site.audited.TypeElement;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;
import com.seltaren.eezyclean.bean.site.audited.TypePartie;
import com.seltaren.eezyclean.database.dao.evaluation.ElementDAO;
import com.seltaren.eezyclean.database.dao.evaluation.ElementResponseDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.PartieDAO;
import com.seltaren.eezyclean.database.dao.evaluation.SeuilDAO;
import com.seltaren.eezyclean.database.dao.evaluation.UsureDAO;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeSeuilDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeElementDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypePartieDAO;
import com.seltaren.eezyclean.enumeration.EnumConformity;
import com.seltaren.eezyclean.enumeration.EnumFileType;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.seltaren.eezyclean.enumeration.evaluation.FormatElementResponse;
import com.j256.ormlite.misc.TransactionManager;

import java.io.File;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

public final class EvaluationHelper {

    private static final Logger mLogger = Logger.getLogger(EvaluationHelper.class);

    /**
     * Turns the element's stored CONFORMITE answer into three states: a null Boolean gives
     * NOT_APPLICABLE, true gives CONFORM and false gives NOT_CONFORM. With no CONFORMITE answer
     * stored it returns null, which canFinishEvaluation reads as an unanswered element.
     */
    public static EnumConformity isElementConform(Element element) throws PlatformException {
        ElementResponse response = (ElementResponse) getResponse(element, FormatElementResponse.CONFORMITE);
        if(response != null) {
            if(response.getConformite() == null) {
                return EnumConformity.NOT_APPLICABLE;
            } else if(response.getConformite()) {
                return EnumConformity.CONFORM;
            } else {
                return EnumConformity.NOT_CONFORM;
            }
        }
        return null;
    }

    /**
     * The return type depends on the format. TEXT, CONFORMITE and USURE give the first stored
     * ElementResponse, PHOTO gives the whole List, and no stored response gives null for any
     * format. Callers cast the result to match, as isElementConform and getSizePhoto do. When a
     * single-valued format has several stored rows, only index 0 is ever seen.
     */
    public static Object getResponse(Element element, FormatElementResponse formatElementResponse)
            throws PlatformException {
        Object result = null;
        List<ElementResponse> responses = ElementResponseDAO.getInstance().findBy(element, formatElementResponse);
        if(!responses.isEmpty()) {
            switch (formatElementResponse) {
                case TEXT:
                case CONFORMITE:
                case USURE:
                    result = responses.get(0);
                    break;
                case PHOTO:
                    result = responses;
                    break;
                // Reached only when rows were found for a format not listed above. With no rows,
                // the same format returns null instead of throwing.
                default:
                    throw new PlatformException(56, "The format of element is unmanaged.");
            }
        }
        return result;
    }

    /**
     * Casts the session type control to TypeEvaluation and builds the full tree before the
     * transaction opens, so every lookup in generateEvaluation runs outside it. Inside the
     * transaction the evaluation is written first, then its wear entries, then each part followed
     * by its elements and each element's responses, and finally the thresholds. A SQLException is
     * rethrown as DatabaseException with DATABASE_CREATE_OR_UPDATE. The in-memory evaluation is
     * returned rather than the Callable's result.
     */
    public static Evaluation createEvaluation(Agent agent, Service service, TypeLieu typeLieu)
            throws PlatformException, SQLException {
        Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();
        TypeEvaluation typeEvaluation;
        typeEvaluation = (TypeEvaluation) EezyCleanSessionApplication.getInstance().getTypeControl();
        final Evaluation evaluation = generateEvaluation(tablet,
                EezyCleanSessionApplication.getInstance().getEmployee(),
                typeEvaluation, agent, service, typeLieu);
        try {
            TransactionManager.callInTransaction(EvaluationDAO.getInstance().getDao().getConnectionSource(),
                    new Callable<Evaluation>() {
                        @Override
                        public Evaluation call() throws Exception {
                            EvaluationDAO.getInstance().createOrUpdate(evaluation);
                            if(evaluation.getUsures() != null) {
                                for(Usure usure : evaluation.getUsures()) {
                                    UsureDAO.getInstance().createOrUpdate(usure);
                                }
                            }
                            Collection<Partie> parties = evaluation.getParties();
                            if(parties != null && !parties.isEmpty()) {
                                for(Partie partie : parties) {
                                    PartieDAO.getInstance().createOrUpdate(partie);
                                    Collection<Element> elements = partie.getElements();
                                    if(elements != null && !elements.isEmpty()) {
                                        for(Element element : elements) {
                                            ElementDAO.getInstance().createOrUpdate(element);
                                            Collection<ElementResponse> responses = element.getResponses();
                                            if(responses != null && !responses.isEmpty()) {
                                                for(ElementResponse response : responses) {
                                                    ElementResponseDAO.getInstance().createOrUpdate(response);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            Collection<Seuil> seuils = evaluation.getSeuils();
                            if(seuils != null && !seuils.isEmpty()) {
                                for(Seuil seuil : seuils) {
                                    SeuilDAO.getInstance().createOrUpdate(seuil);
                                }
                            }
                            return evaluation;
                        }
                    });

        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_CREATE_OR_UPDATE, "Error during create or update evaluation", e);
        }
        return evaluation;
    }

    /**
     * Assembles an unsaved evaluation in the EN_COURS state, copying the service and place-type
     * labels and the type's wear type. When the type has auto-compliance, the evaluation is marked
     * conform. It adds one evaluation Usure per wear level of that wear type, one Partie per
     * TypePartie of the place type, one Element per TypeElement of each part, and one Seuil per
     * TypeSeuil of the evaluation type.
     */
    private static Evaluation generateEvaluation(Tablet tablet, Employee employee, TypeEvaluation typeEvaluation,
                                                 Agent agent, Service service, TypeLieu typeLieu)
            throws PlatformException, SQLException {
        Evaluation evaluation = new Evaluation(typeEvaluation);
        evaluation.setTablet(tablet);
        evaluation.setController(employee);
        evaluation.setAgent(agent);
        evaluation.setService(service);
        evaluation.setLabelService(service.getLabel());
        evaluation.setTypeLieu(typeLieu);
        evaluation.setLabelLieu(typeLieu.getLabel());
        evaluation.setSite(tablet.getSite());
        evaluation.setState(EvaluationState.EN_COURS);
        if(typeEvaluation.isAutoCompliance()) {
            evaluation.setConforme(Boolean.TRUE);
        }
        evaluation.setTypeUsure(typeEvaluation.getTypeUsure());
        // Wear levels come from the common audited UsureDAO and are wrapped in evaluation-level
        // Usure objects. They must be added before the element loop, because getUsureResponse
        // picks its default from evaluation.getUsures().
        List<com.seltaren.eezyclean.bean.common.Usure> usures = com.seltaren.eezyclean.database.dao.common.audited.UsureDAO.getInstance()
                .findBy(typeEvaluation.getTypeUsure());
        if(usures != null && !usures.isEmpty()) {
            for(com.seltaren.eezyclean.bean.common.Usure usure : usures) {
                Usure usureEvaluation = new Usure(usure);
                usureEvaluation.setEvaluation(evaluation);
                evaluation.getUsures().add(usureEvaluation);
            }
        }
        List<TypePartie> typeParties = TypePartieDAO.getInstance().findByTypeLieu(typeLieu);
        if(typeParties != null && !typeParties.isEmpty()) {
            for(TypePartie typePartie : typeParties) {
                Partie partie = new Partie(typePartie);
                List<TypeElement> typeElements = TypeElementDAO.getInstance().findByTypePartie(typePartie);
                if(typeElements != null && !typeElements.isEmpty()) {
                    for(TypeElement typeElement : typeElements) {
                        Element element = new Element(typeElement);
                        element.setPartie(partie);
                        // With auto-compliance every element starts with a CONFORMITE response set
                        // to true. isElementConform then reports CONFORM for it, and it no longer
                        // holds back canFinishEvaluation.
                        if(typeEvaluation.isAutoCompliance()) {
                            ElementResponse responseConformite = getConformiteResponse(element);
                            element.getResponses().add(responseConformite);
                        }
                        // Every element gets a USURE response preset to the default chosen by
                        // getFirstUsure. That default is null when neither the evaluation's list
                        // nor the DAO yields a wear entry.
                        ElementResponse responseUsure = getUsureResponse(element, evaluation);
                        element.getResponses().add(responseUsure);
                        partie.getElements().add(element);
                    }
                }
                // Parts that end up without any element are neither linked to the evaluation nor
                // saved. For example, a place type with three part types, one of which has no
                // element types, gives an evaluation with two parts.
                if(!partie.getElements().isEmpty()) {
                    partie.setEvaluation(evaluation);
                    evaluation.getParties().add(partie);
                }
            }
        }
        List<TypeSeuil> typeSeuils = TypeSeuilDAO.getInstance().findBy(typeEvaluation);
        if(typeSeuils != null && !typeSeuils.isEmpty()) {
            for(TypeSeuil typeSeuil : typeSeuils) {
                Seuil seuil = new Seuil(typeSeuil);
                seuil.setEvaluation(evaluation);
                evaluation.getSeuils().add(seuil);
            }
        }
        return evaluation;
    }

    /**
     * Builds an unsaved CONFORMITE response preset to true, with its end date set to the current
     * time. generateEvaluation uses it for auto-compliant types.
     */
    public static ElementResponse getConformiteResponse(Element element) {
        ElementResponse elementResponse = new ElementResponse();
        elementResponse.setFormat(FormatElementResponse.CONFORMITE.name());
        elementResponse.setElement(element);
        elementResponse.setConformite(Boolean.TRUE);
        elementResponse.setEndDate(new GregorianCalendar().getTime());
        return elementResponse;
    }

    /**
     * Builds an unsaved USURE response holding the evaluation's default wear entry. Unlike
     * getConformiteResponse, it sets no end date.
     */
    public static ElementResponse getUsureResponse(Element element, Evaluation evaluation) throws DatabaseException {
        ElementResponse elementResponse = new ElementResponse();
        elementResponse.setFormat(FormatElementResponse.USURE.name());
        elementResponse.setElement(element);
        elementResponse.setUsure(getFirstUsure(evaluation));
        return elementResponse;
    }

    // First conforming usure by position, otherwise the first one by position
    public static Usure getFirstUsure(Evaluation evaluation) throws DatabaseException {
        // Falls back to the wear entries stored for the evaluation when the in-memory collection
        // is null or empty. If both are empty, the result stays null.
        Usure result = null;
        Collection<Usure> usures = evaluation.getUsures();
        if(usures == null || usures.isEmpty()) {
            usures = UsureDAO.getInstance().findBy(evaluation);
        }
        if(usures != null && !usures.isEmpty()) {
            // Copied into a new list, so sorting by ascending position leaves the evaluation's own
            // collection in its order.
            List<Usure> sortedUsures = Collections.list(Collections.enumeration(usures));
            Collections.sort(sortedUsures, new Comparator<Usure>() {
                @Override
                public int compare(Usure usure, Usure usure1) {
                    return usure.getPosition() - usure1.getPosition();
                }
            });
            // result first takes the lowest-position entry and is replaced by the first conforming
            // one, at which point the loop stops. For example, positions 1 (not conform), 2
            // (conform) and 3 (conform) give position 2, and with no conforming entry the result
            // is position 1.
            for(Usure usure : sortedUsures) {
                if(result == null){
                    result = usure;
                }
                if(usure.isConforme()) {
                    result = usure;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True only when every element of every part has a stored CONFORMITE answer, including one
     * holding null (NOT_APPLICABLE); it returns false at the first element without one. An
     * evaluation with no parts, or whose parts have no elements, can always finish. Each element
     * checked costs one DAO query through isElementConform.
     */
    public static boolean canFinishEvaluation(Evaluation evaluation) throws PlatformException {
        if(evaluation.getParties() != null && !evaluation.getParties().isEmpty()) {
            for(Partie partie : evaluation.getParties()) {
                if(partie.getElements() != null && !partie.getElements().isEmpty()) {
                    for(Element element : partie.getElements()) {
                        if(isElementConform(element) == null) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Typed wrapper that fixes the format to CONFORMITE, so only a Boolean, or null, can be
     * passed.
     */
    public static ElementResponse createConformiteResponse(Element element, ElementResponse elementResponse,
                                                           Boolean reponse) throws SQLException, PlatformException {
        return createOrUpdateResponse(element, elementResponse, FormatElementResponse.CONFORMITE, reponse);
    }

    /**
     * Typed wrapper that fixes the format to USURE, so only an evaluation Usure, or null, can be
     * passed.
     */
    public static ElementResponse createUsureResponse(Element element, ElementResponse elementResponse,
                                                      Usure reponse) throws SQLException, PlatformException {
        return createOrUpdateResponse(element, elementResponse, FormatElementResponse.USURE, reponse);
    }

    /**
     * Requires a logged-in employee and reads the session control as an Evaluation; only the PHOTO
     * branch uses it, to build the file. For CONFORMITE, USURE and TEXT it updates the passed
     * response, or else the first stored one of that format, or else a new one. The end date is
     * reset to the current time on every call, and the response is then saved with its file in one
     * transaction.
     */
    public static ElementResponse createOrUpdateResponse(Element element, ElementResponse elementResponse, FormatElementResponse format, Object reponse)
            throws PlatformException, SQLException {
        ElementResponse responseSingle;
        if(EezyCleanSessionApplication.getInstance().getEmployee() == null) {
            throw new PlatformException(50, "No user is connected");
        }
        Evaluation evaluation = (Evaluation) EezyCleanSessionApplication.getInstance().getControl();
        switch (format) {
            case CONFORMITE:
                // A null answer passes this check, so setConformite(null) stores an answer that
                // isElementConform reports as NOT_APPLICABLE.
                if (reponse != null && !(reponse instanceof Boolean)) {
                    throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The response must be of type Boolean for type " + FormatElementResponse.CONFORMITE);
                }
                responseSingle = getSingleResponse(element, elementResponse, format);
                responseSingle.setConformite((Boolean) reponse);
                break;
            case USURE:
                if (reponse != null && !(reponse instanceof Usure)) {
                    throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The response must be of type Usure for type " + FormatElementResponse.USURE);
                }
                responseSingle = getSingleResponse(element, elementResponse, format);
                responseSingle.setUsure((Usure) reponse);
                break;
            case TEXT:
                // TEXT has no explicit type check; the cast below accepts only a String or null
                // and throws ClassCastException otherwise.
                responseSingle = getSingleResponse(element, elementResponse, format);
                responseSingle.setComment((String) reponse);
                break;
            case PHOTO:
                if (reponse == null) {
                    throw new PlatformException(CodeException.UI_NOT_NULL, "The response can't be null for element " + element.getIdOnTablet());
                }
                if (!(reponse instanceof File)) {
                    throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The response must be of type byte[] for type " + FormatElementResponse.PHOTO);
                }
                // When no response is passed, a photo always gets a new response instead of
                // reusing a stored one. Each photo therefore adds a row, and getResponse returns
                // all of them as a list for PHOTO.
                responseSingle = createPhotoResponse(evaluation, element, elementResponse, (File) reponse);
                break;
            default:
                throw new PlatformException(56, "The format of element is unmanaged.");
        }
        responseSingle.setEndDate(new GregorianCalendar().getTime());
        final ElementResponse elementResponseFinal = responseSingle;
        // The file row is saved before the response that refers to it. Both writes share one
        // transaction, so either both are stored or neither is.
        TransactionManager.callInTransaction(ElementResponseDAO.getInstance().getDao().getConnectionSource(),
                new Callable<Object>() {

                    @Override
                    public Object call() throws Exception {
                        if(elementResponseFinal.getFile() != null) {
                            FileDAO.getInstance().createOrUpdate(elementResponseFinal.getFile());
                        }
                        ElementResponseDAO.getInstance().getDao().createOrUpdate(elementResponseFinal);
                        return null;
                    }
                });
        return responseSingle;
    }

    /**
     * Attaches a file built by DataFileHelper.createFile for the evaluation, with type
     * PHOTO_ELEMENT_EVALUATION, to the passed response, or to a new PHOTO response when none is
     * passed. Nothing is saved here.
     */
    private static ElementResponse createPhotoResponse(AbstractControl evaluation, Element element, ElementResponse elementResponse, File reponse)
            throws PlatformException, SQLException {
        ElementResponse elementReponse = elementResponse;
        if(elementReponse == null) {
            elementReponse = new ElementResponse(element, FormatElementResponse.PHOTO);
        }
        com.seltaren.eezyandroidlib.entity.File fileCreate = DataFileHelper.createFile(evaluation, EnumFileType.PHOTO_ELEMENT_EVALUATION, reponse);
        elementReponse.setFile(fileCreate);
        return elementReponse;
    }

    /**
     * The unchecked cast relies on getResponse returning the list for PHOTO. No photos (a null
     * result) and a logged lookup failure both give 0.
     */
    public static int getSizePhoto(Element element) {
        List<ElementResponse> response = null;
        try {
            response = (List<ElementResponse>) getResponse(element, FormatElementResponse.PHOTO);
        } catch (PlatformException e) {
            mLogger.error("Error during search photos", e);
        }
        return (response != null) ? response.size() : 0;
    }

    /**
     * A response passed in by the caller takes precedence over the stored one.
     */
    private static ElementResponse getSingleResponse(Element element, ElementResponse elementResponse, FormatElementResponse format)
            throws DatabaseException {
        return elementResponse != null ? elementResponse : getElementResponse(element, format);
    }

    /**
     * Returns the first stored response of this format for the element, or a new unsaved one when
     * none exists. The new one is stored only when the caller saves it.
     */
    private static ElementResponse getElementResponse(Element element, FormatElementResponse format)
            throws DatabaseException {
        List<ElementResponse> response = ElementResponseDAO.getInstance().findBy(element, format);
        if(response.isEmpty()) {
            return new ElementResponse(element, format);
        }
        return response.get(0);
    }

    /**
     * Deletes the photo's local to-upload copy first, outside the transaction, and then removes
     * the rows. The File row is deleted only when that local copy existed and was actually
     * removed. If the copy was missing or could not be deleted, only the response row goes and the
     * File row stays.
     */
    public static void deleteResponse(final ElementResponse elementResponse) throws SQLException {
        com.seltaren.eezyandroidlib.entity.File photo = elementResponse.getFile();
        boolean fileDeletedTmp = false;
        if (photo != null) {
            File toUploadFile = FileHelper.getToUploadFile(photo.getName());
            if (toUploadFile != null && toUploadFile.exists()) {
                fileDeletedTmp = toUploadFile.delete();
            }
        }

        // Copied into final locals so the anonymous Callable can read them.
        final com.seltaren.eezyandroidlib.entity.File photoFinal = photo;
        final boolean fileDeletedFinal = fileDeletedTmp;
        TransactionManager.callInTransaction(ElementResponseDAO.getInstance().getDao().getConnectionSource(),
                new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        if(fileDeletedFinal) {
                            FileDAO.getInstance().delete(photoFinal);
                        }
                        ElementResponseDAO.getInstance().delete(elementResponse);
                        return null;
                    }
                });
    }
}
