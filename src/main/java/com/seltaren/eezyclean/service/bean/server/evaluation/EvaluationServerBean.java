/*
 * Converts an evaluation and its whole tree between entity form and transfer form. Parties (with
 * their elements and responses), usures and seuils become nested server beans. References to other
 * records are kept as ids. fill reads an entity into these fields. create builds a new entity: it
 * resolves each id through its DAO, parses the state name back into EvaluationState, and links
 * every child to the evaluation. update stores the server id on an existing entity, saves it, and
 * then hands each child entity to the nested bean with the same uuid, so one call reaches every
 * level below.
 */
package com.seltaren.eezyclean.service.bean.server.evaluation;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.Partie;
import com.seltaren.eezyclean.bean.evaluation.Seuil;
import com.seltaren.eezyclean.bean.evaluation.Usure;
import com.seltaren.eezyclean.database.dao.common.audited.AgentDAO;
import com.seltaren.eezyclean.database.dao.common.audited.TypeUsureDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeEvaluationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeLieuDAO;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Classe ServerBean associee a la Classe Metier {@link Evaluation}
 */
public class EvaluationServerBean extends AbstractCreatedOnTabletServerBean<Evaluation, EvaluationDAO> {

    private String labelLieu;
    private String labelService;
    private String labelEvaluation;
    private String labelTypeUsure;
    /**
     * Name of an EvaluationState constant. fill writes it with name() and create reads it back
     * with valueOf, so the text must match a constant exactly.
     */
    private String state;
    /**
     * controller, typeEvaluation, typeLieu, tablet, service, agent and typeUsure all hold database
     * ids of other records, which create looks up again.
     */
    private Long controller;
    private Long typeEvaluation;
    private Long typeLieu;
    private Date creationDate;
    private Date endDate;
    private Long tablet;
    private Long service;
    /**
     * The child lists start empty in init and are filled in the same order as the entity's lists.
     */
    private List<UsureServerBean> usures;
    private List<PartieServerBean> parties;
    private String icon;
    private Long agent;
    private String infoLieu;
    private Long typeUsure;
    private List<SeuilServerBean> seuils;
    /**
     * conforme and notApplicableElement are primitives, so a bean that was never filled reports
     * false for both. The two rates below are boxed and can stay null.
     */
    private boolean conforme;
    private Double tauxConformite;
    private Double tauxUsure;
    private boolean notApplicableElement;

    /**
     * Constructeur
     */
    public EvaluationServerBean() { }

    /**
     * Constructeur
     *
     * @param evaluation Metier correspondant au ServerBean
     * @throws PlatformException Probleme technique
     */
    public EvaluationServerBean(Evaluation evaluation) throws PlatformException {
        super(evaluation);
    }

    @Override
    protected void init(){
        super.init();
        // All three lists start empty so fill can append children directly. A setter can later
        // replace a list, even with null, and create skips a null list.
        usures = new ArrayList<>();
        parties = new ArrayList<>();
        seuils = new ArrayList<>();
    }

    @Override
    protected Evaluation getEntity() throws PlatformException {
        return new Evaluation();
    }

    @Override
    protected EvaluationDAO getInstanceDao() {
        return EvaluationDAO.getInstance();
    }

