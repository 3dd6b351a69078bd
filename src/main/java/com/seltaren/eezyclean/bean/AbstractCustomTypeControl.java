/*
 * Persists the option flags of a control type on top of the label, Processus, position, permission
 * and icon from AbstractTypeControl. The flags are autoCompliance, addPhoto, addComment,
 * mandatoryAgent, mandatoryInfoLieu and notApplicableElement. Each is a non-null boolean column
 * read and written only through plain accessors.
 */
package com.seltaren.eezyclean.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class AbstractCustomTypeControl extends AbstractTypeControl
{

    public static final String AUTO_COMPLIANCE_COLUMN = "auto_compliance";

    public static final String ADD_PHOTO_COLUMN = "add_photo";

    public static final String ADD_COMMENT_COLUMN = "add_comment";

    public static final String MANDATORY_AGENT_COLUMN = "mandatory_agent";

    public static final String MANDATORY_INFO_LIEU_COLUMN = "mandatory_info_lieu";

    public static final String NOT_APPLICABLE_ELEMENT_COLUMN = "not_applicable_element";

    /**
     * autoCompliance and notApplicableElement are protected, so subclasses can read them directly;
     * the other four flags are private and reachable only through their accessors.
     */
    @DatabaseField(columnName = AUTO_COMPLIANCE_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    protected boolean autoCompliance;

    @DatabaseField(columnName = ADD_PHOTO_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    private boolean addPhoto;

    @DatabaseField(columnName = ADD_COMMENT_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    private boolean addComment;

    @DatabaseField(columnName = NOT_APPLICABLE_ELEMENT_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    protected boolean notApplicableElement;

    /**
     * New instances start with every flag false, and false is what gets stored if no setter runs
     * before saving.
     */
    @DatabaseField(columnName = MANDATORY_INFO_LIEU_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    private boolean mandatoryInfoLieu;

    @DatabaseField(columnName = MANDATORY_AGENT_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    private boolean mandatoryAgent;

    public boolean isAutoCompliance()
    {
        return autoCompliance;
    }

    public void setAutoCompliance(boolean autoCompliance)
    {
        this.autoCompliance = autoCompliance;
    }

    public boolean isAddPhoto()
    {
        return addPhoto;
    }

    public void setAddPhoto(boolean addPhoto)
    {
        this.addPhoto = addPhoto;
    }

    public boolean isAddComment()
    {
        return addComment;
    }

    public void setAddComment(boolean addComment)
    {
        this.addComment = addComment;
    }

    public boolean isMandatoryAgent()
    {
        return mandatoryAgent;
    }

    public void setMandatoryAgent(boolean mandatoryAgent)
    {
        this.mandatoryAgent = mandatoryAgent;
    }

    public boolean isMandatoryInfoLieu()
    {
        return mandatoryInfoLieu;
    }

    public void setMandatoryInfoLieu(boolean mandatoryInfoLieu)
    {
        this.mandatoryInfoLieu = mandatoryInfoLieu;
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
