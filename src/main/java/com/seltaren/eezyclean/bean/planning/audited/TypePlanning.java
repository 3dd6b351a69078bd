/*
 * Maps table planning_type_planning with only the columns inherited from AbstractTypeControl.
 */
package com.seltaren.eezyclean.bean.planning.audited;

import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "planning_type_planning")
public class TypePlanning extends AbstractTypeControl {}
