/*
 * Entity whose only state is a year value, which also serves as its id; equality and hashing
 * follow that value, and two beans with null values compare equal.
 */
package com.seltaren.eezyclean.app.bean;

import com.seltaren.eezyandroidlib.entity.IEezyEntity;

public class YearAuditBean implements IEezyEntity {
	
	private Long value;
	
	public YearAuditBean(Long value) {
		this.value = value;
	}
	
	@Override
	public Long getId() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		
		YearAuditBean that = (YearAuditBean) o;
		
		return !(value != null ? !value.equals(that.value) : that.value != null);
	}
	
	@Override
	public int hashCode() {
		return value != null ? value.hashCode() : 0;
	}

}
