/*
 * Carries a declaration between its local entity and a flat bean that holds the linked service,
 * controller, type, sub-type and tablet as Long ids, the state as an enum name, and the responses
 * as a list of DeclarationResponseServerBean. fill copies the entity and each of its responses
 * into the bean. create rebuilds an entity by resolving each id through its DAO and creating each
 * response bean, linking it to the new declaration. update passes server ids back to the entity
 * and then to each response whose uuid matches. The responses list that init creates is used by
 * all three.
 */
package com.seltaren.eezyclean.service.bean.server.declaration;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.declaration.DeclarationResponse;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;
import com.seltaren.eezyclean.database.dao.declaration.audited.SousTypeDeclarationDAO;
import com.seltaren.eezyclean.database.dao.declaration.audited.TypeDeclarationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.enumeration.declaration.DeclarationState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DeclarationServerBean extends
        AbstractCreatedOnTabletServerBean<Declaration, DeclarationDAO> {
    /**
     * The id of the linked service; create resolves it through ServiceDAO.
     */
    private Long                                    service;
    private String                                  labelService;
    /**
     * Copied as is in both directions, like labelService and the two type labels.
     */
    private String                                  lieu;
    private Long                                    typeDeclaration;
    private String                                  typeDeclarationLabel;
    private Long                                    sousTypeDeclaration;
    private String                                  sousTypeDeclarationLabel;
    private Long                                    controller;
    private String                                  icon;
    /**
     * Name of a DeclarationState constant, read with name() in fill and turned back into the
     * constant with valueOf in create.
     */
    private String                                  state;
    private Date                                    creationDate;
    private Date                                    endDate;
    private Long                                    tablet;
    private String                                  details;
    private String                                  email;
    /**
     * Built as an empty list in init; fill appends to it and update searches it, so it must not be
     * null when those run.
     */
    private List<DeclarationResponseServerBean>     responses;
    private boolean                                 addPhoto;
    private boolean                                 addDetails;

    public DeclarationServerBean() {
    }

    public DeclarationServerBean(Declaration declaration) throws PlatformException {
        super(declaration);
    }

    @Override
    protected void init() {
        super.init();
        // Without this list, the first response added in fill would throw NullPointerException.
        this.responses = new ArrayList<>();
    }

    @Override
    protected Declaration getEntity() throws PlatformException {
        // The new entity is constructed around the TypeDeclaration found for the stored id, so
        // typeDeclaration must be set before an entity is requested.
        return new Declaration(TypeDeclarationDAO.getInstance().findById(typeDeclaration));
    }

    @Override
    public void fill(Declaration declaration) throws PlatformException {
        super.fill(declaration);
        labelService = declaration.getLabelService();

        // Service, controller and sub-type are optional and stay null when absent; state, type and
        // tablet are read without a null check, so the entity must have them.
        if (declaration.getService() != null) {
            service = declaration.getService().getId();
        }
        lieu = declaration.getLieu();
        state = declaration.getState().name();
        if (declaration.getController() != null) {
            controller = declaration.getController().getId();
        }
        typeDeclaration = declaration.getTypeDeclaration().getId();
        typeDeclarationLabel = declaration.getTypeDeclarationLabel();
        if (declaration.getSousTypeDeclaration() != null) {
            sousTypeDeclaration = declaration.getSousTypeDeclaration().getId();
        }
        sousTypeDeclarationLabel = declaration.getSousTypeDeclarationLabel();
        creationDate = declaration.getCreationDate();
        endDate = declaration.getEndDate();
        tablet = declaration.getTablet().getId();
        icon = declaration.getIcon();
        details = declaration.getDetails();
        email = declaration.getEmail();
        addPhoto = declaration.isAddPhoto();
        addDetails = declaration.isAddDetails();
        // Each response gets its own bean, filled and appended in the entity's order; a null
        // response collection adds nothing.
        if (declaration.getDeclarationResponses() != null) {
            for (DeclarationResponse response : declaration.getDeclarationResponses()) {
                DeclarationResponseServerBean responseServerBean = new DeclarationResponseServerBean();
                responseServerBean.fill(response);
                this.responses.add(responseServerBean);
            }
        }
    }

    @Override
    public Declaration create() throws PlatformException {
        Declaration declaration = super.create();
        declaration.setLieu(this.lieu);
        declaration.setLabelService(this.labelService);
        // valueOf throws IllegalArgumentException if state is not a DeclarationState name, so a
        // bean with an unknown state cannot produce an entity.
        declaration.setState(DeclarationState.valueOf(this.state));
        declaration.setIcon(this.icon);
        // The controller is looked up only when an id is present; otherwise the entity's
        // controller is left untouched.
        if (controller != null) {
            declaration.setController(EmployeeDAO.getInstance().findById(this.controller));
        }
        declaration.setCreationDate(this.creationDate);
        declaration.setEndDate(this.endDate);
        // Tablet and service are looked up directly from their ids.
        declaration.setTablet(TabletDAO.getInstance().findById(tablet));
        declaration.setService(ServiceDAO.getInstance().findById(service));
        if (sousTypeDeclaration != null) {
            declaration.setSousTypeDeclaration(SousTypeDeclarationDAO.getInstance().findById(sousTypeDeclaration));
        }
        declaration.setSousTypeDeclarationLabel(sousTypeDeclarationLabel);
        declaration.setDetails(details);
        declaration.setEmail(email);
        declaration.setAddPhoto(addPhoto);
        declaration.setAddDetails(addDetails);
        // Each response is created from its own bean and then pointed back at this declaration
        // before being added to the entity's list, so the parent and child links match. With two
        // response beans, the entity ends with two responses, both referring to this declaration.
        if (this.responses != null) {
            for (DeclarationResponseServerBean response : this.responses) {
                DeclarationResponse responseCopy = response.create();
                responseCopy.setDeclaration(declaration);
                declaration.getDeclarationResponses().add(responseCopy);
            }
        }
        return declaration;
    }

    /**
     * Stores the server id of the declaration, then of each response matched by uuid, which
     * stores the server id of its file.
     */
    @Override
    public Declaration update(Declaration declaration) throws PlatformException {
        super.update(declaration);
        // For each entity response, the beans are scanned in order and only the first with an
        // equal uuid is updated. For example, with responses A and B and beans B' and A', A skips
        // B' and matches A', while B matches B' at once. A response with no matching bean is left
        // unchanged, and a bean whose uuid does not parse makes fromString throw.
        for (DeclarationResponse response : declaration.getDeclarationResponses()) {
            for (DeclarationResponseServerBean responseServerBean : this.responses) {
                if (response.getUuid().compareTo(UUID.fromString(responseServerBean.getUuid())) == 0) {
                    responseServerBean.update(response);
                    break;
                }
            }
        }
        return declaration;
    }

    @Override
    protected DeclarationDAO getInstanceDao() {
        return DeclarationDAO.getInstance();
    }

    public Long getService() {
        return service;
    }

    public void setService(Long service) {
        this.service = service;
    }

    public String getLabelService() {
        return labelService;
    }

    public void setLabelService(String labelService) {
        this.labelService = labelService;
    }

    public String getLieu() {
        return lieu;
    }

    public void setLieu(String lieu) {
        this.lieu = lieu;
    }

    public Long getTypeDeclaration() {
        return typeDeclaration;
    }

    public void setTypeDeclaration(Long typeDeclaration) {
        this.typeDeclaration = typeDeclaration;
    }

    public String getTypeDeclarationLabel() {
        return typeDeclarationLabel;
    }

    public void setTypeDeclarationLabel(String typeDeclarationLabel) {
        this.typeDeclarationLabel = typeDeclarationLabel;
    }

    public Long getSousTypeDeclaration() {
        return sousTypeDeclaration;
    }

    public void setSousTypeDeclaration(Long sousTypeDeclaration) {
        this.sousTypeDeclaration = sousTypeDeclaration;
    }

    public String getSousTypeDeclarationLabel() {
        return sousTypeDeclarationLabel;
    }

    public void setSousTypeDeclarationLabel(String sousTypeDeclarationLabel) {
        this.sousTypeDeclarationLabel = sousTypeDeclarationLabel;
    }

    public Long getController() {
        return controller;
    }

    public void setController(Long controller) {
        this.controller = controller;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Long getTablet() {
        return tablet;
    }

    public void setTablet(Long tablet) {
        this.tablet = tablet;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<DeclarationResponseServerBean> getResponses() {
        return responses;
    }

    public void setResponses(List<DeclarationResponseServerBean> responses) {
        // A null list here makes create skip responses, but fill and update would then fail when
        // they reach it.
        this.responses = responses;
    }

    public boolean isAddPhoto() {
        return addPhoto;
    }

    public void setAddPhoto(boolean addPhoto) {
        this.addPhoto = addPhoto;
    }

    public boolean isAddDetails() {
        return addDetails;
    }

    public void setAddDetails(boolean addDetails) {
        this.addDetails = addDetails;
    }
}
