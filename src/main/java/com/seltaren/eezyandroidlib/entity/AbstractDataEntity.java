/*
 * Base for entities stored in the local database that may also carry a server id. Each row has a
 * generated local id, an optional server id, a creation date, an optional end date and a UUID.
 * Construction stamps the current time and a fresh random UUID, and the local id stays null until
 * the database generates it on insert. getId exposes that local id, and equals and hashCode are
 * built on it, falling back to object identity while it is unset.
 */
package com.seltaren.eezyandroidlib.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

public abstract class AbstractDataEntity implements IEezyEntity {

	public static final String UUID_COLUMN = "uuid";
	public static final String ID_ON_TABLET_COLUMN = "id_on_tablet";
	public static final String ID_ON_SERVER_COLUMN = "id_on_server";
	public static final String CREATION_DATE_COLUMN = "creation_date";
	public static final String END_DATE_COLUMN = "end_date";
	
	/**
	 * Filled by the database on insert because generatedId is set, so it is null on a new object.
	 */
	@DatabaseField(canBeNull = false, columnName = ID_ON_TABLET_COLUMN, dataType = DataType.LONG_OBJ, generatedId = true)
	protected Long idOnTablet;

	/**
	 * Nullable, and the constructor sets it to null explicitly.
	 */
	@DatabaseField(columnName = ID_ON_SERVER_COLUMN, dataType = DataType.LONG_OBJ)
	protected Long idOnServer;

	@DatabaseField(canBeNull = false, columnName = CREATION_DATE_COLUMN, dataType = DataType.DATE)
	protected Date creationDate;

	@DatabaseField(columnName = END_DATE_COLUMN, dataType = DataType.DATE)
	protected Date endDate;

	/**
	 * Indexed for lookups by UUID. The constructor gives it a random value, which setUuid can
	 * replace.
	 */
	@DatabaseField(columnName = UUID_COLUMN, dataType = DataType.UUID, index = true)
	protected UUID uuid;

	public AbstractDataEntity() {
		this.idOnServer = null;
		this.creationDate = (new GregorianCalendar()).getTime();
		this.uuid = UUID.randomUUID();
	}

	/**
	 * Returns the local tablet id, not the server id, so the result is null until the row has been
	 * inserted.
	 */
	@Override
	public Long getId() {
		return getIdOnTablet();
	}

	@JsonIgnore
	public Long getIdOnTablet() {
		return idOnTablet;
	}

	@JsonIgnore
	public void setIdOnTablet(Long idOnTablet) {
		this.idOnTablet = idOnTablet;
	}

	public Long getIdOnServer() {
		return idOnServer;
	}

	public void setIdOnServer(Long idOnServer) {
		this.idOnServer = idOnServer;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * By default creationDate is built with the current date.
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public UUID getUuid() {
		return uuid;
	}
	
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Objects of the same class are equal when their local ids compare equal; an object with no
	 * local id yet is equal only to itself. Any other class falls back to identity through
	 * Object.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean vIsEquals = false;
		// Requires an exact class match, so a subclass instance never equals a parent-class
		// instance with the same id.
		if (obj.getClass() == getClass()) {
			AbstractDataEntity vAbstractDataEntity = (AbstractDataEntity)obj;
			vIsEquals = (getId() != null && vAbstractDataEntity.getId() != null)
					? (getId().compareTo(vAbstractDataEntity.getId()) == 0) : (this == obj);
		}
		else {
			vIsEquals = super.equals(obj);
		}	
		return vIsEquals;
	}

	@Override
	public int hashCode() {
		// Stays consistent with equals: equal non-null ids hash alike, and the identity hash
		// matches the identity fallback. The hash changes once the id is assigned, so an object
		// put in a hash set before insert is not found there afterwards.
		Long vId = getId();
		return (vId != null) ? vId.hashCode() : System.identityHashCode(this);
	}
}
