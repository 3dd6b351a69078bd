package com.seltaren.eezyclean.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyclean.enumeration.EnumConformity;

/**
 * Only id travels through a Parcel; element, critere, control and conforme come back null after
 * unparcelling.
 */
public class ElementBean implements IEezyEntity, Parcelable {

	private String element;
	private String critere;
	private Long control;
	private Long id;
	private EnumConformity conforme;
	
	public ElementBean() {
		super();
	}

	/**
	 * @return the element
	 */
	public String getElement() {
	    return element;
	}

	/**
	 * @param element the element to set
	 */
	public void setElement(String element) {
	    this.element = element;
	}

	/**
	 * @return the critere
	 */
	public String getCritere() {
	    return critere;
	}

	/**
	 * @param critere the critere to set
	 */
	public void setCritere(String critere) {
	    this.critere = critere;
	}
	/**
	 * @return the control
	 */
	public Long getControl() {
	    return control;
	}
	
	/**
	 * @param control the control to set
	 */
	public void setControl(Long control) {
	    this.control = control;
	}	

	/**
	 * @return the id
	 */
	public Long getId() {
	    return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
	    this.id = id;
	}

	/**
	 * @return the conforme
	 */
	public EnumConformity getConforme() {
	    return conforme;
	}

	/**
	 * @param conforme the conforme to set
	 */
	public void setConforme(EnumConformity conforme) {
	    this.conforme = conforme;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * id must be non-null here, because writeLong unboxes the Long and a null id throws.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.id);
	}
	
	/**
	 * Reads fields in the order writeToParcel wrote them, currently the single long id.
	 */
	public ElementBean(Parcel in) {
		this.id = in.readLong(); 
	}
	
	public static final Parcelable.Creator<ElementBean> CREATOR = new Parcelable.Creator<ElementBean>() {
		@Override
		public ElementBean createFromParcel(Parcel in) {
			return new ElementBean(in);
		}

		@Override
		public ElementBean[] newArray(int size) {
			return new ElementBean[size];
		}
	};

}
