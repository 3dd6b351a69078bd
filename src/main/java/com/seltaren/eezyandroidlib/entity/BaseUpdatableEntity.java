package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * Audited entity that the tablet may modify. The updated flag marks the rows to send back to the
 * server; BaseUpdatableDao.saveSynchronized clears it.
 */
public abstract class BaseUpdatableEntity extends AbstractAuditedEntity {

	public static final String UPDATED_COLUMN = "updated";

	@DatabaseField(canBeNull = false, columnName = UPDATED_COLUMN, dataType = DataType.BOOLEAN)
	protected boolean updated = false;

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
}
