/*
 * Moves an Element between its stored entity form and a flat transfer form, keeping the element
 * type as an id and each response as a nested ElementResponseServerBean. fill copies an entity
 * into the bean and wraps every response. create works the other way: it resolves the type id
 * through TypeElementDAO and rebuilds each response with a link back to the new element. update
 * takes an entity already stored locally, checks that its uuid matches this bean's, stores the
 * server id, saves it, and then passes each response to the bean with the same uuid.
 */
package com.seltaren.eezyclean.service.bean.server.evaluation;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.ElementResponse;
import com.seltaren.eezyclean.database.dao.evaluation.ElementDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeElementDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Classe ServerBean associée à la Classe Métier {@link Element}
 */
public class ElementServerBean extends AbstractCreatedOnTabletServerBean<Element, ElementDAO> {

    private String label;
    /**
     * Primitive int, so a bean whose position was never set reports 0.
     */
    private int position;
    /**
     * Id of the element type. fill copies it from the entity and create turns it back into an
     * entity through TypeElementDAO.
     */
    private Long typeElement;
    /**
     * Nested beans for the responses, in the order fill met them on the entity.
     */
    private List<ElementResponseServerBean> responses;

    /**
     * Constructeur
     */
    public ElementServerBean() { }

    /**
     * Constructeur
     *
     * @param element Métier correspondant au ServerBean
     * @throws PlatformException Probleme technique
     */
    public ElementServerBean(Element element) throws PlatformException {
        super(element);
    }

    @Override
    protected void init(){
        super.init();
        // Starting with an empty list lets fill append responses without first checking for null.
        responses = new ArrayList<>();
    }

    @Override
    protected ElementDAO getInstanceDao() {
        return ElementDAO.getInstance();
    }

    @Override
    protected Element getEntity() throws PlatformException {
        return new Element();
    }

    @Override
    public void fill(Element element) throws PlatformException {
        super.fill(element);
        // There is no null check here, so an element without a type element fails with a
        // NullPointerException.
        typeElement = element.getTypeElement().getId();
        label = element.getLabel();
        position = element.getPosition();

        if (element.getResponses() != null) {
            // Each response gets its own bean, which in turn wraps the response's usure and file
            // when they are present.
            for (ElementResponse elementResponse : element.getResponses()) {
                ElementResponseServerBean elementResponseServerBean = new ElementResponseServerBean();
                elementResponseServerBean.fill(elementResponse);

                responses.add(elementResponseServerBean);
            }
        }
    }

    @Override
    public Element create() throws PlatformException {
        Element element = super.create();
        // The stored id is looked up again through the DAO, so the type must already exist
        // locally.
        element.setTypeElement(TypeElementDAO.getInstance().findById(typeElement));
        element.setLabel(label);
        element.setPosition(position);

        if (responses != null) {
            for (ElementResponseServerBean elementResponseServerBean : responses) {
                ElementResponse elementResponse = elementResponseServerBean.create();
                // The back-reference ties each rebuilt response to this element before it joins
                // the element's response list.
                elementResponse.setElement(element);

                element.getResponses().add(elementResponse);
            }
        }

        return element;
    }

    @Override
    public Element update(Element element) throws PlatformException {
        // Seul idOnServer est repris du ServerBean ; les autres champs de l'element
        // ne sont pas mis a jour

        if (element == null)
            throw new IllegalArgumentException("Bean can't be null");

        // A different uuid means the entity is not the one this bean was filled from.
        // UUID.fromString also throws IllegalArgumentException if this bean's uuid string is
        // malformed.
        if (element.getUuid().compareTo(UUID.fromString(this.uuid)) != 0)
            throw new IllegalArgumentException(
                    "The id of bean '" + element.getId() + "' is not the same as the id of ServerBean " + uuid);

        element.setIdOnServer(idOnServer);
        // The element itself is saved before any of its responses are updated.
        getInstanceDao().saveSynchronized(element);

        if (element.getResponses() != null) {
            // Mise a jour des reponses a l'element
            for (ElementResponse elementResponse : element.getResponses()) {

                // Responses are matched by uuid, not by list position. break keeps only the first
                // matching bean, and a response with no matching bean is left unchanged.
                for (ElementResponseServerBean elementResponseServerBean : responses) {

                    if (elementResponse.getUuid()
                            .compareTo(UUID.fromString(elementResponseServerBean.getUuid())) == 0) {

                        elementResponseServerBean.update(elementResponse);
                        break;
                    }

                }

            }
        }

        return element;
    }

    /**
     * Getter de la proprietee typeElement
     *
     * @return {@link #typeElement}
     */
    public Long getTypeElement() {
        return typeElement;
    }

    /**
     * Setter de la proprietee typeElement
     *
     * @param typeElement {@link #typeElement}
     */
    public void setTypeElement(Long typeElement) {
        this.typeElement = typeElement;
    }

    /**
     * Getter de la proprietee responses
     *
     * @return {@link #responses}
     */
    public List<ElementResponseServerBean> getResponses() {
        return responses;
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
    
    /**
     * setter de la propriete des responses
     * @param responses {@link #responses}
     */
    public void setResponses(List<ElementResponseServerBean> responses){
        this.responses = responses;
    }
    

}
