/*
 * Stores one answer to a Critere in audit_critere_response, with its author and a format value.
 * The answer itself sits in five nullable columns: text, binary, date, number and boolean. Nothing
 * in this class checks which of them are filled or whether they agree with format. Both links, to
 * an AuditPeriodiciteElement and to an AuditCritereEvaluation, are nullable, so a response may
 * carry either, both or neither. The two-argument constructor sets only the critere and the
 * format; the author column is declared not null, so it must be assigned before saving.
 */
package com.seltaren.eezyclean.bean.audit;

import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyclean.bean.ctrl.BaseResponseEntity;
import com.seltaren.eezyclean.enumeration.audit.FormatCritereResponse;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable( tableName = "audit_critere_response" )
public class CritereResponse extends BaseResponseEntity
{
	public static final String AUDIT_PERIODICITE_ELEMENT_JOIN_COLUMN = "audit_periodicite_element_id";
	public static final String AUDIT_CRITERE_EVALUATION_JOIN_COLUMN = "audit_critere_evaluation_id";
	public static final String CRITERE_ID_JOIN_COLUMN = "critere_id";
	public static final String AUTEUR_JOIN_COLUMN = "auteur_id";
	public static final String RESPONSE_TEXT_COLUMN = "response_text";
	public static final String RESPONSE_BINARY_COLUMN = "response_binary";
	public static final String RESPONSE_DATE_COLUMN = "response_date";
	public static final String RESPONSE_NUMERIC_COLUMN = "response_numeric";
	public static final String RESPONSE_BOOL_COLUMN = "response_bool";
	public static final String FORMAT_COLUMN = "format";

	@DatabaseField( canBeNull = false, columnName = CRITERE_ID_JOIN_COLUMN, foreign = true )
	private Critere critere;

	/**
	 * Optional link; no check here ties it to the evaluation link below.
	 */
	@DatabaseField( canBeNull = true, columnName = AUDIT_PERIODICITE_ELEMENT_JOIN_COLUMN, foreign = true )
	private AuditPeriodiciteElement auditPeriodiciteElement;

	@DatabaseField( canBeNull = true, columnName = AUDIT_CRITERE_EVALUATION_JOIN_COLUMN, foreign = true )
	private AuditCritereEvaluation auditCritereEvaluation;

	@DatabaseField( canBeNull = false, columnName = AUTEUR_JOIN_COLUMN, foreign = true )
	private Employee auteur;

	/**
	 * LONG_STRING maps to a long text column rather than the default-width string column, so long
	 * answers fit.
	 */
	@DatabaseField( canBeNull = true, columnName = RESPONSE_TEXT_COLUMN, dataType = DataType.LONG_STRING )
	private String responseText;

	/**
	 * Stored as a blob. The getter and setter hand over the same array object, so a caller that
	 * changes it after the call changes this entity's value too.
	 */
	@DatabaseField( canBeNull = true, columnName = RESPONSE_BINARY_COLUMN, dataType = DataType.BYTE_ARRAY )
	private byte[] responseBinary;

	/**
	 * Date is mutable and is kept by reference, like the byte array.
	 */
	@DatabaseField( canBeNull = true, columnName = RESPONSE_DATE_COLUMN, dataType = DataType.DATE )
	private Date responseDate;

	/**
	 * Float and Boolean, rather than float and boolean, let null mean no answer, apart from 0 or
	 * false.
	 */
	@DatabaseField( canBeNull = true, columnName = RESPONSE_NUMERIC_COLUMN, dataType = DataType.FLOAT_OBJ )
	private Float responseNumeric;

	@DatabaseField( canBeNull = true, columnName = RESPONSE_BOOL_COLUMN, dataType = DataType.BOOLEAN_OBJ )
	private Boolean responseBool;

	/**
	 * Declared not null, so it must be set, through the two-argument constructor or setFormat,
	 * before the row is inserted.
	 */
	@DatabaseField( canBeNull = false, columnName = FORMAT_COLUMN, dataType = DataType.ENUM_STRING )
	private FormatCritereResponse format;

	public Critere getCritere()
	{
		return critere;
	}

	public void setCritere( Critere critereEvaluation )
	{
		this.critere = critereEvaluation;
	}

	public String getResponseText()
	{
		return responseText;
	}

	public void setResponseText( String responseText )
	{
		this.responseText = responseText;
	}

	public byte[] getResponseBinary()
	{
		return responseBinary;
	}

	public void setResponseBinary( byte[] responseBinary )
	{
		this.responseBinary = responseBinary;
	}

	public Date getResponseDate()
	{
		return responseDate;
	}

	public void setResponseDate( Date responseDate )
	{
		this.responseDate = responseDate;
	}

	public Float getResponseNumeric()
	{
		return responseNumeric;
	}

	public void setResponseNumeric( Float responseNumeric )
	{
		this.responseNumeric = responseNumeric;
	}

	public Boolean getResponseBool()
	{
		return responseBool;
	}

	public void setResponseBool( Boolean responseBool )
	{
		this.responseBool = responseBool;
	}

	public FormatCritereResponse getFormat()
	{
		return format;
	}

	public void setFormat( FormatCritereResponse format )
	{
		this.format = format;
	}

	public Employee getAuteur()
	{
		return auteur;
	}

	public void setAuteur( Employee auteur )
	{
		this.auteur = auteur;
	}

	public AuditPeriodiciteElement getAuditPeriodiciteElement()
	{
		return auditPeriodiciteElement;
	}

	public void setAuditPeriodiciteElement( AuditPeriodiciteElement auditPeriodiciteElement )
	{
		this.auditPeriodiciteElement = auditPeriodiciteElement;
	}

	public AuditCritereEvaluation getAuditCritereEvaluation()
	{
		return auditCritereEvaluation;
	}

	public void setAuditCritereEvaluation( AuditCritereEvaluation auditCritereEvaluation )
	{
		this.auditCritereEvaluation = auditCritereEvaluation;
	}

	/**
	 * ORMLite calls this empty constructor when it builds instances from rows; every field starts
	 * null.
	 */
	public CritereResponse()
	{
	}

	public CritereResponse( Critere critereEvaluation, FormatCritereResponse format )
	{
		this();
		// The critere argument becomes the parent criterion. The author and both optional links
		// are left unset.
		this.critere = critereEvaluation;
		this.format = format;
	}

}
