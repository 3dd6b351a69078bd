/*
 * Converts an audit criterion entity to a transferable form and back. The form holds the label,
 * the format name, the position, the criterion type's id and one answer bean per answer. fill
 * walks the entity down into the answer beans, and create rebuilds new entities and points each
 * answer at the new criterion. update saves an entity that is already stored and passes each
 * answer to the bean with the same UUID.
 */
package com.seltaren.eezyclean.service.bean.server.audit;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.CritereResponse;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeCritereDAO;
import com.seltaren.eezyclean.enumeration.audit.FormatCritere;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class CritereServerBean extends AbstractCreatedOnTabletServerBean<Critere, CritereDAO> {
    private String label;
    /**
     * Stays null when the entity has no format, because fill skips it in that case.
     */
    private String format;
    private int position;
    private Long typeCritere;
    private List<CritereResponseServerBean> critereResponses;

    public CritereServerBean(){}

    public CritereServerBean(Critere entity) throws PlatformException {
        super(entity);
    }

    @Override
    protected void init() {
        super.init();
        // fill appends answers to this list, so the list must exist before fill is called.
        this.critereResponses = new ArrayList<>();
    }

    @Override
    protected Critere getEntity() {
        return new Critere();
    }

    @Override
    public void fill(Critere entity) throws PlatformException {
        super.fill(entity);
        this.label = entity.getLabel();
        if (entity.getFormat() != null) this.format = entity.getFormat().name();
        this.position = entity.getPosition();
        // The criterion must have a type, or this line throws NullPointerException.
        this.typeCritere = entity.getTypeCritere().getId();
        Collection<CritereResponse> critereResponses = entity.getCritereResponses();
        if (critereResponses != null && !critereResponses.isEmpty()){
            for (CritereResponse response : critereResponses){
                CritereResponseServerBean bean = new CritereResponseServerBean(response);
                this.critereResponses.add(bean);
            }
        }
    }

    @Override
    public Critere create() throws PlatformException {
        Critere result = super.create();
        result.setLabel(this.label);
        result.setPosition(this.position);
        // valueOf throws NullPointerException on a null format and IllegalArgumentException on an
        // unknown name, so format must hold a FormatCritere name before create is called.
        result.setFormat(FormatCritere.valueOf(this.format));
        if (typeCritere != null) result.setTypeCritere(TypeCritereDAO.getInstance().findById(typeCritere));
        // Nothing is caught here, unlike the other create methods in this package, so a failure in
        // an answer's create reaches the caller. Each answer is pointed back at the new criterion
        // before it is added.
        for (CritereResponseServerBean bean : critereResponses){
            CritereResponse response = bean.create();
            response.setCritere(result);
            result.getCritereResponses().add(response);
        }
        return result;
    }

    @Override
    public Critere update(Critere entity) throws PlatformException {
        if (entity == null) throw new IllegalArgumentException("Critere can't be null");
        if (entity.getUuid().compareTo(UUID.fromString(uuid)) != 0)
            throw new IllegalArgumentException("The id of Critere '"+entity.getId()
                    +"' is not the same as the id of CritereServierBean "+this.uuid);

        entity.setIdOnServer(idOnServer);
        // The criterion is saved before its answers are updated.
        CritereDAO.getInstance().saveSynchronized(entity);

        // Answers are paired by UUID; an answer with no bean carrying the same UUID is left as it
        // is, and beans with no matching answer are ignored.
        for (CritereResponse response : entity.getCritereResponses()){
            for (CritereResponseServerBean bean : critereResponses){
                if (response.getUuid().compareTo(UUID.fromString(bean.getUuid())) == 0){
                    bean.update(response);
                    break;
                }
            }
        }
        return entity;
    }

    @Override
    protected CritereDAO getInstanceDao() {
        return CritereDAO.getInstance();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Long getTypeCritere() {
        return typeCritere;
    }

    public void setTypeCritere(Long typeCritere) {
        this.typeCritere = typeCritere;
    }

    public List<CritereResponseServerBean> getCritereResponses() {
        return critereResponses;
    }

    public void setCritereResponses(List<CritereResponseServerBean> critereResponses) {
        this.critereResponses = critereResponses;
    }
}
