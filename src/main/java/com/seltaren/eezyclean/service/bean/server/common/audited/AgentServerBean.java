/*
 * Converts an Agent to flat values and back. fill keeps the agent's id and active flag, and swaps
 * the Employee object for that employee's id. create builds a new Agent from those fields, looking
 * the employee up again by id through EmployeeDAO.
 */
package com.seltaren.eezyclean.service.bean.server.common.audited;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.common.Agent;

/**
 * Carries an Agent with its employee reduced to an id.
 */
public class AgentServerBean extends AbstractServerBean<Agent> {

	private Long id;

	/**
	 * Holds the id of the agent's employee, not the Employee itself; create turns it back into an
	 * Employee.
	 */
	private Long employee;

	private boolean active;

	public AgentServerBean() {
		super();
	}

	public AgentServerBean(Agent entity) throws PlatformException {
		super(entity);
	}

	@Override
	public void fill(Agent entity) {
		id = entity.getId();
		// The entity must have an employee: a null one throws NullPointerException here.
		employee = entity.getEmployee().getId();
		active = entity.isActive();
	}

	@Override
	public Agent create() throws PlatformException {
		Agent entity = new Agent();
		entity.setId(id);
		entity.setEmployee(EmployeeDAO.getInstance().findById(employee));
		entity.setActive(active);
		return entity;
	}

	/**
	 * Returns the given entity unchanged.
	 */
	@Override
	public Agent update(Agent entity) {
		return entity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEmployee() {
		return employee;
	}

	public void setEmployee(Long employee) {
		this.employee = employee;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
