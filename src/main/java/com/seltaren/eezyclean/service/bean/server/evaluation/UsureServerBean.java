/*
 * Copies a Usure to and from flat fields: its linked common Usure as a Long id, plus label,
 * position, color, a conformity flag and a short rate. fill runs the base fill, then reads the
 * link only when one is present and copies the other values. getEntity starts a Usure from the
 * common entry found by that id. create copies the value fields onto the object from
 * super.create(). The id must therefore be set, by fill or setUsure, before getEntity runs.
 */
package com.seltaren.eezyclean.service.bean.server.evaluation;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.evaluation.Usure;
import com.seltaren.eezyclean.database.dao.evaluation.UsureDAO;

/**
 * This class provides data of {@link Usure}
 *
 */
public class UsureServerBean extends AbstractCreatedOnTabletServerBean<Usure, UsureDAO> {

    /**
     * Id of an entry from the common.audited UsureDAO, not from the DAO this bean is typed with;
     * it stays null when fill meets an entity with no link.
     */
    private Long usure;

    private String label;

    private int position;

    private String color;

    private boolean conforme;

    /**
     * Kept as a short to match getTaux and setTaux; fill and create copy it with no range check.
     */
    private short taux;

    public UsureServerBean() {
    }

    public UsureServerBean(final Usure entity) throws PlatformException {
        super(entity);
    }

    @Override
    protected UsureDAO getInstanceDao() {
        return UsureDAO.getInstance();
    }

    @Override
    protected Usure getEntity() throws PlatformException {
        // Written fully qualified because the simple name UsureDAO already refers to the imported
        // evaluation DAO; the common entry found by id goes into the Usure constructor.
        return new Usure(com.seltaren.eezyclean.database.dao.common.audited.UsureDAO.getInstance().findById(usure));
    }

    @Override
    public void fill(final Usure entity) throws PlatformException {
        super.fill(entity);

        // The link is optional: with none, usure keeps its earlier value, which is null on a bean
        // made with the empty constructor.
        if (entity.getUsure() != null) {
            usure = entity.getUsure().getId();
        }

        label = entity.getLabel();
        position = entity.getPosition();
        color = entity.getColor();
        conforme = entity.isConforme();
        taux = entity.getTaux();
    }

    @Override
    public Usure create() throws PlatformException {
        // Only value fields are copied here; the linked common entry reaches the entity through
        // the constructor call in getEntity.
        Usure newEntity = super.create();

        newEntity.setLabel(label);
        newEntity.setPosition(position);
        newEntity.setColor(color);
        newEntity.setConforme(conforme);
        newEntity.setTaux(taux);
        return newEntity;
    }

    /* setters & getters */
    public Long getUsure() {
        return usure;
    }

    public void setUsure(Long usure) {
        this.usure = usure;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setConforme(boolean conforme) {
        this.conforme = conforme;
    }

    public short getTaux() {
        return taux;
    }

    public void setTaux(short taux) {
        this.taux = taux;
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

}
