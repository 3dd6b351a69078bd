/*
 * Converts a TypeCritere entity to and from a bean of plain values. fill copies the label,
 * position and active flag, stores the format as its enum constant name, and keeps the type theme
 * as its id. create rebuilds a TypeCritere with the same id, parses the format back, and resolves
 * the type theme through TypeThemeDAO. update returns the given entity unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.audit.audited;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritere;
import com.seltaren.eezyclean.bean.audit.audited.TypeTheme;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeThemeDAO;
import com.seltaren.eezyclean.enumeration.audit.FormatCritere;

public class TypeCritereServerBean extends AbstractServerBean<TypeCritere> {

    private Long id;
    private String label;
    private Integer position;
    private boolean active;

    private Long typeTheme;

    /**
     * The FormatCritere constant stored by its name(). create turns it back with valueOf, so the
     * string must match a constant exactly, case included.
     */
    private String formatCritere;

    public TypeCritereServerBean() {
    }

    public TypeCritereServerBean(final TypeCritere entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(final TypeCritere model) {
        this.id = model.getId();
        this.label = model.getLabel();
        this.active = model.isActive();
        this.position = model.getPosition();
        this.formatCritere = model.getFormat().name();
        this.typeTheme = model.getTypeTheme().getId();
    }

    @Override
    public TypeCritere create() {
        final TypeCritere item = new TypeCritere();

        item.setActive(this.active);

        item.setId(this.id);
        item.setLabel(this.label);

        // A null format leaves the item's format unset. A string that matches no FormatCritere
        // constant makes valueOf throw IllegalArgumentException before the type theme is looked
        // up.
        if (formatCritere != null) {
            item.setFormat(FormatCritere.valueOf(formatCritere));
        }

        item.setPosition(this.position);

        TypeTheme tpth;
        // A missing type theme throws IllegalArgumentException to the caller. A DatabaseException
        // is logged and rethrown to the caller as an IllegalStateException.
        try {
            // The type theme lookup runs last, after every plain field has been set, so a failure
            // discards an item that is otherwise complete.
            tpth = TypeThemeDAO.getInstance().findById(this.typeTheme);
            if (tpth != null) {
                item.setTypeTheme(tpth);
            } else {
                throw new IllegalArgumentException("TypeTheme with id " + this.typeTheme + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("TypeTheme with id " + this.typeTheme + " could not be read.", e);
        }

        return item;
    }

    @Override
    public TypeCritere update(final TypeCritere item) {
        return item;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(final Integer position) {
        this.position = position;
    }

    public Long getTypeTheme() {
        return typeTheme;
    }

    public void setTypeTheme(final Long typeTheme) {
        this.typeTheme = typeTheme;
    }

    public String getFormatCritere() {
        return formatCritere;
    }

    public void setFormatCritere(final String formatCritere) {
        this.formatCritere = formatCritere;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }
}
