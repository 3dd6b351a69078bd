/*
 * Converts an element of an evaluation criterion, with its coefficient, position, element type id,
 * criterion and responses, between entity form and server-bean form. fill reloads the criterion
 * and the responses from the local database through their DAOs rather than using the objects
 * attached to the entity, and wraps each in its own server bean. create builds a new entity whose
 * criterion and responses are created anew from those nested beans, with each response linked back
 * to the element. update saves the element under its server id and then updates each response it
 * can pair by UUID.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.CritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.ElementResponse;
import com.seltaren.eezyclean.database.dao.ctrlcont.CritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementResponseDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeElementTypeCritereEvaluationDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ElementCritereEvaluationServerBean extends AbstractCreatedOnTabletServerBean< ElementCritereEvaluation, ElementCritereEvaluationDAO>{

    /**
     * A nested bean holding a full copy of the criterion rather than just its id; create builds a
     * new criterion entity from it.
     */
    private CritereEvaluationServerBean       critereEvaluation;
    private List<ElementResponseServerBean>   responses;
    private short                               coefficient;
    private int                               position;
    private Long                              typeElementTypeCritereEvaluation;

    public ElementCritereEvaluationServerBean() {
    }

    public ElementCritereEvaluationServerBean( ElementCritereEvaluation entity) throws PlatformException {
        super( entity);
    }

    /**
     * Starts with an empty response list, because fill adds to it without creating it.
     */
    @Override
    protected void init() {
        super.init();
        responses = new ArrayList<>();
    }

    @Override
    protected ElementCritereEvaluationDAO getInstanceDao() {
        return ElementCritereEvaluationDAO.getInstance();
    }

    @Override
    protected ElementCritereEvaluation getEntity() throws PlatformException {
        return new ElementCritereEvaluation();
    }

    /**
     * The element type must be set on the entity, because its id is read without a null check; the
     * criterion and responses are optional.
     */
    @Override
    public void fill( ElementCritereEvaluation bean) throws PlatformException {
        super.fill( bean);
        coefficient                     = bean.getCoefficient();
        position                        = bean.getPosition();

        typeElementTypeCritereEvaluation = bean.getTypeElementTypeCritereEvaluation().getId();

        if( bean.getCritereEvaluation() != null) {
            // The criterion is fetched again by id from CritereEvaluationDAO, so the copy reflects
            // the stored record rather than the instance attached to the entity.
            CritereEvaluation tmp = CritereEvaluationDAO.getInstance().findById( bean.getCritereEvaluation().getId() );
            critereEvaluation                = new CritereEvaluationServerBean();
            critereEvaluation.fill( tmp );
        }

        // The entity's collection only acts as a switch here. The responses actually copied come
        // from ElementResponseDAO.findBy for this element, so an empty but non-null collection can
        // still yield stored responses.
        if( bean.getResponses() != null) {
            List<ElementResponse> elementResponses = ElementResponseDAO.getInstance().findBy( bean );
            ElementResponseServerBean beanElementReponse;
            for ( ElementResponse elementResponse : elementResponses ) {
                beanElementReponse = new ElementResponseServerBean();
                beanElementReponse.fill( elementResponse );
                responses.add( beanElementReponse );
            }
        }
    }

    /**
     * Sets position, coefficient and the element type looked up by its stored id, then rebuilds
     * the criterion and responses from the nested beans.
     */
    @Override
    public ElementCritereEvaluation create() throws PlatformException {
        ElementCritereEvaluation bean = super.create();
        bean.setPosition( position );
        bean.setCoefficient( coefficient );
        bean.setTypeElementTypeCritereEvaluation( TypeElementTypeCritereEvaluationDAO.getInstance().findById( typeElementTypeCritereEvaluation ));

        if( critereEvaluation != null) {
            // critereEvaluation.create() builds a new criterion entity from the nested bean
            // instead of loading the existing one by id.
            bean.setCritereEvaluation( critereEvaluation.create() );
        }

        ElementResponse elementResponse;
        // The test is on the new entity's collection, while the loop walks this bean's responses.
        // Each created response is linked back to the element before it is added.
        if( bean.getResponses() != null) {
            ElementResponseServerBean beanElementResponse;
            for ( ElementResponseServerBean serverBean : responses ) {
                beanElementResponse = serverBean;
                elementResponse     = beanElementResponse.create();
                elementResponse.setElementCritereEvaluation( bean );
                bean.getResponses().add( elementResponse );
            }
        }

        return bean;
    }

    /**
     * Refuses null and any UUID mismatch, copies only idOnServer onto the entity, saves it, and
     * then updates the matching responses. Position, coefficient and criterion are not copied.
     */
    @Override
    public ElementCritereEvaluation update( ElementCritereEvaluation bean) throws PlatformException {
        if ( bean == null ) {
            throw new IllegalArgumentException( "Bean can't be null" );
        }

        if ( bean.getUuid().compareTo( UUID.fromString( uuid ) ) != 0 ) {
            throw new IllegalArgumentException( "The id of bean '" + bean.getId()
                                                        + "' is not the same as the id of ServerBean "
                                                        + uuid );
        }

        bean.setIdOnServer( idOnServer );
        getInstanceDao().saveSynchronized( bean );

        // Responses are paired by UUID: the first matching server bean is used, and responses
        // without a match are left as they are.
        if( bean.getResponses() != null ) {
            //Update of the responses
            for ( ElementResponse response : bean.getResponses() ) {
                for ( ElementResponseServerBean elementResponseServerBean : responses ) {
                    if( response.getUuid().compareTo( UUID.fromString( elementResponseServerBean.getUuid() ) ) == 0 ) {
                        elementResponseServerBean.update( response );
                        break;
                    }
                }
            }
        }

        return bean;

    }

    public CritereEvaluationServerBean getCritereEvaluation() {
        return this.critereEvaluation;
    }

    public void setCritereEvaluation( CritereEvaluationServerBean critereEvaluation) {
        this.critereEvaluation = critereEvaluation;
    }

    public List<ElementResponseServerBean> getResponses() {
        return this.responses;
    }

    public void setResponses( List<ElementResponseServerBean> responses) {
        this.responses = responses;
    }

    public short getCoefficient() {
        return this.coefficient;
    }

    public void setCoefficient( short coefficient) {
        this.coefficient = coefficient;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition( int position) {
        this.position = position;
    }

    public Long getTypeElementTypeCritereEvaluation() {
        return this.typeElementTypeCritereEvaluation;
    }

    public void setTypeElementTypeCritereEvaluation( Long typeElementTypeCritereEvaluation) {
        this.typeElementTypeCritereEvaluation = typeElementTypeCritereEvaluation;
    }
}
