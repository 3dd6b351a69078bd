/*
 * Carries a ControleContradictoire between the tablet database and the server in flat form.
 * References become numeric ids, the state becomes its enum name, and the selected threshold
 * becomes a UUID string. fill copies an entity into these fields and wraps its parts, thresholds,
 * evaluation criteria and signature in nested server beans. create rebuilds a new entity from the
 * fields, looking each referenced record up through its DAO singleton and linking every rebuilt
 * child back to the parent. update stamps the server id on an existing entity, saves it, and
 * passes the update down to the children it can pair by UUID.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.FileServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.CritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.Partie;
import com.seltaren.eezyclean.bean.ctrlcont.Seuil;
import com.seltaren.eezyclean.database.dao.common.audited.AgentDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeLieuDAO;
import com.seltaren.eezyclean.enumeration.ctrlcont.CtrlContState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The type parameters bind this bean to ControleContradictoire entities and to the DAO that
 * getInstanceDao returns, which update uses to save the parent.
 */
public class ControleContradictoireServerBean extends AbstractCreatedOnTabletServerBean<ControleContradictoire, ControleContradictoireDAO>{

    private String  labelControl;
    private String  labelLieu;
    private String  labelService;
    private String  infoLieu;
    /**
     * Holds the name of a CtrlContState constant, so create can turn it back with valueOf; the
     * string must match a constant exactly.
     */
    private String  state;
    /**
     * These hold ids of the referenced records, not the records themselves; create resolves each
     * one through the matching DAO's findById.
     */
    private Long    controller;
    private Long    typeControleContradictoire;
    private Long    typeLieu;
    private Date    creationDate;
    private Date    endDate;
    private Long    tablet;
    private Long    service;
    /**
     * These are child server beans: fill appends to them and create turns each one into a new
     * child entity.
     */
    private List<PartieServerBean>                  parties;
    private List<CritereEvaluationServerBean>       critereEvaluations;
    private Long    agent;
    private boolean notApplicableElement;
    /**
     * Holds the UUID string of the selected threshold, and fill sets it only when the entity has
     * one; create matches it against the rebuilt thresholds rather than loading it by id.
     */
    private String    seuil;
    private List<SeuilServerBean> seuils;
    private Boolean conforme;
    private Boolean  resultatControle;
    private String  commentaire;
    private String  icon;
    private Double   note;
    /**
     * The signature as a nested file bean, null unless fill found one; create treats null as no
     * signature.
     */
    private FileServerBean signature;

    public ControleContradictoireServerBean() {
    }

    public ControleContradictoireServerBean( ControleContradictoire entity) throws PlatformException {
        super( entity);
    }

    /**
     * Gives the three child lists fresh empty ArrayLists, because fill adds to them without
     * creating them.
     */
    @Override
    protected void init() {
        super.init();
        seuils = new ArrayList<>();
        parties = new ArrayList<>();
        critereEvaluations = new ArrayList<>();
    }

    /**
     * Starts the entity from the control type looked up by its stored id, so
     * typeControleContradictoire must be set before this is used.
     */
    @Override
    protected ControleContradictoire getEntity() throws PlatformException {
        return new ControleContradictoire( TypeControleContradictoireDAO.getInstance().findById( typeControleContradictoire));
    }

