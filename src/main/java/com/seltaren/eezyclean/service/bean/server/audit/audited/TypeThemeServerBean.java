/*
 * Carries a TypeTheme between the server and a client as flat values: fill copies the entity's
 * scalar fields and keeps only the id of its TypeChapitre, and create builds a new TypeTheme from
 * those values, loading the chapter again by id through TypeChapitreDAO. The bean's fields are its
 * only state, so create sees whatever fill or the setters last stored. update hands back the
 * entity it is given without applying any bean field.
 */
package com.seltaren.eezyclean.service.bean.server.audit.audited;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.audit.audited.TypeChapitre;
import com.seltaren.eezyclean.bean.audit.audited.TypeTheme;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeChapitreDAO;

public class TypeThemeServerBean extends AbstractServerBean<TypeTheme> {

	private Long id;
	private String label;
	private Integer position;
	private boolean active;
	private Long typeChapitre;
	
	public TypeThemeServerBean() {
	}

	public TypeThemeServerBean(TypeTheme entityObject)
			throws PlatformException {
		super(entityObject);
	}

	
	@Override
	public void fill(TypeTheme entityObject) {
		this.id = entityObject.getId();
		this.label = entityObject.getLabel();
		this.active = entityObject.isActive();
		this.position = entityObject.getPosition();
		// A theme without a chapter leaves typeChapitre untouched, so it stays null on a new bean
		// and create will then pass that null id to findById.
		if(entityObject.getTypeChapitre()!=null){
			this.typeChapitre = entityObject.getTypeChapitre().getId();
		}

	}

	@Override
	public TypeTheme create() {
		TypeTheme theme = new TypeTheme();
		theme.setActive(active);
		theme.setId(id);
		theme.setLabel(label);
		theme.setPosition(position);
		// An unknown chapter id throws IllegalArgumentException, which the DatabaseException
		// handler does not catch. A database error is logged and rethrown as IllegalStateException.
		try {
			// Every path through this block either sets the chapter or throws, so a TypeTheme
			// returned by create always carries a TypeChapitre.
			TypeChapitre tc = TypeChapitreDAO.getInstance().findById(typeChapitre);
			if(tc!=null){
				theme.setTypeChapitre(tc);
			} else {
				throw new IllegalArgumentException("TypeChapitre with id " + typeChapitre + " does not exists or has been deleted.");
			}
		} catch (DatabaseException e) {
			mLogger.error("Error in search bean.", e);
			throw new IllegalStateException("TypeChapitre with id " + typeChapitre + " could not be loaded.", e);
		}
		return theme;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}


	public Long getTypeChapitre() {
		return typeChapitre;
	}

	public void setTypeChapitre(Long typeChapitre) {
		this.typeChapitre = typeChapitre;
	}

	/**
	 * Returns obj unchanged; none of this bean's fields are written to it.
	 */
	@Override
	public TypeTheme update(TypeTheme obj) {
		return obj;
	}

}
