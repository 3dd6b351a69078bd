/*
 * Marks an entity that carries an active flag and names the column queries filter on.
 */
package com.seltaren.eezyandroidlib.entity;

public interface IActiveEntity extends IEezyEntity {

	String ACTIVE_FIELD_NAME = "active";
	
	boolean isActive();

}