    /**
     * State, controller, control type, place type, tablet and service are dereferenced without a
     * null check, so the entity must have all of them. Agent, threshold, child collections and
     * signature are optional, and their fields are left as they were when absent.
     */
    @Override
    public void fill( ControleContradictoire bean) throws PlatformException {
        super.fill( bean);
        labelControl               = bean.getLabelControl();
        labelLieu                  = bean.getLabelLieu();
        labelService               = bean.getLabelService();
        infoLieu                   = bean.getInfoLieu();
        state                      = bean.getState().name();
        controller                 = bean.getController().getId();
        typeControleContradictoire = bean.getTypeControleContradictoire().getId();
        typeLieu                   = bean.getTypeLieu().getId();
        creationDate               = bean.getCreationDate();
        endDate                    = bean.getEndDate();
        tablet                     = bean.getTablet().getId();
        service                    = bean.getService().getId();

        if( bean.getAgent() != null) {
            agent = bean.getAgent().getId();
        }

        if( bean.getSeuil() != null) {
            // Only the UUID is kept; create uses it to pick the matching object out of the
            // thresholds it has just rebuilt.
            seuil = bean.getSeuil().getUuid().toString();
        }

        conforme                     = bean.getConforme();
        resultatControle             = bean.getResultatControle();
        commentaire                  = bean.getCommentaire();
        icon                         = bean.getIcon();
        note                         = bean.getNote();
        notApplicableElement         = bean.isNotApplicableElement();

        // Each child gets its own new server bean filled from it, and entries are appended to
        // whatever the list already holds.
        if( bean.getParties() != null) {
            PartieServerBean beanPartie;
            for ( Partie partie : bean.getParties() ) {
                beanPartie = new PartieServerBean();
                beanPartie.fill( partie );
                parties.add( beanPartie );
            }
        }

        if( bean.getSeuils() != null) {
            SeuilServerBean beanSeuil;
            for ( Seuil seuil : bean.getSeuils() ) {
                beanSeuil = new SeuilServerBean();
                beanSeuil.fill( seuil );
                seuils.add( beanSeuil );
            }
        }

        if( bean.getCritereEvaluations() != null) {
            CritereEvaluationServerBean beanCritereEvaluation;
            for ( CritereEvaluation critereEvaluation : bean.getCritereEvaluations() ) {
                beanCritereEvaluation = new CritereEvaluationServerBean();
                beanCritereEvaluation.fill( critereEvaluation );
                critereEvaluations.add( beanCritereEvaluation );
            }
        }

        // The signature is copied into a new FileServerBean only when present; otherwise the field
        // keeps its previous value.
        if( bean.getSignature() != null) {
            signature = new FileServerBean();
            signature.fill( bean.getSignature() );
        }
    }

    /**
     * Builds a new entity from this bean's fields. Related records are fetched by id, while parts,
     * thresholds, criteria and the signature are created from their nested beans, so they are new
     * objects rather than loaded ones.
     */
    @Override
    public ControleContradictoire create() throws PlatformException {
        ControleContradictoire bean = super.create();
        bean.setLabelControl( labelControl );
        bean.setLabelLieu( labelLieu );
        bean.setInfoLieu( infoLieu );
        bean.setLabelService( labelService );
        // valueOf throws IllegalArgumentException when state names no CtrlContState constant, and
        // NullPointerException when it is null.
        bean.setState( CtrlContState.valueOf( state ) );
        bean.setIcon( icon );
        bean.setNote( note );
        bean.setNotApplicableElement( notApplicableElement );

        // Only controller and agent are guarded. The place type, tablet and service ids go to
        // findById even when they are null.
        if( controller != null) {
            bean.setController( EmployeeDAO.getInstance().findById( controller ) );
        }

        bean.setTypeLieu( TypeLieuDAO.getInstance().findById( typeLieu ) );
        bean.setCreationDate( creationDate );
        bean.setEndDate( endDate );
        bean.setTablet( TabletDAO.getInstance().findById( tablet ) );
        bean.setService( ServiceDAO.getInstance().findById( service ) );

        if( agent != null) {
            bean.setAgent( AgentDAO.getInstance().findById( agent ) );
        }

        bean.setConforme( conforme );
        bean.setResultatControle( resultatControle );
        bean.setCommentaire( commentaire );

        Partie partie;
        if( parties != null) {
            PartieServerBean beanPartie;
            for ( PartieServerBean serverBean : parties ) {
                beanPartie = serverBean;
                partie     = beanPartie.create();
                // Each part points back to the new parent before it joins the parent's collection,
                // so both sides of the relation are set; thresholds and criteria below do the
                // same.
                partie.setControleContradictoire( bean );
                bean.getParties().add( partie );
            }
        }

        Seuil seuil;
        if( seuils != null) {
            SeuilServerBean beanSeuil;
            for ( SeuilServerBean serverBean : seuils ) {
                beanSeuil = serverBean;
                seuil     = beanSeuil.create();
                seuil.setControleContradictoire( bean );
                bean.getSeuils().add( seuil );
            }
        }

        // This must run after the threshold loop, because it searches bean.getSeuils(), which that
        // loop just filled. For example, with thresholds A, B and C rebuilt and this.seuil equal
        // to B's UUID string, only B compares equal (compareTo returns 0) and becomes the selected
        // threshold. With no match the selection stays unset, and with several matches the last
        // one wins.
        if( this.seuil != null) {
            for ( Seuil seuilTemp : bean.getSeuils() ) {
                if( seuilTemp.getUuid().toString().compareTo( this.seuil ) == 0) {
                    bean.setSeuil( seuilTemp );
                }
            }
        }

        CritereEvaluation critereEvaluation;
        if( critereEvaluations != null) {
            CritereEvaluationServerBean beanCritereEvaluation;
            for ( CritereEvaluationServerBean serverBean : critereEvaluations ) {
                beanCritereEvaluation = serverBean;
                critereEvaluation     = beanCritereEvaluation.create();
                critereEvaluation.setControleContradictoire( bean );
                bean.getCritereEvaluations().add( critereEvaluation );
            }
        }

        // The signature entity is built from the nested file bean rather than loaded.
        if( signature != null ) {
            bean.setSignature( signature.create() );
        }

        return bean;
    }

