/*
 * Keeps, for one audit, its own copy of an evaluation criterion type in
 * audit_audit_type_critere_evaluation, with a label and a collection of AuditCritereEvaluation
 * rows. The two-argument constructor copies the label from the type when the object is created and
 * links both parents. The no-argument constructor, which ORMLite uses when reading rows, gives a
 * new instance an empty list, so the collection is not null before the entity is first saved.
 */
package com.seltaren.eezyclean.bean.audit;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritereEvaluation;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable( tableName = "audit_audit_type_critere_evaluation" )
public class AuditTypeCritereEvaluation extends AbstractDataEntity
{
	public static final String TYPE_CRITERE_EVALUATION_JOIN_COLUMN = "type_critere_evaluation_id";
	public static final String AUDIT_JOIN_COLUMN = "audit_id";
	public static final String LABEL_COLUMN = "label";

	/**
	 * Not a column of this table: ORMLite fills it from AuditCritereEvaluation rows whose foreign
	 * field points back here, sorted by id_on_tablet from lowest to highest.
	 */
	@ForeignCollectionField( orderColumnName = "id_on_tablet", orderAscending = true )
	private Collection<AuditCritereEvaluation> evaluations;

	@DatabaseField( canBeNull = false, columnName = TYPE_CRITERE_EVALUATION_JOIN_COLUMN, foreign = true )
	private TypeCritereEvaluation typeCritereEvaluation;

	@DatabaseField( canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING )
	private String label;

	@DatabaseField( canBeNull = false, columnName = AUDIT_JOIN_COLUMN, foreign = true )
	private Audit audit;

	public String getLabel()
	{
		return label;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public Audit getAudit()
	{
		return audit;
	}

	public void setAudit( Audit audit )
	{
		this.audit = audit;
	}

	public Collection<AuditCritereEvaluation> getEvaluations()
	{
		return evaluations;
	}

	public void setEvaluations( Collection<AuditCritereEvaluation> evaluations )
	{
		this.evaluations = evaluations;
	}

	public TypeCritereEvaluation getTypeCritereEvaluation()
	{
		return typeCritereEvaluation;
	}

	public void setTypeCritereEvaluation( TypeCritereEvaluation typeCritereEvaluation )
	{
		this.typeCritereEvaluation = typeCritereEvaluation;
	}

	public AuditTypeCritereEvaluation()
	{
		evaluations = new ArrayList<AuditCritereEvaluation>();
	}

	public AuditTypeCritereEvaluation( TypeCritereEvaluation typeCritereEvaluation, Audit audit )
	{
		// The type must be non-null, because its label is read right away.
		this();
		this.typeCritereEvaluation = typeCritereEvaluation;
		// The label is copied once; a later change to the type's label is not seen here.
		this.label = typeCritereEvaluation.getLabel();
		this.audit = audit;
	}

}
