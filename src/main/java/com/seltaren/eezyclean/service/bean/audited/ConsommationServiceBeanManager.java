/*
 * Carries lists of TypeDeclarationMensuelle, TypeDeclarationQuotidienne and Consommable server
 * beans, each with a matching Site variant, and writes them in injectData. Each bean's create
 * result goes to the matching DAO singleton's createOrUpdate, one list after another, and null or
 * empty lists are skipped. Callers set or fill the lists through the accessors before calling
 * injectData.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBeanManager;
import com.seltaren.eezyclean.database.dao.consommation.audited.ConsommableDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.SiteConsommableDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.SiteTypeDeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.SiteTypeDeclarationQuotidienneDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationQuotidienneDAO;
import com.seltaren.eezyclean.service.bean.server.consommation.audited.ConsommableServerBean;
import com.seltaren.eezyclean.service.bean.server.consommation.audited.SiteConsommableServerBean;
import com.seltaren.eezyclean.service.bean.server.consommation.audited.SiteTypeDeclarationMensuelleServerBean;
import com.seltaren.eezyclean.service.bean.server.consommation.audited.SiteTypeDeclarationQuotidienneServerBean;
import com.seltaren.eezyclean.service.bean.server.consommation.audited.TypeDeclarationMensuelleServerBean;
import com.seltaren.eezyclean.service.bean.server.consommation.audited.TypeDeclarationQuotidienneServerBean;

import java.util.ArrayList;
import java.util.List;

public class ConsommationServiceBeanManager extends AbstractServiceBeanManager {

	/**
	 * The fields list each Site variant before its base list, but injectData writes each base list
	 * first. All six lists start empty, not null.
	 */
	List<SiteTypeDeclarationMensuelleServerBean> siteTypeDeclarationMensuelles = new ArrayList<SiteTypeDeclarationMensuelleServerBean>();
	List<TypeDeclarationMensuelleServerBean> typeDeclarationMensuelles = new ArrayList<TypeDeclarationMensuelleServerBean>();
	List<SiteTypeDeclarationQuotidienneServerBean> siteTypeDeclarationQuotidiennes = new ArrayList<SiteTypeDeclarationQuotidienneServerBean>();
	List<TypeDeclarationQuotidienneServerBean> typeDeclarationQuotidiennes = new ArrayList<TypeDeclarationQuotidienneServerBean>();
	List<SiteConsommableServerBean> siteConsommables = new ArrayList<SiteConsommableServerBean>();
	List<ConsommableServerBean> consommables = new ArrayList<ConsommableServerBean>();

	/**
	 * Writes three pairs, each base list before its Site list: typeDeclarationMensuelles then
	 * siteTypeDeclarationMensuelles, then the quotidienne pair, then consommables and
	 * siteConsommables. Example: one consommable and two siteConsommables with the rest empty give
	 * three createOrUpdate calls, the consommable first. Any exception from create or
	 * createOrUpdate leaves the method and stops the remaining writes of this call.
	 */
	@Override
	public void injectData() throws PlatformException {
		if (typeDeclarationMensuelles != null && !typeDeclarationMensuelles.isEmpty()) {
			for (TypeDeclarationMensuelleServerBean typeDeclarationMensuelleServerBean : typeDeclarationMensuelles) {
				TypeDeclarationMensuelleDAO.getInstance().createOrUpdate(typeDeclarationMensuelleServerBean.create());
			}
		}
		// Runs after its base list. Moving it earlier changes which of the earlier rows already
		// exist when these are written.
		if (siteTypeDeclarationMensuelles != null && !siteTypeDeclarationMensuelles.isEmpty()) {
			for (SiteTypeDeclarationMensuelleServerBean siteTypeDeclarationMensuelleServerBean : siteTypeDeclarationMensuelles) {
				SiteTypeDeclarationMensuelleDAO.getInstance().createOrUpdate(siteTypeDeclarationMensuelleServerBean.create());
			}
		}
		if (typeDeclarationQuotidiennes != null && !typeDeclarationQuotidiennes.isEmpty()) {
			for (TypeDeclarationQuotidienneServerBean typeDeclarationQuotidienneServerBean : typeDeclarationQuotidiennes) {
				TypeDeclarationQuotidienneDAO.getInstance().createOrUpdate(typeDeclarationQuotidienneServerBean.create());
			}
		}
		if (siteTypeDeclarationQuotidiennes != null && !siteTypeDeclarationQuotidiennes.isEmpty()) {
			for (SiteTypeDeclarationQuotidienneServerBean siteTypeDeclarationQuotidienneServerBean : siteTypeDeclarationQuotidiennes) {
				SiteTypeDeclarationQuotidienneDAO.getInstance().createOrUpdate(siteTypeDeclarationQuotidienneServerBean.create());
			}
		}
		if (consommables != null && !consommables.isEmpty()) {
			for (ConsommableServerBean consommableServerBean : consommables) {
				ConsommableDAO.getInstance().createOrUpdate(consommableServerBean.create());
			}
		}
		// Like the other Site lists, this one is written last in its pair.
		if (siteConsommables != null && !siteConsommables.isEmpty()) {
			for (SiteConsommableServerBean siteConsommableServerBean : siteConsommables) {
				SiteConsommableDAO.getInstance().createOrUpdate(siteConsommableServerBean.create());
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so additions show up in the next injectData.
	 */
	public List<SiteTypeDeclarationMensuelleServerBean> getSiteTypeDeclarationMensuelles() {
		return siteTypeDeclarationMensuelles;
	}

	/**
	 * Stores the caller's list as given. Null makes injectData skip this list.
	 */
	public void setSiteTypeDeclarationMensuelles(
			List<SiteTypeDeclarationMensuelleServerBean> siteTypeDeclarationMensuelles) {
		this.siteTypeDeclarationMensuelles = siteTypeDeclarationMensuelles;
	}

	public List<TypeDeclarationMensuelleServerBean> getTypeDeclarationMensuelles() {
		return typeDeclarationMensuelles;
	}

	public void setTypeDeclarationMensuelles(List<TypeDeclarationMensuelleServerBean> typeDeclarationMensuelles) {
		this.typeDeclarationMensuelles = typeDeclarationMensuelles;
	}

	public List<SiteTypeDeclarationQuotidienneServerBean> getSiteTypeDeclarationQuotidiennes() {
		return siteTypeDeclarationQuotidiennes;
	}

	public void setSiteTypeDeclarationQuotidiennes(
			List<SiteTypeDeclarationQuotidienneServerBean> siteTypeDeclarationQuotidiennes) {
		this.siteTypeDeclarationQuotidiennes = siteTypeDeclarationQuotidiennes;
	}

	public List<TypeDeclarationQuotidienneServerBean> getTypeDeclarationQuotidiennes() {
		return typeDeclarationQuotidiennes;
	}

	public void setTypeDeclarationQuotidiennes(
			List<TypeDeclarationQuotidienneServerBean> typeDeclarationQuotidiennes) {
		this.typeDeclarationQuotidiennes = typeDeclarationQuotidiennes;
	}

	public List<SiteConsommableServerBean> getSiteConsommables() {
		return siteConsommables;
	}

	public void setSiteConsommables(List<SiteConsommableServerBean> siteConsommables) {
		this.siteConsommables = siteConsommables;
	}

	public List<ConsommableServerBean> getConsommables() {
		return consommables;
	}

	/**
	 * Same contract as the other setters: no copy is made, and null turns off the consommables
	 * block.
	 */
	public void setConsommables(List<ConsommableServerBean> consommables) {
		this.consommables = consommables;
	}

}
