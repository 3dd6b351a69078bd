/*
 * Maps table planning_creneau: one time slot tying an Agent to a Service between beginTime and
 * endTime, with an optional replacement agent, an absence flag and motif, and an optional Tablet.
 * The _FIELD constants hold Java field names and the _COLUMN constants the matching database
 * column names, so queries must pick the kind their API expects. The agent, remplacant and
 * motifAbsence links are auto-refreshed on read, while service and tablet are loaded as bare ids.
 */
package com.seltaren.eezyclean.bean.planning.audited;

import com.seltaren.eezyandroidlib.entity.BaseUpdatableEntity;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "planning_creneau")
public class Creneau extends BaseUpdatableEntity {
	
	public static final String SERVICE_FIELD = "service";
	
	public static final String AGENT_FIELD = "agent";
	
	public static final String ABSENT_FIELD = "absent";
	
	/**
	 * Differs from its column name, motif_absence_id, declared further down.
	 */
	public static final String MOTIF_ABSENCE_FIELD = "motifAbsence";
	
	public static final String BEGIN_TIME_FIELD = "beginTime";
	
	public static final String END_TIME_FIELD = "endTime";
	
	public static final String TABLET_FIELD = "tablet";
	
	public static final String REMPLACANT_FIELD = "remplacant";
	
	public static final String SERVICE_JOIN_COLUMN = "service_id";
	
	public static final String AGENT_JOIN_COLUMN = "agent_id";
	
	public static final String MOTIF_ABSENCE_JOIN_COLUMN = "motif_absence_id";
	
	public static final String BEGIN_TIME_COLUMN = "begin_time";
	
	public static final String END_TIME_COLUMN = "end_time";
	
	public static final String ABSENT_COLUMN = "absent";
	
	public static final String TABLET_JOIN_COLUMN = "tablet_id";
	
	public static final String REMPLACANT_JOIN_COLUMN = "remplacant_id";
	
	/**
	 * Not auto-refreshed, so a loaded slot's Service has only its id set.
	 */
	@DatabaseField(canBeNull = false, foreign = true, columnName = SERVICE_JOIN_COLUMN)
	private Service service;
	
	/**
	 * Refresh depth 2 loads the Agent and also the Agent's own foreign fields, one level further.
	 */
	@DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, 
			maxForeignAutoRefreshLevel = 2, columnName = AGENT_JOIN_COLUMN)
	private Agent agent;
	
	/**
	 * Nullable, so a slot can carry no motif; refreshed one level deep when read.
	 */
	@DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, 
			maxForeignAutoRefreshLevel = 1, columnName = MOTIF_ABSENCE_JOIN_COLUMN)
	private MotifAbsence motifAbsence;
	
	@DatabaseField(canBeNull = false, columnName = BEGIN_TIME_COLUMN, dataType = DataType.DATE)
	private Date beginTime;
	
	@DatabaseField(canBeNull = false, columnName = END_TIME_COLUMN, dataType = DataType.DATE)
	private Date endTime;
	
	/**
	 * Same two-level refresh as agent, but nullable for slots with no replacement.
	 */
	@DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, 
			maxForeignAutoRefreshLevel = 2, columnName = REMPLACANT_JOIN_COLUMN)
	private Agent remplacant;
	
	/**
	 * Initialised to false so a new slot counts as present until setAbsent(true) is called.
	 */
	@DatabaseField(canBeNull = false, foreign = false, columnName = ABSENT_COLUMN, dataType = DataType.BOOLEAN)
	private boolean absent = false;
	
	/**
	 * Protected rather than private, so subclasses can reach it; nullable and not auto-refreshed.
	 */
	@DatabaseField(canBeNull = true, foreign = true, columnName = TABLET_JOIN_COLUMN)
	protected Tablet tablet;

	public Service getService() {
		return service;
	}
	
	public void setService(Service service) {
		this.service = service;
	}

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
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

	public Agent getRemplacant() {
		return remplacant;
	}

	public void setRemplacant(Agent remplacant) {
		this.remplacant = remplacant;
	}

	public boolean isAbsent() {
		return absent;
	}

	public void setAbsent(boolean absent) {
		this.absent = absent;
	}

	public MotifAbsence getMotifAbsence() {
		return motifAbsence;
	}

	public void setMotifAbsence(MotifAbsence motifAbsence) {
		this.motifAbsence = motifAbsence;
	}

	public Tablet getTablet() {
		return tablet;
	}

	public void setTablet(Tablet tablet) {
		this.tablet = tablet;
	}

}
