/*
 * Maps AbstractCustomTypeControl onto table ctrlcont_type_control_contradictoire without adding
 * any field or behaviour.
 */
package com.seltaren.eezyclean.bean.ctrlcont.audited;

import com.seltaren.eezyclean.bean.AbstractCustomTypeControl;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ctrlcont_type_control_contradictoire")
public class TypeControleContradictoire extends AbstractCustomTypeControl {
}
