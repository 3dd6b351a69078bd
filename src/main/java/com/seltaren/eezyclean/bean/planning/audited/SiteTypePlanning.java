/*
 * Maps table planning_site_type_planning, adding to the inherited AbstractSiteTypeControl columns
 * a required link to a TypePlanning.
 */
package com.seltaren.eezyclean.bean.planning.audited;

import com.seltaren.eezyclean.bean.AbstractSiteTypeControl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "planning_site_type_planning")
public class SiteTypePlanning extends AbstractSiteTypeControl {
	
	public static final String TYPE_PLANNING_ID_COLUMN = "type_planning_id";
	
	/**
	 * Not auto-refreshed, so a loaded row's TypePlanning holds only its id until refreshed.
	 */
	@DatabaseField(canBeNull = false, foreign = true, columnName = SiteTypePlanning.TYPE_PLANNING_ID_COLUMN)
	private TypePlanning typePlanning;
	
	public TypePlanning getTypePlanning() {
		return typePlanning;
	}
	
	public void setTypePlanning(TypePlanning typePlanning) {
		this.typePlanning = typePlanning;
	}

}
