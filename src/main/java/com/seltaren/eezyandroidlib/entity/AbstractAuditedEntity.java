package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * Base for reference data owned by the server. The id is the server id, assigned by the caller
 * before the row is saved (not generated), and the active flag filters the lists.
 */
public abstract class AbstractAuditedEntity implements IActiveEntity {

	@DatabaseField(id = true, canBeNull = false, columnName = ID_COLUMN, dataType = DataType.LONG_OBJ)
	protected Long id;

	@DatabaseField(canBeNull = false, columnName = ACTIVE_FIELD_NAME, dataType = DataType.BOOLEAN)
	protected boolean active;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Objects of the same class are equal when their ids are equal, so separately loaded
	 * instances of one row match. Without an id, only the same instance is equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass() || id == null) {
			return this == obj;
		}
		return id.equals(((AbstractAuditedEntity) obj).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? super.hashCode() : id.hashCode();
	}
}
