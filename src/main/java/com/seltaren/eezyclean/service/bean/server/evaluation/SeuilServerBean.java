/*
 * Copies a Seuil to and from flat fields in which its TypeSeuil link is kept only as a Long id,
 * next to label, color, position, a Double value and a conformity flag. fill runs the base fill
 * and then reads the entity into these fields. create takes the object returned by super.create()
 * and writes the same values back onto it. It also fetches the TypeSeuil again by its id through
 * TypeSeuilDAO.
 */
package com.seltaren.eezyclean.service.bean.server.evaluation;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.evaluation.Seuil;
import com.seltaren.eezyclean.database.dao.evaluation.SeuilDAO;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeSeuilDAO;

/**
 * This class provides data of {@link Seuil}
 *
 */
public class SeuilServerBean extends AbstractCreatedOnTabletServerBean<Seuil, SeuilDAO> {

    /**
     * Id of the linked TypeSeuil, not the entity itself; create turns it back into a TypeSeuil
     * with TypeSeuilDAO.findById.
     */
    private Long typeSeuil;

    private String label;

    private String color;

    private int position;

    /**
     * Boxed, so it may be null; fill and create pass it through with no check and no default.
     */
    private Double seuil;

    private boolean conforme;

    public SeuilServerBean() {
    }

    public SeuilServerBean(Seuil entity) throws PlatformException {
        super(entity);
    }

    @Override
    protected SeuilDAO getInstanceDao() {
        return SeuilDAO.getInstance();
    }

    @Override
    protected Seuil getEntity() throws PlatformException {
        return new Seuil();
    }

    @Override
    public void fill(Seuil entity) throws PlatformException {
        super.fill(entity);
        // The TypeSeuil is dereferenced without a check, so an entity with none throws
        // NullPointerException here, after super.fill has already run.
        typeSeuil = entity.getTypeSeuil().getId();
        label = entity.getLabel();
        color = entity.getColor();
        position = entity.getPosition();
        seuil = entity.getSeuil();
        conforme = entity.isConforme();
    }

    @Override
    public Seuil create() throws PlatformException {
        Seuil newSeuil = super.create();
        // A TypeSeuil with id 7 read by fill is fetched again here with findById(7), and whatever
        // that call returns is set on the new Seuil.
        newSeuil.setTypeSeuil(TypeSeuilDAO.getInstance().findById(typeSeuil));
        newSeuil.setColor(color);
        newSeuil.setLabel(label);
        newSeuil.setPosition(position);
        newSeuil.setSeuil(seuil);
        newSeuil.setConforme(conforme);
        return newSeuil;
    }

    /* setters & getters */
    public Long getTypeSeuil() {
        return typeSeuil;
    }

    public void setTypeSeuil(Long typeSeuil) {
        this.typeSeuil = typeSeuil;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Double getSeuil() {
        return seuil;
    }

    public void setSeuil(Double seuil) {
        this.seuil = seuil;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setConforme(boolean conforme) {
        this.conforme = conforme;
    }
}
