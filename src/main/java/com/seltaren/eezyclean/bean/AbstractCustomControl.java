/*
 * Extends the control record with the TypeLieu and Service it refers to, optional labelService,
 * labelLieu and infoLieu strings, an optional Agent, and three flags. The flags use the same
 * column names as AbstractCustomTypeControl, so a control row and its type row describe the same
 * options side by side. Getters and setters only read and write the fields; nothing here checks
 * that a mandatory flag has its matching value.
 */
package com.seltaren.eezyclean.bean;

import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * Left abstract: the concrete subclass supplies the table, the type link and the state checks that
 * AbstractControl requires.
 */
public abstract class AbstractCustomControl extends AbstractControl
{

    public static final String AGENT_JOIN_COLUMN = "agent_id";

    public static final String TYPE_LIEU_JOIN_COLUMN = "type_lieu_id";

    public static final String SERVICE_JOIN_COLUMN = "service_id";


    public static final String LABEL_SERVICE_COLUMN = "label_service";

    public static final String LABEL_LIEU_COLUMN = "label_lieu";

    public static final String INFO_LIEU_COLUMN = "info_lieu";

    public static final String MANDATORY_INFO_LIEU_COLUMN = "mandatory_info_lieu";

    public static final String MANDATORY_AGENT_COLUMN = "mandatory_agent";

    public static final String NOT_APPLICABLE_ELEMENT_COLUMN = "not_applicable_element";

    /**
     * Both TypeLieu and Service are required foreign keys, so inserting a row with either one null
     * fails because of canBeNull = false.
     */
    @DatabaseField(columnName = TYPE_LIEU_JOIN_COLUMN, canBeNull = false, foreign = true)
    protected TypeLieu typeLieu;

    @DatabaseField(columnName = SERVICE_JOIN_COLUMN, canBeNull = false, foreign = true)
    protected Service service;

    /**
     * The label and info columns accept null, unlike the two joins above.
     */
    @DatabaseField(columnName = LABEL_SERVICE_COLUMN, canBeNull = true, dataType = DataType.STRING)
    protected String labelService;

    @DatabaseField(columnName = LABEL_LIEU_COLUMN, canBeNull = true, dataType = DataType.STRING)
    protected String labelLieu;

    @DatabaseField(columnName = INFO_LIEU_COLUMN, canBeNull = true, dataType = DataType.STRING)
    protected String infoLieu;

    /**
     * Primitive booleans default to false on a new instance, so these flags are stored as false
     * unless they are set before the insert.
     */
    @DatabaseField(columnName = MANDATORY_INFO_LIEU_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    protected boolean mandatoryInfoLieu;

    /**
     * The agent may be null. mandatoryAgent only records whether one is required, and nothing in
     * this class enforces it.
     */
    @DatabaseField(columnName = AGENT_JOIN_COLUMN, canBeNull = true, foreign = true)
    protected Agent agent;

    @DatabaseField(columnName = MANDATORY_AGENT_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    protected boolean mandatoryAgent;

    @DatabaseField(columnName = NOT_APPLICABLE_ELEMENT_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    protected boolean notApplicableElement;

    public String getLabelService()
    {
        return labelService;
    }

    public void setLabelService(String labelService)
    {
        this.labelService = labelService;
    }

    public String getLabelLieu()
    {
        return labelLieu;
    }

    public void setLabelLieu(String labelLieu)
    {
        this.labelLieu = labelLieu;
    }

    public String getInfoLieu()
    {
        return infoLieu;
    }

    public void setInfoLieu(String infoLieu)
    {
        this.infoLieu = infoLieu;
    }

    public Agent getAgent()
    {
        return agent;
    }

    public void setAgent(Agent agent)
    {
        this.agent = agent;
    }

    public TypeLieu getTypeLieu()
    {
        return typeLieu;
    }

    public void setTypeLieu(TypeLieu typeLieu)
    {
        this.typeLieu = typeLieu;
    }

    public Service getService()
    {
        return service;
    }

    public void setService(Service service)
    {
        this.service = service;
    }

    public boolean isMandatoryInfoLieu()
    {
        return mandatoryInfoLieu;
    }

    public void setMandatoryInfoLieu(boolean mandatoryInfoLieu)
    {
        this.mandatoryInfoLieu = mandatoryInfoLieu;
    }

    public boolean isMandatoryAgent()
    {
        return mandatoryAgent;
    }

    public void setMandatoryAgent(boolean mandatoryAgent)
    {
        this.mandatoryAgent = mandatoryAgent;
    }

    public boolean isNotApplicableElement()
    {
        return notApplicableElement;
    }

    public void setNotApplicableElement(boolean notApplicableElement)
    {
        this.notApplicableElement = notApplicableElement;
    }
}