    @Override
    public void fill(Evaluation evaluation) throws PlatformException {
        super.fill(evaluation);
        labelEvaluation = evaluation.getLabelControl();
        labelLieu = evaluation.getLabelLieu();
        this.infoLieu = evaluation.getInfoLieu();
        this.labelTypeUsure = evaluation.getLabelTypeUsure();
        labelService = evaluation.getLabelService();
        // The state is stored by name, so an entity with a null state fails here with a
        // NullPointerException.
        state = evaluation.getState().name();
        // Controller, type evaluation, type lieu, tablet and service are read with no null check,
        // so each must be set on the entity. Agent and type usure below are optional and leave
        // their id null when absent.
        controller = evaluation.getController().getId();
        typeEvaluation = evaluation.getTypeEvaluation().getId();
        typeLieu = evaluation.getTypeLieu().getId();
        creationDate = evaluation.getCreationDate();
        endDate = evaluation.getEndDate();
        tablet = evaluation.getTablet().getId();
        service = evaluation.getService().getId();
        icon = evaluation.getIcon();
        conforme = evaluation.isConforme();
        if(evaluation.getAgent() != null) {
            agent=evaluation.getAgent().getId();
        }

        tauxConformite = evaluation.getTauxConformite();
        tauxUsure = evaluation.getTauxUsure();
        notApplicableElement = evaluation.isNotApplicableElement();

        if(evaluation.getTypeUsure() != null) {
            this.typeUsure=evaluation.getTypeUsure().getId();
        }

        // Each child entity is wrapped in a bean that fills itself, so a partie also brings in its
        // elements and their responses.
        if (evaluation.getParties() != null) {
            for (Partie partie : evaluation.getParties()) {
                PartieServerBean partieServerBean = new PartieServerBean();
                partieServerBean.fill(partie);

                parties.add(partieServerBean);
            }
        }

        if (evaluation.getUsures() != null) {

            for (Usure usure : evaluation.getUsures()) {
                UsureServerBean usureServerBean = new UsureServerBean();
                usureServerBean.fill(usure);

                usures.add(usureServerBean);
            }
        }
        if(evaluation.getSeuils() != null) {
            for (Seuil seuil : evaluation.getSeuils()) {
                SeuilServerBean seuilserverBean = new SeuilServerBean();
                seuilserverBean.fill(seuil);
                this.seuils.add(seuilserverBean);
            }
        }
    }

    @Override
    public Evaluation create() throws PlatformException {
        Evaluation evaluation = super.create();
        evaluation.setLabelControl(labelEvaluation);
        evaluation.setLabelLieu(labelLieu);
        evaluation.setInfoLieu(infoLieu);
        evaluation.setLabelTypeUsure(labelTypeUsure);
        evaluation.setLabelService(labelService);
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
        // when state is null.
        evaluation.setState(EvaluationState.valueOf(state));
        evaluation.setIcon(icon);
        evaluation.setConforme(conforme);
        evaluation.setTauxConformite(tauxConformite);
        evaluation.setTauxUsure(tauxUsure);
        evaluation.setNotApplicableElement(notApplicableElement);
        // Only controller and agent are checked for null before lookup. The remaining ids are
        // passed to their DAOs as they are.
        if(controller != null) {
            evaluation.setController(EmployeeDAO.getInstance().findById(controller));
        }

        if(agent != null) {
            evaluation.setAgent(AgentDAO.getInstance().findById(agent));
        }

        evaluation.setTypeEvaluation(TypeEvaluationDAO.getInstance().findById(typeEvaluation));
        evaluation.setTypeLieu(TypeLieuDAO.getInstance().findById(typeLieu));
        evaluation.setCreationDate(creationDate);
        evaluation.setEndDate(endDate);
        evaluation.setTablet(TabletDAO.getInstance().findById(tablet));
        evaluation.setService(ServiceDAO.getInstance().findById(service));
        // typeUsure is null when the source entity had no type usure, and it is still passed to
        // the DAO.
        evaluation.setTypeUsure(TypeUsureDAO.getInstance().findById(typeUsure));



        // Each child is built by its own bean and given a back-reference to this evaluation before
        // it is added to the evaluation's list. This happens in the order parties, usures, seuils.
        if (parties != null) {

            for (PartieServerBean partieServerBean : parties) {
                Partie p = partieServerBean.create();
                p.setEvaluation(evaluation);

                evaluation.getParties().add(p);
            }
        }

        if (usures != null) {

            for (UsureServerBean usureServerBean : usures) {
                Usure u = usureServerBean.create();
                u.setEvaluation(evaluation);

                evaluation.getUsures().add(u);
            }
        }
        
        if(seuils != null) {
            for (SeuilServerBean seuilServerBean : seuils) {
                Seuil s = seuilServerBean.create();
                s.setEvaluation(evaluation);
                evaluation.getSeuils().add(s);
            }
        }

        return evaluation;
    }

