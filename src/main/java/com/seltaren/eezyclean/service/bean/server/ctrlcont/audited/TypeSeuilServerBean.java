/*
 * Carries a TypeSeuil entity as a flat transfer form whose one reference, the
 * TypeControleContradictoire, is held as an id. fill copies the values and that id. create makes a
 * new entity with the same id and resolves the reference through TypeControleContradictoireDAO.
 * update returns the entity unchanged. SeuilServerBean carries the same label, color, position,
 * value and conformity fields.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeSeuil;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeControleContradictoireDAO;

public class TypeSeuilServerBean extends AbstractServerBean<TypeSeuil> {

    private Long id;

    /**
     * Id resolved through TypeControleContradictoireDAO in create, so it must be set before create
     * is called.
     */
    private Long typeControleContradictoire;

    private String label;

    private String color;

    private int position;

    /**
     * Boxed, so a null value passes through fill and create unchanged.
     */
    private Double seuil;

    private boolean conforme;

    /**
     * Carried here but not by SeuilServerBean.
     */
    private boolean active;

    public TypeSeuilServerBean() {
        super();
    }

    public TypeSeuilServerBean(TypeSeuil bean) throws PlatformException {
        super(bean);
    }

    /**
     * Does not call super.fill; getTypeControleContradictoire() must not be null, or a
     * NullPointerException is thrown with only id set.
     */
    @Override
    public void fill(TypeSeuil bean) throws PlatformException {
        this.id = bean.getId();
        this.typeControleContradictoire = bean.getTypeControleContradictoire().getId();
        this.label = bean.getLabel();
        this.color = bean.getColor();
        this.position = bean.getPosition();
        this.seuil = bean.getSeuil();
        this.conforme = bean.isConforme();
        this.active = bean.isActive();
    }

    /**
     * The id is copied, so the rebuilt entity keeps the source's id; the referenced type is looked
     * up at create time.
     */
    @Override
    public TypeSeuil create() throws PlatformException {
        TypeSeuil bean = new TypeSeuil();
        bean.setId(id);
        bean.setTypeControleContradictoire(TypeControleContradictoireDAO.getInstance().findById(
                typeControleContradictoire));
        bean.setLabel(label);
        bean.setColor(color);
        bean.setPosition(position);
        bean.setSeuil(seuil);
        bean.setConforme(conforme);
        bean.setActive(active);
        return bean;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTypeControleContradictoire() {
        return typeControleContradictoire;
    }

    public void setTypeControleContradictoire(Long typeControleContradictoire) {
        this.typeControleContradictoire = typeControleContradictoire;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the given entity unchanged: no save and no identity check.
     */
    @Override
    public TypeSeuil update(TypeSeuil bean) throws PlatformException {
        return bean;
    }

}
