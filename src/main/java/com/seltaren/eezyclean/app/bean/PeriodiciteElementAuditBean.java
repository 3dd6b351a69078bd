/*
 * Wraps either an audit periodicity element or a periodicity element behind one entity type that
 * keeps only the id, the label and which kind it came from. The kind set by the constructor later
 * drives toData, which rebuilds a bare entity of that same kind carrying just the id. Equality and
 * hashing use the id alone.
 */
package com.seltaren.eezyclean.app.bean;

import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.audited.PeriodiciteElement;

public class PeriodiciteElementAuditBean implements IEezyEntity {
	
	/**
	 * Records which constructor built the bean; UNEXPECTED_ELEMENT marks the no-argument case.
	 */
	public enum TypePeriodiciteElement {
		AUDIT_PERIODICITE_ELEMENT,
		PERIODICITE_ELEMENT,
		UNEXPECTED_ELEMENT
	}
	
	private Long id;
	private String label;
	private TypePeriodiciteElement type;
	
	public PeriodiciteElementAuditBean() {
		// -1 marks a bean with no source element, and its UNEXPECTED_ELEMENT type makes toData
		// return null.
		this.id = -1L;
		this.type = TypePeriodiciteElement.UNEXPECTED_ELEMENT;
	}
	
	public PeriodiciteElementAuditBean(AuditPeriodiciteElement ape) {
		this.id = ape.getId();
		this.label = ape.getLabel();
		this.type = TypePeriodiciteElement.AUDIT_PERIODICITE_ELEMENT;
	}
	
	public PeriodiciteElementAuditBean(PeriodiciteElement pe) {
		this.id = pe.getId();
		this.label = pe.getLabel();
		this.type = TypePeriodiciteElement.PERIODICITE_ELEMENT;
	}
	
	public Long getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public TypePeriodiciteElement getType() {
		return type;
	}
	
	/**
	 * Returns null for UNEXPECTED_ELEMENT, and the label is not copied back into the new entity.
	 */
	public IEezyEntity toData() {
		IEezyEntity data = null;
		if (this.type.compareTo(TypePeriodiciteElement.AUDIT_PERIODICITE_ELEMENT) == 0) {
			data = new AuditPeriodiciteElement();
			AuditPeriodiciteElement auditPeriodiciteElement = (AuditPeriodiciteElement) data;
			auditPeriodiciteElement.setId(this.id);
		} else if (this.type.compareTo(TypePeriodiciteElement.PERIODICITE_ELEMENT) == 0) {
			data = new PeriodiciteElement();
			PeriodiciteElement periodiciteElement = (PeriodiciteElement) data;
			periodiciteElement.setId(this.id);
		}

		return data;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		
		PeriodiciteElementAuditBean that = (PeriodiciteElementAuditBean) o;
	
		// Type is ignored, so an audit element and a periodicity element that both have id 5
		// compare equal; two null ids are equal too.
		return !(id != null ? !id.equals(that.id) : that.id != null);
	}
	
	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

}
