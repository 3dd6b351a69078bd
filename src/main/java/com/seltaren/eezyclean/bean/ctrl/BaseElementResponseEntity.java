/*
 * Abstract ORMLite base with no table of its own, adding two columns, a required format and an
 * optional long comment, to BaseResponseEntity, which carries the photo file.
 */
package com.seltaren.eezyclean.bean.ctrl;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the element responses. format holds the name of a Format*Response constant, and
 * comment the free text of the response.
 */
public abstract class BaseElementResponseEntity extends BaseResponseEntity {

    public static final String FORMAT_COLUMN = "format";

    public static final String COMMENT_COLUMN = "comment";

    @DatabaseField(canBeNull = false, columnName = FORMAT_COLUMN, dataType = DataType.STRING)
    protected String format;

    /**
     * LONG_STRING makes ORMLite store the comment in a long text column rather than a
     * length-limited string one.
     */
    @DatabaseField(canBeNull = true, columnName = COMMENT_COLUMN, dataType = DataType.LONG_STRING)
    protected String comment;

    public BaseElementResponseEntity() {
        super();
    }

    /**
     * Chains through this() so the no-argument setup runs before format is set.
     */
    public BaseElementResponseEntity(String format) {
        this();
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
