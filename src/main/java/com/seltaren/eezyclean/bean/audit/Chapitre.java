/*
 * Stores one chapter of an audit in audit_chapitre, linked to its audit, its chapter type and an
 * audit-level evaluation type, with child themes. The two-argument constructor copies label, icon
 * and position from the TypeChapitre, so the audit keeps its own snapshot of them. A Parcel
 * carries the tablet id and the chapter type, written and read back in that order. No other field
 * is carried.
 */
package com.seltaren.eezyclean.bean.audit;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.audit.audited.TypeChapitre;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable( tableName = "audit_chapitre" )
public class Chapitre extends AbstractDataEntity implements Parcelable
{
	public static final String TYPE_CHAPITRE_JOIN_COLUMN = "type_chapitre_id";
	public static final String AUDIT_JOIN_COLUMN = "audit_id";
	public static final String AUDIT_TYPE_CRITERE_EVALUATION_JOIN_COLUMN = "audit_type_critere_evaluation_id";
	public static final String LABEL_COLUMN = "label";
	public static final String ICON_COLUMN = "icon";
	public static final String POSITION_COLUMN = "position";

	/**
	 * Filled by ORMLite from Theme rows whose chapitre column points at this chapter, ordered by
	 * id_on_tablet ascending.
	 */
	@ForeignCollectionField( orderColumnName = "id_on_tablet", orderAscending = true )
	private Collection<Theme> themes;

	@DatabaseField( canBeNull = false, columnName = TYPE_CHAPITRE_JOIN_COLUMN, foreign = true )
	private TypeChapitre typeChapitre;

	/**
	 * Neither constructor sets this link, yet its column is declared not null, so callers must
	 * assign it before the row is inserted.
	 */
	@DatabaseField( canBeNull = false, columnName = AUDIT_TYPE_CRITERE_EVALUATION_JOIN_COLUMN, foreign = true )
	private AuditTypeCritereEvaluation auditTypeCritereEvaluation;

	@DatabaseField( canBeNull = false, columnName = AUDIT_JOIN_COLUMN, foreign = true )
	private Audit audit;
	@DatabaseField( canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING )
	private String label;
	@DatabaseField( canBeNull = false, columnName = ICON_COLUMN, dataType = DataType.STRING )
	private String icon;
	@DatabaseField( canBeNull = false, columnName = POSITION_COLUMN, dataType = DataType.INTEGER )
	private int position;

	public Collection<Theme> getThemes()
	{
		return themes;
	}

	public void setThemes( Collection<Theme> themes )
	{
		this.themes = themes;
	}

	public TypeChapitre getTypeChapitre()
	{
		return typeChapitre;
	}

	public void setTypeChapitre( TypeChapitre typeChapitre )
	{
		this.typeChapitre = typeChapitre;
	}

	public Audit getAudit()
	{
		return audit;
	}

	public void setAudit( Audit audit )
	{
		this.audit = audit;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon( String icon )
	{
		this.icon = icon;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition( int position )
	{
		this.position = position;
	}

	public AuditTypeCritereEvaluation getAuditTypeCritereEvaluation()
	{
		return auditTypeCritereEvaluation;
	}

	public void setAuditTypeCritereEvaluation( AuditTypeCritereEvaluation auditTypeCritereEvaluation )
	{
		this.auditTypeCritereEvaluation = auditTypeCritereEvaluation;
	}

	public Chapitre()
	{
		// ORMLite needs this constructor; the empty list keeps getThemes non-null on a new
		// instance that has not been saved.
		themes = new ArrayList<Theme>();
	}

	public Chapitre( TypeChapitre typeChapitre, Audit audit )
	{
		// Chained so themes starts as an empty list. typeChapitre must be non-null, because three
		// of its getters are called.
		this();
		this.typeChapitre = typeChapitre;
		this.label = typeChapitre.getLabel();
		this.icon = typeChapitre.getIcon();
		this.position = typeChapitre.getPosition();
		this.audit = audit;
	}

	public Chapitre( Parcel in )
	{
		this.idOnTablet = in.readLong();
		// The TypeChapitre class loader is passed so the nested object can be rebuilt. This read
		// must come after the long, matching the write order in writeToParcel. Themes, audit and
		// label stay unset.
		this.typeChapitre = in.readParcelable( TypeChapitre.class.getClassLoader() );
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeLong( this.idOnTablet );
		// flags are passed to the nested type unchanged. Swapping these two writes would need the
		// same swap in the Parcel constructor, or the long and the nested object would be read
		// back in the wrong order.
		dest.writeParcelable( this.typeChapitre, flags );
	}

	public static final Parcelable.Creator<Chapitre> CREATOR = new Parcelable.Creator<Chapitre>()
	{
		@Override
		public Chapitre createFromParcel( Parcel in )
		{
			return new Chapitre( in );
		}

		@Override
		public Chapitre[] newArray( int size )
		{
			return new Chapitre[size];
		}
	};

}
