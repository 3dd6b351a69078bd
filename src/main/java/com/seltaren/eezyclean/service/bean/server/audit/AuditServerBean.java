/*
 * Carries a whole audit, with its chapters, audit criterion types and periodicity elements,
 * between the tablet database and the server. fill flattens an Audit entity into ids and plain
 * fields and wraps each child entity in its own server bean. create rebuilds the Audit through
 * getEntity, which needs the audit type id, then resolves the controller, site and tablet ids and
 * creates and attaches every child. update takes an Audit already stored on the tablet and records
 * the server id on it. In one database transaction it then saves the audit and hands each child to
 * the child bean with the same UUID.
 */
package com.seltaren.eezyclean.service.bean.server.audit;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.AuditTypeCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditDAO;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class AuditServerBean extends AbstractCreatedOnTabletServerBean<Audit, AuditDAO>{

    private String label;
    private String periodiciteLabel;
    private int position;
    private int year;
    /**
     * Holds the state as an AuditState constant name. create converts it with valueOf, which
     * throws for null or for any text that is not an exact constant name.
     */
    protected String state;
    private Long typeAudit;
    private Long controller;
    private Long site;
    private Long tablet;
    /**
     * These child beans are created empty by init and appended to by fill, then read by create and
     * update.
     */
    private List<ChapitreServerBean> chapitres;
    private List<AuditTypeCritereEvaluationServerBean> auditTypeCritereEvaluations;
    private List<AuditPeriodiciteElementServerBean> auditPeriodiciteElements;
    private Date creationDate;
    private Date endDate;
    private String icon;


    public AuditServerBean(){

    }

    public AuditServerBean(Audit audit) throws PlatformException {
        super(audit);

        // fill does not copy these two dates, so they come only from this constructor or from the
        // setters.
        this.creationDate = audit.getCreationDate();
        this.endDate = audit.getEndDate();

    }

    @Override
    protected void init()
    {
        super.init();
        // The lists must exist before fill appends to them. create and the chapter loop in update
        // iterate them without a null check, so they must not be set to null.
        this.chapitres = new ArrayList<>();
        this.auditTypeCritereEvaluations = new ArrayList<>();
        this.auditPeriodiciteElements = new ArrayList<>();
    }

    @Override
    protected Audit getEntity(){

        // An Audit can only be built with its audit type. This method returns null when the type
        // id is null, when no TypeAudit is found for it, or when the lookup throws a
        // PlatformException, which is logged.
        Audit entity = null;
        try{
            if (this.typeAudit!=null) {

                TypeAudit typeAudit = TypeAuditDAO.getInstance().findById(this.typeAudit);
                if (typeAudit != null) {

                    entity = new Audit(typeAudit);
                }
            }
        }
        catch (PlatformException e)
        {
            mLogger.error("Error during generate bean from serverBean", e);
        }
        return entity;
    }

    @Override
    public void fill(Audit audit) throws PlatformException {
        super.fill(audit);
        this.label = audit.getLabel();
        this.periodiciteLabel = audit.getPeriodiciteLabel();
        this.position = audit.getPosition();
        this.year = audit.getYear();
        // The type, controller, site and tablet must all be present on the audit, because each id
        // is read without a null check.
        this.state = audit.getState().name();
        this.typeAudit = audit.getTypeAudit().getId();
        this.controller = audit.getController().getId();
        this.site = audit.getSite().getId();
        this.tablet = audit.getTablet().getId();
        this.icon = audit.getIcon();

        Collection<Chapitre> auditChapitres = audit.getChapitres();
        // fill appends without clearing. Calling it twice on the same bean therefore doubles every
        // child list, for example 3 chapters become 6 chapter beans.
        if (auditChapitres != null && !auditChapitres.isEmpty()) {
            for (Chapitre auditChapitre : auditChapitres) {
                ChapitreServerBean auditChapitreServerBean = new ChapitreServerBean(auditChapitre);
                this.chapitres.add(auditChapitreServerBean);
            }
        }

        Collection<AuditTypeCritereEvaluation> auditTypeCritereEvaluations = audit.getAuditTypeCritereEvaluations();
        if (auditTypeCritereEvaluations != null && !auditTypeCritereEvaluations.isEmpty()) {
            for (AuditTypeCritereEvaluation auditTypeCritereEvaluation : auditTypeCritereEvaluations) {
                AuditTypeCritereEvaluationServerBean auditTypeCritereEvaluationServerBean = new AuditTypeCritereEvaluationServerBean(auditTypeCritereEvaluation);
                this.auditTypeCritereEvaluations.add(auditTypeCritereEvaluationServerBean);
            }
        }

        Collection<AuditPeriodiciteElement> auditPeriodiciteElements = audit.getAuditPeriodiciteElements();
        if (auditPeriodiciteElements != null && !auditPeriodiciteElements.isEmpty()) {
            for (AuditPeriodiciteElement auditPeriodiciteElement : auditPeriodiciteElements) {
                AuditPeriodiciteElementServerBean auditPeriodiciteElementServerBean = new AuditPeriodiciteElementServerBean(auditPeriodiciteElement);
                this.auditPeriodiciteElements.add(auditPeriodiciteElementServerBean);
            }
        }


    }


    @Override
    public Audit create() throws PlatformException
    {

        Audit entity = super.create();
        // When the base create gives back null, nothing below runs and create returns null.
        if (entity!=null) {

            entity.setCreationDate(this.creationDate);
            entity.setEndDate(this.endDate);

            entity.setPosition(this.position);
            entity.setLabel(this.label);
            entity.setPeriodiciteLabel(this.periodiciteLabel);
            entity.setYear(this.year);
            entity.setState(AuditState.valueOf(this.state));
            entity.setIcon(this.icon);

            // These lookups are not wrapped in a try, so a failure in any of them propagates out
            // of create instead of producing null. A null id leaves that reference unset.
            if (this.controller != null) {
                entity.setController(EmployeeDAO.getInstance().findById(this.controller));
            }
            if (this.site != null) {
                entity.setSite(SiteDAO.getInstance().findById(this.site));
            }

            if (this.tablet != null) {
                entity.setTablet(TabletDAO.getInstance().findById(this.tablet));
            }


            // Each child is created and pointed back at this audit, then added to the audit's own
            // collection. The returned entity therefore carries the whole tree built from the
            // three bean lists.
            for (ChapitreServerBean chapitreServerBean : this.chapitres) {
                Chapitre chapitre = chapitreServerBean.create();
                chapitre.setAudit(entity);
                entity.getChapitres().add(chapitre);
            }
            for (AuditTypeCritereEvaluationServerBean auditTypeCritereEvaluationServerBean : this.auditTypeCritereEvaluations) {
                AuditTypeCritereEvaluation auditTypeCritereEvaluation = auditTypeCritereEvaluationServerBean.create();
                auditTypeCritereEvaluation.setAudit(entity);
                entity.getAuditTypeCritereEvaluations().add(auditTypeCritereEvaluation);
            }
            for (AuditPeriodiciteElementServerBean auditPeriodiciteElementServerBean : this.auditPeriodiciteElements) {
                AuditPeriodiciteElement auditPeriodiciteElement = auditPeriodiciteElementServerBean.create();
                auditPeriodiciteElement.setAudit(entity);
                entity.getAuditPeriodiciteElements().add(auditPeriodiciteElement);
            }
        }

        return entity;
    }


    @Override
    public Audit update(final Audit audit) throws PlatformException{
        // Preconditions: the audit is not null and its UUID equals this bean's uuid. Anything else
        // throws IllegalArgumentException before any write. UUID.fromString also throws
        // IllegalArgumentException when this.uuid is not a valid UUID string.
        if (audit == null) {
            throw new IllegalArgumentException("Audit can't be null");
        } else if (audit.getUuid().compareTo(UUID.fromString(this.uuid)) != 0) {
            throw new IllegalArgumentException("The id of audit '" + audit.getId() + "' is not the same as the id of AuditServerBean " + this.uuid);
        } else {

            // Only the server id is taken from the bean. The audit's other fields keep their
            // tablet values when it is saved below.
            audit.setIdOnServer(this.idOnServer);
            try {


                // The audit save and all child updates share one transaction on the AuditDAO
                // connection source. An exception in any of them rolls back the whole set.
                TransactionManager.callInTransaction(AuditDAO.getInstance().getDao().getConnectionSource(), new Callable<Audit>() {
                    @Override
                    public Audit call() throws Exception {

                        // The audit row is saved before its children are updated.
                        AuditDAO.getInstance().saveSynchronized(audit);

                        // Children are matched to beans by UUID by comparing each child with every
                        // bean, and the first match wins. With 3 chapters and 4 beans this takes
                        // up to 12 comparisons. A child with no matching bean is left untouched,
                        // and a bean with no matching child is ignored.
                        for (Chapitre chapitre : audit.getChapitres()) {
                            for (ChapitreServerBean chapitreServerBean : chapitres) {
                                if (chapitre.getUuid().compareTo(UUID.fromString(chapitreServerBean.getUuid())) == 0) {
                                    chapitreServerBean.update(chapitre);
                                    break;
                                }
                            }
                        }

                        // The criterion types and periodicity elements may be null on the audit,
                        // in which case they are skipped. They are matched by UUID in the same way
                        // as the chapters.
                        if (audit.getAuditTypeCritereEvaluations() != null) {
                            for (AuditTypeCritereEvaluation auditTypeCritereEvaluation : audit.getAuditTypeCritereEvaluations()) {
                                for (AuditTypeCritereEvaluationServerBean auditTypeCritereEvaluationServerBean : auditTypeCritereEvaluations) {
                                    if (auditTypeCritereEvaluation.getUuid().compareTo(UUID.fromString(auditTypeCritereEvaluationServerBean.getUuid())) == 0) {
                                        auditTypeCritereEvaluationServerBean.update(auditTypeCritereEvaluation);
                                        break;
                                    }
                                }
                            }
                        }


                        if (audit.getAuditPeriodiciteElements() != null) {
                            for (AuditPeriodiciteElement auditPeriodiciteElement : audit.getAuditPeriodiciteElements()) {
                                for (AuditPeriodiciteElementServerBean auditPeriodiciteElementServerBean : auditPeriodiciteElements) {
                                    if (auditPeriodiciteElement.getUuid().compareTo(UUID.fromString(auditPeriodiciteElementServerBean.getUuid())) == 0) {
                                        auditPeriodiciteElementServerBean.update(auditPeriodiciteElement);
                                        break;
                                    }
                                }
                            }
                        }

                        return audit;
                    }
                });
            } catch (SQLException e) {
                // SQL failures from the transaction are rethrown as DatabaseException with code
                // 52, after the transaction has been rolled back.
                throw new DatabaseException(52, "Error during init Audit", e);
            }

        }

        // Returns the same audit object that was passed in, now carrying the server id.
        return audit;
    }

    @Override
    protected AuditDAO getInstanceDao() {
        return AuditDAO.getInstance();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPeriodiciteLabel() {
        return periodiciteLabel;
    }

    public void setPeriodiciteLabel(String periodiciteLabel) {
        this.periodiciteLabel = periodiciteLabel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getTypeAudit() {
        return typeAudit;
    }

    public void setTypeAudit(Long typeAudit) {
        this.typeAudit = typeAudit;
    }

    public Long getController() {
        return controller;
    }

    public void setController(Long controller) {
        this.controller = controller;
    }

    public Long getSite() {
        return site;
    }

    public void setSite(Long site) {
        this.site = site;
    }

    public Long getTablet() {
        return tablet;
    }

    public void setTablet(Long tablet) {
        this.tablet = tablet;
    }

    /**
     * The getters and setters hand out and replace the live lists that create and update read.
     */
    public List<ChapitreServerBean> getChapitres() {
        return chapitres;
    }

    public void setChapitres(List<ChapitreServerBean> chapitres) {
        this.chapitres = chapitres;
    }

    public List<AuditTypeCritereEvaluationServerBean> getAuditTypeCritereEvaluations() {
        return auditTypeCritereEvaluations;
    }

    public void setAuditTypeCritereEvaluations(List<AuditTypeCritereEvaluationServerBean> auditTypeCritereEvaluations) {
        this.auditTypeCritereEvaluations = auditTypeCritereEvaluations;
    }

    public List<AuditPeriodiciteElementServerBean> getAuditPeriodiciteElements() {
        return auditPeriodiciteElements;
    }

    public void setAuditPeriodiciteElements(List<AuditPeriodiciteElementServerBean> auditPeriodiciteElements) {
        this.auditPeriodiciteElements = auditPeriodiciteElements;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