    /**
     * Applies the server's view to an existing entity. It checks that the entity is the same
     * record, copies only idOnServer onto it, saves it through saveSynchronized, then updates its
     * children. The parent's other fields are not copied from this bean.
     */
    @Override
    public ControleContradictoire update( ControleContradictoire bean) throws PlatformException {
        if ( bean == null ) {
            throw new IllegalArgumentException( "Bean can't be null" );
        }

        // UUID.fromString throws IllegalArgumentException if this bean's uuid is not a valid UUID
        // string. A well-formed but different UUID raises the explicit error below.
        if ( bean.getUuid().compareTo( UUID.fromString( uuid ) ) != 0 ) {
            throw new IllegalArgumentException( "The id of bean '" + bean.getId()
                                                        + "' is not the same as the id of ServerBean "
                                                        + uuid );
        }

        bean.setIdOnServer( idOnServer );
        // The parent is saved before any of its children is updated.
        getInstanceDao().saveSynchronized( bean );

        // Each child of the entity is paired with the server bean that carries the same UUID. The
        // inner loop stops at the first match, and children with no match are left untouched. The
        // scan is nested, so its cost grows with the product of the two list sizes; the same
        // applies to parts and thresholds below.
        if( bean.getCritereEvaluations() != null ) {
            //Update of the critere evaluation
            for ( CritereEvaluation critereEvaluation : bean.getCritereEvaluations() ) {
                for ( CritereEvaluationServerBean critereEvaluationServerBean : critereEvaluations ) {
                    if( critereEvaluation.getUuid().compareTo(
                            UUID.fromString( critereEvaluationServerBean.getUuid() ) ) == 0 ) {
                        critereEvaluationServerBean.update( critereEvaluation );
                        break;
                    }
                }
            }
        }

        if( bean.getParties() != null ) {
            //Update of the partie
            for ( Partie partie : bean.getParties() ) {
                for ( PartieServerBean partieServerBean : parties ) {
                    if( partie.getUuid().compareTo( UUID.fromString( partieServerBean.getUuid() ) ) == 0 ) {
                        partieServerBean.update( partie );
                        break;
                    }
                }
            }
        }

        if( bean.getSeuils() != null ) {
            //Update of the seuil
            for ( Seuil seuil : bean.getSeuils() ) {
                for ( SeuilServerBean seuilServerBean : seuils ) {
                    if( seuil.getUuid().compareTo( UUID.fromString( seuilServerBean.getUuid() ) ) == 0 ) {
                        seuilServerBean.update( seuil );
                        break;
                    }
                }
            }
        }

        // The guard is only on the entity side: when the entity has a signature, this bean's
        // signature must be non-null too.
        if( bean.getSignature() != null ) {
            signature.update( bean.getSignature() );
        }

        return bean;
    }

