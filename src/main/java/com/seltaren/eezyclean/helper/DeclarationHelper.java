/*
 * Builds and saves consumption and declaration records for the current session, and stores photo
 * answers attached to a declaration. The three create methods read the tablet, the logged-in
 * employee and the type control from the application singleton. The session must therefore hold a
 * type control of the matching class before they are called. Each new record starts in the
 * EN_COURS state and is saved through its DAO's createOrUpdate. Photo answers go through
 * createOrUpdateResponse, which builds the response with createPhotoResponse and then writes its
 * file row and response row in one ORMLite transaction; getResponse and getSizePhoto read answers
 * back by format.
 */
package com.seltaren.eezyclean.helper;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.bean.consommation.audited.Consommable;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationQuotidienne;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.declaration.DeclarationResponse;
import com.seltaren.eezyclean.bean.declaration.audited.SiteTypeDeclaration;
import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationQuotidienneDAO;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationResponseDAO;
import com.seltaren.eezyclean.database.dao.declaration.audited.SiteTypeDeclarationDAO;
import com.seltaren.eezyclean.enumeration.EnumFileType;
import com.seltaren.eezyclean.enumeration.declaration.DeclarationState;
import com.seltaren.eezyclean.enumeration.declaration.FormatDeclarationResponse;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.j256.ormlite.misc.TransactionManager;

