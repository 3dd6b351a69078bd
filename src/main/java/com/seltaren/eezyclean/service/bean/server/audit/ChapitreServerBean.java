/*
 * Converts an audit chapter entity to a transferable form and back. The form holds scalar fields,
 * the chapter type's id, an optional nested evaluation-type bean and one bean per theme. fill
 * walks the entity down into these beans, and create walks them back up into new entities, linking
 * each theme to the new chapter. update saves an entity that is already stored and passes each of
 * its themes to the bean with the same UUID.
 */
package com.seltaren.eezyclean.service.bean.server.audit;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.audit.AuditTypeCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.database.dao.audit.AuditTypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.ChapitreDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeChapitreDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class ChapitreServerBean extends AbstractCreatedOnTabletServerBean<Chapitre, ChapitreDAO> {
    private String label;
    private String icon;
    /**
     * This is a primitive, so it reads 0 until fill or the setter assigns it.
     */
    private int position;
    private Long typeChapitre;
    /**
     * Null when the chapter has no evaluation type; create then leaves that link unset.
     */
    private AuditTypeCritereEvaluationServerBean auditTypeCritereEvaluation;
    private List<ThemeServerBean> themes;

    public ChapitreServerBean(){}

    public ChapitreServerBean(Chapitre entity) throws PlatformException {
        super(entity);
    }

    @Override
    protected void init() {
        super.init();
        // fill adds to this list, so the list has to exist before fill is called.
        this.themes = new ArrayList<>();
    }

    @Override
    protected Chapitre getEntity() {
        return new Chapitre();
    }

    @Override
    public void fill(Chapitre entity) throws PlatformException {
        super.fill(entity);
        this.label = entity.getLabel();
        this.icon = entity.getIcon();
        this.position = entity.getPosition();
        // The chapter must have a type, or this line throws NullPointerException.
        this.typeChapitre = entity.getTypeChapitre().getId();
        AuditTypeCritereEvaluation evaluation = entity.getAuditTypeCritereEvaluation();
        if (evaluation != null){
            // The evaluation type is loaded again from the DAO by its tablet id, so the nested
            // bean is filled from the stored row and not from the reference the chapter holds.
            evaluation = AuditTypeCritereEvaluationDAO.getInstance().findById(evaluation.getIdOnTablet());
            this.auditTypeCritereEvaluation = new AuditTypeCritereEvaluationServerBean(evaluation);
        }
        Collection<Theme> themes = entity.getThemes();
        if (themes != null && !themes.isEmpty()){
            for (Theme theme : themes){
                ThemeServerBean bean = new ThemeServerBean(theme);
                this.themes.add(bean);
            }
        }
    }

    @Override
    public Chapitre create() throws PlatformException {
        Chapitre result = super.create();
        result.setLabel(this.label);
        result.setPosition(this.position);
        result.setIcon(this.icon);
        try {
            // The nested create catches its own DatabaseException and returns null in that case,
            // so the chapter's link can end up set to null.
            if (typeChapitre != null) result.setTypeChapitre(TypeChapitreDAO.getInstance().findById(typeChapitre));
            if (auditTypeCritereEvaluation != null) result.setAuditTypeCritereEvaluation(auditTypeCritereEvaluation.create());
            for (ThemeServerBean bean : themes){
                Theme theme = bean.create();
                // Each theme is pointed back at the new chapter before it is added to the
                // chapter's collection.
                theme.setChapitre(result);
                result.getThemes().add(theme);
            }
        } catch (DatabaseException e) {
            mLogger.error("Error during generate bean from serverBean", e);
            result = null;
        }
        return result;
    }

    @Override
    public Chapitre update(Chapitre entity) throws PlatformException {
        if (entity == null) throw new IllegalArgumentException("Chapitre can't be null");
        if (entity.getUuid().compareTo(UUID.fromString(uuid)) != 0)
            throw new IllegalArgumentException("The id of Chapitre '"+entity.getId()
                    +"' is not the same as the id of ChapitreServerBean "+this.uuid);

        entity.setIdOnServer(idOnServer);
        // The chapter is saved before its themes are updated.
        ChapitreDAO.getInstance().saveSynchronized(entity);

        // Only the themes are walked here; the nested evaluation-type bean is not updated by this
        // method. Themes without a bean with the same UUID are left as they are.
        for (Theme theme : entity.getThemes()){
            for (ThemeServerBean bean : themes){
                if (theme.getUuid().compareTo(UUID.fromString(bean.getUuid())) == 0){
                    bean.update(theme);
                    break;
                }
            }
        }
        return entity;
    }

    @Override
    protected ChapitreDAO getInstanceDao() {
        return ChapitreDAO.getInstance();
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

    public Long getTypeChapitre() {
        return typeChapitre;
    }

    public void setTypeChapitre(Long typeChapitre) {
        this.typeChapitre = typeChapitre;
    }

    public AuditTypeCritereEvaluationServerBean getAuditTypeCritereEvaluation() {
        return auditTypeCritereEvaluation;
    }

    public void setAuditTypeCritereEvaluation(AuditTypeCritereEvaluationServerBean auditTypeCritereEvaluation) {
        this.auditTypeCritereEvaluation = auditTypeCritereEvaluation;
    }

    public List<ThemeServerBean> getThemes() {
        return themes;
    }

    public void setThemes(List<ThemeServerBean> themes) {
        this.themes = themes;
    }
}
