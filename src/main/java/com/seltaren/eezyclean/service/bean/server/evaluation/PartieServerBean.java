/*
 * Moves a partie of an evaluation between entity form and transfer form, keeping its type as an id
 * and its elements as nested ElementServerBeans. fill copies the entity and wraps each element.
 * create builds the Partie through getEntity, which needs typePartie already set, and then adds an
 * entity built from each element bean. update checks the uuid, stores the server id, saves the
 * partie, and passes each element to the bean with the matching uuid.
 */
package com.seltaren.eezyclean.service.bean.server.evaluation;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.Partie;
import com.seltaren.eezyclean.database.dao.evaluation.PartieDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypePartieDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Classe ServerBean associee a la Classe Metier {@link Partie}
 */
public class PartieServerBean extends AbstractCreatedOnTabletServerBean<Partie, PartieDAO> {

    private String label;
    /**
     * Primitive int, so a position that was never set reads 0.
     */
    private int position;
    private String icon;
    /**
     * Id of the partie type. getEntity turns it back into an entity, and that is the only place
     * where the new partie receives its type.
     */
    private Long typePartie;
    /**
     * Element beans in the entity's order. init starts the list empty.
     */
    private List<ElementServerBean> elements;

    /**
     * Constructeur
     */
    public PartieServerBean() { }

    /**
     * Constructeur
     *
     * @param partie Metier correspondant au ServerBean
     * @throws PlatformException Probleme technique
     */
    public PartieServerBean(Partie partie) throws PlatformException {
        super(partie);
    }

    @Override
    protected void init(){
        super.init();
        elements = new ArrayList<>();
    }

    @Override
    protected PartieDAO getInstanceDao() {
        return PartieDAO.getInstance();
    }

    @Override
    protected Partie getEntity() throws PlatformException {

        // The entity is built around its type, so typePartie must be set, by fill or
        // setTypePartie, before this runs.
        return new Partie(TypePartieDAO.getInstance().findById(typePartie));
    }

    @Override
    public void fill(Partie partie) throws PlatformException {
        super.fill(partie);
        // A partie without a type fails here with a NullPointerException.
        typePartie = partie.getTypePartie().getId();
        label = partie.getLabel();
        icon = partie.getIcon();
        position = partie.getPosition();

        if (partie.getElements() != null) {
            for (Element element : partie.getElements()) {
                ElementServerBean elementServerBean = new ElementServerBean();
                elementServerBean.fill(element);

                elements.add(elementServerBean);
            }
        }
    }

    @Override
    public Partie create() throws PlatformException {
        Partie partie = super.create();
        partie.setLabel(label);
        partie.setIcon(icon);
        partie.setPosition(position);

        if (elements!= null) {
            // Each element bean rebuilds its own type and responses. The results are added to this
            // partie's list in bean order.
            for (ElementServerBean elementServerBean : elements) {
                Element element = elementServerBean.create();

                partie.getElements().add(element);
            }
        }

        return partie;
    }

    @Override
    public Partie update(Partie partie) throws PlatformException {

        if (partie == null)
            throw new IllegalArgumentException("Bean can't be null");

        // UUID.fromString throws IllegalArgumentException on a malformed bean uuid. A mismatch
        // rejects an entity this bean was not filled from.
        if (partie.getUuid().compareTo(UUID.fromString(this.uuid)) != 0)
            throw new IllegalArgumentException(
                    "The id of bean '" + partie.getId() + "' is not the same as the id of ServerBean " + uuid);

        partie.setIdOnServer(idOnServer);
        // The partie is saved before any of its elements are updated.
        getInstanceDao().saveSynchronized(partie);

        // Mise a jour des elements de la partie
        if (partie.getElements() != null) {
            for (Element element : partie.getElements()) {

                // Elements are matched by uuid, not position. break stops at the first match, and
                // an element with no matching bean is left unchanged.
                for (ElementServerBean elementServerBean : elements) {

                    if (element.getUuid().compareTo(UUID.fromString(elementServerBean.getUuid())) == 0) {

                        elementServerBean.update(element);
                        break;
                    }

                }
            }
        }

        return partie;
    }

    /**
     * Getter de la proprietee typePartie
     *
     * @return {@link #typePartie}
     */
    public Long getTypePartie() {
        return typePartie;
    }

    /**
     * Setter de la proprietee typePartie
     *
     * @param typePartie {@link #typePartie}
     */
    public void setTypePartie(Long typePartie) {
        this.typePartie = typePartie;
    }

    /**
     * Getter de la proprietee elements
     *
     * @return {@link #elements}
     */
    public List<ElementServerBean> getElements() {
        return elements;
    }

    /**
     * Setter de la proprietee elements
     *
     * @param elements {@link #elements}
     */
    public void setElements(List<ElementServerBean> elements) {
        // Replaces the whole list. create skips the elements when it is null.
        this.elements = elements;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