import java.io.File;
import java.sql.SQLException;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeclarationHelper {

    /**
     * Shared logger; getSizePhoto uses it to record a failed photo lookup instead of passing the
     * exception on.
     */
    public static final Logger mLogger = Logger.getLogger(DeclarationHelper.class);

    /**
     * Casts the session's type control to TypeDeclarationQuotidienne, so a session holding another
     * kind of type makes this throw ClassCastException. The consumable and service labels are
     * stored as text next to the entity references, and the site is taken from the tablet rather
     * than from the service. Returns whatever DeclarationQuotidienneDAO.createOrUpdate returns.
     */
    public static DeclarationQuotidienne createDeclarationQuotidienne(Consommable consommable, Service service)
            throws PlatformException {
        Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();
        TypeDeclarationQuotidienne typeDeclarationQuotidienne;
        typeDeclarationQuotidienne = (TypeDeclarationQuotidienne) EezyCleanSessionApplication.getInstance().getTypeControl();
        Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
        DeclarationQuotidienne declarationQuotidienne = new DeclarationQuotidienne(typeDeclarationQuotidienne);
        declarationQuotidienne.setTablet(tablet);
        declarationQuotidienne.setController(employee);
        declarationQuotidienne.setConsommable(consommable);
        declarationQuotidienne.setLabelConsommable(consommable.getLabel());
        declarationQuotidienne.setService(service);
        declarationQuotidienne.setLabelService(service.getLabel());
        declarationQuotidienne.setSite(tablet.getSite());
        declarationQuotidienne.setState(EvaluationState.EN_COURS);
        return DeclarationQuotidienneDAO.getInstance().createOrUpdate(declarationQuotidienne);
    }

    /**
     * Monthly counterpart of createDeclarationQuotidienne with the same steps. It casts the type
     * control to TypeDeclarationMensuelle and saves through DeclarationMensuelleDAO.
     */
    public static DeclarationMensuelle createDeclarationMensuelle(Consommable consommable, Service service)
            throws PlatformException {
        Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();
        TypeDeclarationMensuelle typeDeclarationMensuelle;
        typeDeclarationMensuelle = (TypeDeclarationMensuelle) EezyCleanSessionApplication.getInstance().getTypeControl();
        Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
        DeclarationMensuelle declarationMensuelle = new DeclarationMensuelle(typeDeclarationMensuelle);
        declarationMensuelle.setTablet(tablet);
        declarationMensuelle.setController(employee);
        declarationMensuelle.setConsommable(consommable);
        declarationMensuelle.setLabelConsommable(consommable.getLabel());
        declarationMensuelle.setService(service);
        declarationMensuelle.setLabelService(service.getLabel());
        declarationMensuelle.setSite(tablet.getSite());
        declarationMensuelle.setState(EvaluationState.EN_COURS);
        return DeclarationMensuelleDAO.getInstance().createOrUpdate(declarationMensuelle);
    }

    /**
     * Like the consumption builders but without a consumable, and with DeclarationState instead of
     * EvaluationState. It also fills in the email of the matching site/type link before saving.
     */
    public static Declaration createDeclaration(Service service)
            throws PlatformException {
        Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();
        TypeDeclaration typeDeclaration = (TypeDeclaration) EezyCleanSessionApplication.getInstance().getTypeControl();
        Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
        Declaration declaration = new Declaration(typeDeclaration);
        declaration.setTablet(tablet);
        declaration.setController(employee);
        declaration.setService(service);
        declaration.setLabelService(service.getLabel());
        declaration.setSite(tablet.getSite());
        declaration.setState(DeclarationState.EN_COURS);
        // Links are looked up by this declaration type and the tablet's site. Only index 0
        // supplies the email. For example, two links for the same site give the first one's email,
        // and a null or empty result leaves the email unset.
        List<SiteTypeDeclaration> siteTypeDeclarations = SiteTypeDeclarationDAO.getInstance().findBy(typeDeclaration, tablet.getSite());
        if(siteTypeDeclarations != null && !siteTypeDeclarations.isEmpty()) {
            declaration.setEmail(siteTypeDeclarations.get(0).getEmail());
        }
        return DeclarationDAO.getInstance().createOrUpdate(declaration);
    }

    /**
     * Thin pass-through to DeclarationResponseDAO; it returns all stored responses of the given
     * format for the declaration.
     */
    public static List<DeclarationResponse> getResponse(Declaration declaration, FormatDeclarationResponse formatDeclarationResponse)
            throws PlatformException {
        return DeclarationResponseDAO.getInstance().findBy(declaration, formatDeclarationResponse);
    }

    /**
     * Counts the declaration's photo answers. A PlatformException from the lookup is logged and
     * yields 0, the same value as a null result, so callers see no difference between a failed
     * lookup and no photos.
     */
    public static int getSizePhoto(Declaration declaration) {
        List<DeclarationResponse> response = null;
        try {
            response = getResponse(declaration, FormatDeclarationResponse.PHOTO);
        } catch (PlatformException e) {
            mLogger.error("Error during search photos", e);
        }
        return (response != null) ? response.size() : 0;
    }

    /**
     * Validates before writing anything. A null answer or no logged-in employee raises a
     * PlatformException, and only the PHOTO format with a java.io.File answer gets past the
     * switch. The file entity is built by createPhotoResponse before the transaction opens, so
     * only the two database writes below run inside it.
     */
    public static DeclarationResponse  createOrUpdateResponse(final Declaration declaration, FormatDeclarationResponse format, Object reponse)
            throws PlatformException, SQLException {
        if (reponse == null) {
            throw new PlatformException(CodeException.UI_NOT_NULL, "The response can't be null for declaration " + declaration.getIdOnTablet());
        }
        if (EezyCleanSessionApplication.getInstance().getEmployee() == null) {
            throw new PlatformException(50, "No user is connected");
        }

        final DeclarationResponse declarationResponse;
        switch (format) {
            case PHOTO:
                // PHOTO accepts only a java.io.File instance; anything else raises
                // UI_OBJECT_BAD_TYPE before a response is built.
                if (!(reponse instanceof File)) {
                    throw new PlatformException(CodeException.UI_OBJECT_BAD_TYPE, "The response must be of type byte[] for type PHOTO");
                }
                declarationResponse = createPhotoResponse(declaration, (File) reponse);
                break;
            // Every format other than PHOTO is rejected here, so this method stores photo answers
            // only.
            default:
                throw new PlatformException(56, "The format of critere is unmanaged.");
        }
        // Copied into a final local so the anonymous Callable can read it.
        final DeclarationResponse declarationResponseFinal = declarationResponse;
        // The file row is saved before the response row that refers to it. Both writes share one
        // transaction, so an exception in either rolls both back and callInTransaction passes it
        // on as SQLException.
        TransactionManager.callInTransaction(DeclarationResponseDAO.getInstance().getDao().getConnectionSource(),
                new Callable<Object>() {

                    @Override
                    public Object call() throws Exception {
                        if(declarationResponseFinal.getFile() != null) {
                            FileDAO.getInstance().createOrUpdate(declarationResponseFinal.getFile());
                        }
                        DeclarationResponseDAO.getInstance().getDao().createOrUpdate(declarationResponseFinal);
                        return null;
                    }
                });
        // Returns the same object that was just saved, so it carries the state written by
        // createOrUpdate.
        return declarationResponse;
    }

    /**
     * Builds an unsaved PHOTO response whose creation and end dates are both the current time. It
     * attaches the file entity returned by DataFileHelper.createFile for the declaration with type
     * PHOTO_ELEMENT_DECLARATION. The caller is responsible for saving both.
     */
    private static DeclarationResponse createPhotoResponse(Declaration declaration, File value)
            throws PlatformException, SQLException {
        DeclarationResponse declarationResponse = new DeclarationResponse(declaration);
        declarationResponse.setFormat(FormatDeclarationResponse.PHOTO.name());
        declarationResponse.setCreationDate(new GregorianCalendar().getTime());
        declarationResponse.setEndDate(new GregorianCalendar().getTime());
        com.seltaren.eezyandroidlib.entity.File fileCreate = DataFileHelper.createFile(declaration, EnumFileType.PHOTO_ELEMENT_DECLARATION, value);
        declarationResponse.setFile(fileCreate);
        return declarationResponse;
    }
}
