/*
 * Converts a Creneau entity to and from a flat bean that holds plain values and the ids of linked
 * records, so it can travel as JSON. fill copies the scalar fields and reads the id off each
 * linked object. create builds a new Creneau and resolves each id through the matching DAO
 * singleton: ServiceDAO, AgentDAO, MotifAbsenceDAO or TabletDAO. The no-argument constructor and
 * the setters let Jackson populate a bean from JSON.
 */
package com.seltaren.eezyclean.service.bean.server.planning.audited;

import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyandroidlib.service.util.CustomJsonDateDeserializer;
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;
import com.seltaren.eezyclean.database.dao.common.audited.AgentDAO;
import com.seltaren.eezyclean.database.dao.planning.audited.MotifAbsenceDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

public class CreneauServerBean extends AbstractServerBean<Creneau> {

	public static final String GMT = "GMT";

	private Long id;

	private boolean active;

	/**
	 * Ids of the required service and agent. fill dereferences both links, and create builds
	 * nothing unless the agent id resolves.
	 */
	private Long service;

	private Long agent;

	/**
	 * When Jackson reads the bean, this date is parsed by CustomJsonDateDeserializer instead of
	 * the default date handling. endTime is read the same way.
	 */
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	private Date beginTime;

	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	private Date endTime;

	/**
	 * Optional link. It stays null when the entity has no replacement agent, and create then
	 * leaves the new entity's replacement unset.
	 */
	private Long remplacant;

	private boolean absent;

	private Long motifAbsence;

	private Long lastUpdater;

	private Long tablet;

	public CreneauServerBean() {
		super();
	}

	public CreneauServerBean(Creneau object) throws PlatformException {
		super(object);
	}

	@Override
	public void fill(Creneau object) throws PlatformException {
		id = object.getId();
		active = object.isActive();

		service = object.getService().getId();
		agent = object.getAgent().getId();

		beginTime = object.getBeginTime();
		endTime = object.getEndTime();

		if (object.getRemplacant() != null) {
			remplacant = object.getRemplacant().getId();
		}

		absent = object.isAbsent();
		if (object.getMotifAbsence() != null) {
			motifAbsence = object.getMotifAbsence().getId();
		}

		if (object.getTablet() != null) {
			tablet = object.getTablet().getId();
		}

	}

	@Override
	public Creneau create() throws PlatformException {
		Creneau creneau = new Creneau();

		creneau.setId(id);
		creneau.setActive(active);

		creneau.setService(ServiceDAO.getInstance().findById(service));

		// Only the agent lookup is checked. If AgentDAO yields null, create returns null before it
		// sets the dates, absence or tablet, so callers must handle a null result. The service
		// lookup result is stored with no check.
		Agent ag = AgentDAO.getInstance().findById(agent);
		if (ag == null) {
			return null;
		}
		creneau.setAgent(ag);

		creneau.setBeginTime(beginTime);
		creneau.setEndTime(endTime);

		// Each optional id is looked up only when it is non-null, so no lookup runs with a null id
		// and the reference stays unset.
		if (remplacant != null) {
			creneau.setRemplacant(AgentDAO.getInstance().findById(remplacant));
		}

		creneau.setAbsent(absent);
		if (motifAbsence != null) {
			creneau.setMotifAbsence(MotifAbsenceDAO.getInstance().findById(motifAbsence));
		}

		if (tablet != null) {
			creneau.setTablet(TabletDAO.getInstance().findById(tablet));
		}

		return creneau;
	}

	@Override
	public Creneau update(Creneau entity) throws PlatformException {
		return null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Long getService() {
		return service;
	}

	public void setService(Long service) {
		this.service = service;
	}

	public Long getAgent() {
		return agent;
	}

	public void setAgent(Long agent) {
		this.agent = agent;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Long getRemplacant() {
		return remplacant;
	}

	public void setRemplacant(Long remplacant) {
		this.remplacant = remplacant;
	}

	public boolean isAbsent() {
		return absent;
	}

	public void setAbsent(boolean absent) {
		this.absent = absent;
	}

	public Long getMotifAbsence() {
		return motifAbsence;
	}

	public void setMotifAbsence(Long motifAbsence) {
		this.motifAbsence = motifAbsence;
	}

	public Long getLastUpdater() {
		return lastUpdater;
	}

	public void setLastUpdater(Long lastUpdater) {
		this.lastUpdater = lastUpdater;
	}

	public Long getTablet() {
		return tablet;
	}

	public void setTablet(Long tablet) {
		this.tablet = tablet;
	}

}
