/*
 * Carries one audit periodicity element between the tablet database and the server. Its state is
 * stored as an enum name, and its periodicity element and controller are stored as ids. fill
 * flattens an entity into the bean. create rebuilds the entity, restores the state with
 * AuditState.valueOf and resolves both ids through their DAOs. The two dates are copied by the
 * entity constructor and not by fill.
 */
package com.seltaren.eezyclean.service.bean.server.audit;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.database.dao.audit.AuditPeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteElementDAO;
import com.seltaren.eezyclean.enumeration.audit.AuditState;

import java.util.Date;

public class AuditPeriodiciteElementServerBean extends AbstractCreatedOnTabletServerBean<AuditPeriodiciteElement, AuditPeriodiciteElementDAO>{

    private String label;
    private int position;
    private Long periodiciteElement;
    /**
     * Holds an AuditState constant name: fill stores state.name() and create reads it back with
     * valueOf. A null value, or any text that is not an exact constant name, makes create throw.
     */
    private String state;
    private Long controller;
    private Date creationDate;
    private Date endDate;


    public AuditPeriodiciteElementServerBean(){

    }

    public AuditPeriodiciteElementServerBean(AuditPeriodiciteElement auditPeriodiciteElement) throws PlatformException {
        // The dates are copied here and not in fill, so they reach the bean only through this
        // constructor or the setters.
        super(auditPeriodiciteElement);
        this.creationDate = auditPeriodiciteElement.getCreationDate();
        this.endDate = auditPeriodiciteElement.getEndDate();

    }

    @Override
    protected AuditPeriodiciteElement getEntity(){
        return new AuditPeriodiciteElement();
    }

    @Override
    public void fill(AuditPeriodiciteElement auditPeriodiciteElement) throws PlatformException {
        super.fill(auditPeriodiciteElement);
        this.label = auditPeriodiciteElement.getLabel();
        this.position = auditPeriodiciteElement.getPosition();
        this.state = auditPeriodiciteElement.getState().name();
        this.periodiciteElement = auditPeriodiciteElement.getPeriodiciteElement().getId();
        // The state, the periodicity element and the controller must all be set on the entity,
        // because each one is dereferenced without a null check.
        this.controller = auditPeriodiciteElement.getController().getId();
    }


    @Override
    public AuditPeriodiciteElement create() throws PlatformException {
        AuditPeriodiciteElement entity = super.create();
        entity.setCreationDate(this.creationDate);
        entity.setEndDate(this.endDate);
        // valueOf runs outside the try block below. A bad state name therefore throws
        // IllegalArgumentException out of create, instead of being logged and turned into null.
        entity.setState(AuditState.valueOf(this.state));
        entity.setLabel(this.label);
        entity.setPosition(this.position);
        // Both lookups share one try block. If either throws DatabaseException, the error is
        // logged and create returns null, even when the first lookup already succeeded.
        try {
            if (this.periodiciteElement != null) {
                entity.setPeriodiciteElement(PeriodiciteElementDAO.getInstance().findById(this.periodiciteElement));
            }
            // A null controller id leaves the entity's controller unset, and likewise a null
            // periodicity element id above.
            if (this.controller!=null) {
                entity.setController(EmployeeDAO.getInstance().findById(this.controller));
            }
        } catch(DatabaseException e){
            mLogger.error("Error during generate bean from serverBean", e);
            entity = null;
        }

        return entity;
    }



    @Override
    protected AuditPeriodiciteElementDAO getInstanceDao() {
        return AuditPeriodiciteElementDAO.getInstance();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public Long getPeriodiciteElement() {
        return periodiciteElement;
    }

    public void setPeriodiciteElement(Long periodiciteElement) {
        this.periodiciteElement = periodiciteElement;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getController() {
        return controller;
    }

    public void setController(Long controller) {
        this.controller = controller;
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
}
