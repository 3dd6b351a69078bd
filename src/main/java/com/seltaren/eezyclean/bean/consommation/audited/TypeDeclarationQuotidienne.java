/*
 * Maps conso_type_decl_quotidienne, adding no column to those inherited from AbstractTypeControl.
 */
package com.seltaren.eezyclean.bean.consommation.audited;

import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "conso_type_decl_quotidienne")
public class TypeDeclarationQuotidienne extends AbstractTypeControl {

}