    /**
     * Supplies the singleton DAO that update saves the entity through.
     */
    @Override
    protected ControleContradictoireDAO getInstanceDao() {
        return ControleContradictoireDAO.getInstance();
    }

    public String getLabelLieu() {
        return this.labelLieu;
    }

    public void setLabelLieu( String labelLieu) {
        this.labelLieu = labelLieu;
    }

    public String getLabelService() {
        return this.labelService;
    }

    public void setLabelService( String labelService) {
        this.labelService = labelService;
    }

    public String getState() {
        return this.state;
    }

    public void setState( String state) {
        this.state = state;
    }

    public Long getController() {
        return this.controller;
    }

    public void setController( Long controller) {
        this.controller = controller;
    }

    public Long getTypeControleContradictoire() {
        return this.typeControleContradictoire;
    }

    public void setTypeControleContradictoire( Long typeControleContradictoire) {
        this.typeControleContradictoire = typeControleContradictoire;
    }

    public Long getTypeLieu() {
        return this.typeLieu;
    }

    public void setTypeLieu( Long typeLieu) {
        this.typeLieu = typeLieu;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    public void setCreationDate( Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate( Date endDate) {
        this.endDate = endDate;
    }

    public Long getTablet() {
        return this.tablet;
    }

    public void setTablet( Long tablet) {
        this.tablet = tablet;
    }

    public Long getService() {
        return this.service;
    }

    public void setService( Long service) {
        this.service = service;
    }

    public List<PartieServerBean> getParties() {
        return this.parties;
    }

    public void setParties( List<PartieServerBean> parties) {
        this.parties = parties;
    }

    public List<CritereEvaluationServerBean> getCritereEvaluations() {
        return this.critereEvaluations;
    }

    public void setCritereEvaluations( List<CritereEvaluationServerBean> critereEvaluations) {
        this.critereEvaluations = critereEvaluations;
    }

    public Long getAgent() {
        return this.agent;
    }

    public void setAgent( Long agent) {
        this.agent = agent;
    }

    public List<SeuilServerBean> getSeuils() {
        return this.seuils;
    }

    public void setSeuils( List<SeuilServerBean> seuils) {
        this.seuils = seuils;
    }

    public Boolean getConforme() {
        return this.conforme;
    }

    public void setConforme( Boolean conforme) {
        this.conforme = conforme;
    }

    public Boolean getResultatControle() {
        return this.resultatControle;
    }

    public void setResultatControle( Boolean resultatControle) {
        this.resultatControle = resultatControle;
    }

    public String getCommentaire() {
        return this.commentaire;
    }

    public void setCommentaire( String commentaire) {
        this.commentaire = commentaire;
    }

    public String getLabelControl() {
        return this.labelControl;
    }

    public void setLabelControl( String labelControl) {
        this.labelControl = labelControl;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon( String icon) {
        this.icon = icon;
    }

    public Double getNote() {
        return this.note;
    }

    public void setNote( Double note) {
        this.note = note;
    }

    public FileServerBean getSignature() {
        return this.signature;
    }

    public void setSignature( FileServerBean signature) {
        this.signature = signature;
    }

    public String getInfoLieu() {
        return this.infoLieu;
    }

    public void setInfoLieu( String infoLieu) {
        this.infoLieu = infoLieu;
    }

    public boolean isNotApplicableElement() {
        return this.notApplicableElement;
    }

    public void setNotApplicableElement( boolean notApplicableElement) {
        this.notApplicableElement = notApplicableElement;
    }

    public String getSeuil() {
        return this.seuil;
    }

    public void setSeuil( String seuil) {
        this.seuil = seuil;
    }
}
