package com.seltaren.eezyclean.bean.ctrl;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyandroidlib.entity.File;
import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the responses created on the tablet, with their optional photo file. The file is
 * loaded with the response.
 */
public abstract class BaseResponseEntity extends AbstractDataEntity {

    public static final String FILE_JOIN_COLUMN = "file_id";

    @DatabaseField(columnName = FILE_JOIN_COLUMN, foreign = true, canBeNull = true, foreignAutoRefresh = true)
    protected File file;

    public BaseResponseEntity() {
        super();
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
