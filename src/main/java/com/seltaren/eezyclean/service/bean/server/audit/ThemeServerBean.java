/*
 * Carries a Theme between its database entity and a bean of plain values with child
 * CritereServerBean objects. fill copies the label, position and type theme id, then wraps each
 * Critere that CritereDAO finds for the theme. create builds a new Theme from those values and
 * attaches one new Critere per child bean. update checks that the given Theme has the bean's UUID,
 * saves it through ThemeDAO, and passes each of its criteres to the child bean with the same UUID.
 * init creates the criteres list and fill appends to it, so init has to run before fill.
 */
package com.seltaren.eezyclean.service.bean.server.audit;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;
import com.seltaren.eezyclean.database.dao.audit.ThemeDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeThemeDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class ThemeServerBean extends AbstractCreatedOnTabletServerBean<Theme, ThemeDAO> {

    private String label;
    private int position;
    /**
     * Holds only the id of the type theme; create looks the entity up again through TypeThemeDAO.
     */
    private Long typeTheme;

    private List<CritereServerBean> criteres;

    public ThemeServerBean() {
    }

    public ThemeServerBean(final Theme entity) throws PlatformException {
        super(entity);
    }

    @Override
    protected void init() {
        super.init();
        this.criteres = new ArrayList<>();
    }

    @Override
    protected Theme getEntity() {
        return new Theme();
    }

    @Override
    public void fill(final Theme model) throws PlatformException {
        super.fill(model);
        this.label = model.getLabel();
        this.position = model.getPosition();
        // getTypeTheme() is read without a null check, so the Theme passed in must have a type
        // theme.
        this.typeTheme = model.getTypeTheme().getId();

        final Collection<Critere> themeCriteres = CritereDAO.getInstance().findByTheme(model);
        // A null or empty result leaves criteres untouched. Each Critere found becomes one child
        // bean, appended in the order the DAO returns them.
        if (themeCriteres != null && !themeCriteres.isEmpty()) {
            for (Critere critere : themeCriteres) {
                final CritereServerBean critereBean = new CritereServerBean(critere);
                criteres.add(critereBean);
            }
        }
    }

    @Override
    public Theme create() throws PlatformException {
        final Theme item = super.create();

        item.setLabel(this.label);
        item.setPosition(this.position);
        // With no type theme id, the new Theme keeps whatever type theme the base create gave it.
        if (this.typeTheme != null) {
            item.setTypeTheme(TypeThemeDAO.getInstance().findById(this.typeTheme));
        }

        // Each child is linked both ways: the Critere points at this Theme, and the Theme's
        // criteres collection holds the Critere.
        for (CritereServerBean critereBean : criteres) {
            final Critere critere = critereBean.create();
            critere.setTheme(item);
            item.getCriteres().add(critere);
        }
        return item;
    }

    @Override
    public Theme update(final Theme item) throws PlatformException {
        if (item == null) {
            throw new IllegalArgumentException("Theme can't be null");
        }

        // UUID.fromString throws IllegalArgumentException if this.uuid is not in UUID form;
        // compareTo returns 0 only when the two UUIDs are equal.
        if (item.getUuid().compareTo(UUID.fromString(this.uuid)) != 0) {
            throw new IllegalArgumentException("The id of Theme '" + item.getId() + "' is not the same as the id of ThemeServerBean " + this.uuid);
        }

        item.setIdOnServer(this.idOnServer);
        ThemeDAO.getInstance().saveSynchronized(item);

        // A Critere with no bean of the same UUID is left as it is, and break stops at the first
        // matching bean. For example, with criteres A and B and beans for B and C, only B is
        // updated.
        for (Critere critere : item.getCriteres()) {
            for (CritereServerBean critereBean : criteres) {
                if (critere.getUuid().compareTo(UUID.fromString(critereBean.getUuid())) == 0) {
                    critereBean.update(critere);
                    break;
                }
            }
        }

        return item;
    }

    @Override
    protected ThemeDAO getInstanceDao() {
        return ThemeDAO.getInstance();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public Long getTypeTheme() {
        return typeTheme;
    }

    public void setTypeTheme(final Long typeTheme) {
        this.typeTheme = typeTheme;
    }

    public List<CritereServerBean> getCriteres() {
        return criteres;
    }

    public void setCriteres(final List<CritereServerBean> criteres) {
        this.criteres = criteres;
    }
}
