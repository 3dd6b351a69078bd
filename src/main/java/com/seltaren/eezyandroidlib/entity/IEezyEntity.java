/*
 * Root entity contract: each entity exposes a Long id, and ID_COLUMN gives that column's name.
 */
package com.seltaren.eezyandroidlib.entity;

public interface IEezyEntity {

	String ID_COLUMN = "id";
	
	Long getId();

}