    @Override
    public Evaluation update(Evaluation evaluation) throws PlatformException {

        if (evaluation == null)
            throw new IllegalArgumentException("Bean can't be null");

        // A uuid mismatch means the entity is not the one this bean was filled from.
        // UUID.fromString also throws IllegalArgumentException if the bean's uuid is malformed.
        if (evaluation.getUuid().compareTo(UUID.fromString(this.uuid)) != 0)
            throw new IllegalArgumentException(
                    "The id of bean '" + evaluation.getId() + "' is not the same as the id of ServerBean " + uuid);

        // idOnServer is the only value copied from the bean. saveSynchronized then stores the
        // entity before any child is touched.
        evaluation.setIdOnServer(idOnServer);
        getInstanceDao().saveSynchronized(evaluation);

        // Mise a jour des usures a l'evaluation
        if (evaluation.getUsures() != null)
            for (Usure usure : evaluation.getUsures()) {

                // Usures are matched by uuid, not by list position. break keeps only the first
                // matching bean, and a usure with no matching bean is left unchanged.
                for (UsureServerBean usureServerBean : usures) {

                    if (usure.getUuid().compareTo(UUID.fromString(usureServerBean.getUuid())) == 0) {

                        usureServerBean.update(usure);
                        break;
                    }

                }
            }


        // Mise a jour des parties a l'evaluation
        if (evaluation.getParties() != null)
            for (Partie partie : evaluation.getParties()) {

                // A partie's update goes on to its elements and, through them, to their responses.
                for (PartieServerBean partieServerBean : parties) {

                    if (partie.getUuid().compareTo(UUID.fromString(partieServerBean.getUuid())) == 0) {

                        partieServerBean.update(partie);
                        break;
                    }

                }
            }
        // Mise a jour des seuils a l'evaluation
        if(evaluation.getSeuils() != null) {
            for (Seuil seuil : evaluation.getSeuils()) {
                // Seuils use the same uuid matching, so a seuil absent from the bean list is not
                // updated.
                for (SeuilServerBean seuilServerBean : seuils) {
                    if(seuil.getUuid().compareTo(UUID.fromString(seuilServerBean.getUuid()))==0) {
                        seuilServerBean.update(seuil);
                        break;
                    }
                }
            }
            
        }

        return evaluation;
    }

    public String getLabelLieu() {
        return labelLieu;
    }

    public void setLabelLieu(String labelLieu) {
        this.labelLieu = labelLieu;
    }

    public String getLabelService() {
        return labelService;
    }

    public void setLabelService(String labelService) {
        this.labelService = labelService;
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

    public Long getTypeEvaluation() {
        return typeEvaluation;
    }

    public void setTypeEvaluation(Long typeEvaluation) {
        this.typeEvaluation = typeEvaluation;
    }

    public Long getTypeLieu() {
        return typeLieu;
    }

    public void setTypeLieu(Long typeLieu) {
        this.typeLieu = typeLieu;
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

    public Long getService() {
        return service;
    }

    public void setService(Long service) {
        this.service = service;
    }

    public List<UsureServerBean> getUsures() {
        return usures;
    }

    /**
     * Replaces the whole list. create skips the usures when the list is null.
     */
    public void setUsures(List<UsureServerBean> usures) {
        this.usures = usures;
    }

    public List<PartieServerBean> getParties() {
        return parties;
    }

    public void setParties(List<PartieServerBean> parties) {
        this.parties = parties;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabelEvaluation() {
        return labelEvaluation;
    }

    public void setLabelEvaluation(String labelEvaluation) {
        this.labelEvaluation = labelEvaluation;
    }

    public String getInfoLieu() {
        return infoLieu;
    }

    public void setInfoLieu(String infoLieu) {
        this.infoLieu = infoLieu;
    }

    public String getLabelTypeUsure() {
        return labelTypeUsure;
    }

    public void setLabelTypeUsure(String labelTypeUsure) {
        this.labelTypeUsure = labelTypeUsure;
    }

    public Long getAgent() {
        return agent;
    }

    public void setAgent(Long agent) {
        this.agent = agent;
    }

    public Long getTypeUsure() {
        return typeUsure;
    }

    public void setTypeUsure(Long typeUsure) {
        this.typeUsure = typeUsure;
    }

    public List<SeuilServerBean> getSeuils() {
        return seuils;
    }

    public void setSeuils(List<SeuilServerBean> seuils) {
        this.seuils = seuils;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setConforme(boolean conforme) {
        this.conforme = conforme;
    }

    public Double getTauxConformite() {
        return tauxConformite;
    }

    public void setTauxConformite(Double tauxConformite) {
        this.tauxConformite = tauxConformite;
    }

    public Double getTauxUsure() {
        return tauxUsure;
    }

    public void setTauxUsure(Double tauxUsure) {
        this.tauxUsure = tauxUsure;
    }

    public boolean isNotApplicableElement() {
        return notApplicableElement;
    }

    public void setNotApplicableElement(boolean notApplicableElement) {
        this.notApplicableElement = notApplicableElement;
    }
}
