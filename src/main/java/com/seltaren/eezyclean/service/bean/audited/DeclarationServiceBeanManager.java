/*
 * Writes four lists of declaration server beans into the local database, converting each bean with
 * create() and saving it with its DAO's createOrUpdate. The setters fill the lists, and injectData
 * then writes types, then sub-types, then site sub-types, then site types. Unlike the control,
 * evaluation and planning managers, these lists start as null, so a list whose setter was never
 * called is simply skipped.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBeanManager;
import com.seltaren.eezyclean.database.dao.declaration.audited.SiteSousTypeDeclarationDAO;
import com.seltaren.eezyclean.database.dao.declaration.audited.SiteTypeDeclarationDAO;
import com.seltaren.eezyclean.database.dao.declaration.audited.SousTypeDeclarationDAO;
import com.seltaren.eezyclean.database.dao.declaration.audited.TypeDeclarationDAO;
import com.seltaren.eezyclean.service.bean.server.declaration.audited.SiteSousTypeDeclarationServerBean;
import com.seltaren.eezyclean.service.bean.server.declaration.audited.SiteTypeDeclarationServerBean;
import com.seltaren.eezyclean.service.bean.server.declaration.audited.SousTypeDeclarationServerBean;
import com.seltaren.eezyclean.service.bean.server.declaration.audited.TypeDeclarationServerBean;

import java.util.List;

public class DeclarationServiceBeanManager extends AbstractServiceBeanManager {
	/**
	 * Each of the four fields stays null until its setter runs; a null or empty list means no rows
	 * of that kind are written.
	 */
	List<SiteSousTypeDeclarationServerBean> siteSousTypeDeclarations;
	List<SiteTypeDeclarationServerBean> siteTypeDeclarations;
	List<SousTypeDeclarationServerBean> sousTypeDeclarations;
	List<TypeDeclarationServerBean> typeDeclarations;

	public DeclarationServiceBeanManager() {
		super();
	}

	@Override
	public void injectData() throws PlatformException {
		// Each block checks for null before calling isEmpty because these fields have no initial
		// value. Without the null check, any list that was never set would throw here.
		if ((typeDeclarations != null) && !typeDeclarations.isEmpty()) {
			for (TypeDeclarationServerBean typeDeclaration : typeDeclarations) {
				TypeDeclarationDAO.getInstance().createOrUpdate(typeDeclaration.create());
			}
		}
		// Sub-types are written only after every type row of the call has been saved.
		if ((sousTypeDeclarations != null) && !sousTypeDeclarations.isEmpty()) {
			for (SousTypeDeclarationServerBean sousTypeDeclaration : sousTypeDeclarations) {
				SousTypeDeclarationDAO.getInstance().createOrUpdate(sousTypeDeclaration.create());
			}
		}

		// Site sub-type rows come after both types and sub-types, and site type rows are written
		// last of all.
		if ((siteSousTypeDeclarations != null) && !siteSousTypeDeclarations.isEmpty()) {
			for (SiteSousTypeDeclarationServerBean siteSousTypeDeclaration : siteSousTypeDeclarations) {
				SiteSousTypeDeclarationDAO.getInstance().createOrUpdate(siteSousTypeDeclaration.create());
			}
		}

		if ((siteTypeDeclarations != null) && !siteTypeDeclarations.isEmpty()) {
			for (SiteTypeDeclarationServerBean siteTypeDeclaration : siteTypeDeclarations) {
				SiteTypeDeclarationDAO.getInstance().createOrUpdate(siteTypeDeclaration.create());
			}
		}
	}

	/**
	 * The getters return the stored list itself, so changes made through it are seen by
	 * injectData.
	 */
	public List<SiteSousTypeDeclarationServerBean> getSiteSousTypeDeclarations() {
		return siteSousTypeDeclarations;
	}

	public void setSiteSousTypeDeclarations(List<SiteSousTypeDeclarationServerBean> siteSousTypeDeclarations) {
		this.siteSousTypeDeclarations = siteSousTypeDeclarations;
	}

	public List<SousTypeDeclarationServerBean> getSousTypeDeclarations() {
		return sousTypeDeclarations;
	}

	public void setSousTypeDeclarations(List<SousTypeDeclarationServerBean> sousTypeDeclarations) {
		this.sousTypeDeclarations = sousTypeDeclarations;
	}

	public List<TypeDeclarationServerBean> getTypeDeclarations() {
		return typeDeclarations;
	}

	public void setTypeDeclarations(List<TypeDeclarationServerBean> typeDeclarations) {
		this.typeDeclarations = typeDeclarations;
	}

	public List<SiteTypeDeclarationServerBean> getSiteTypeDeclarations() {
		return siteTypeDeclarations;
	}

	public void setSiteTypeDeclarations(List<SiteTypeDeclarationServerBean> siteTypeDeclarations) {
		this.siteTypeDeclarations = siteTypeDeclarations;
	}
}
