/*
 * Stores one criterion of an audit theme in audit_critere, with a label, an optional format, a
 * position and the responses given to it. The two-argument constructor copies label, format and
 * position from the TypeCritere and attaches the criterion to its theme. Only the tablet id is
 * written to and read from a Parcel.
 */
package com.seltaren.eezyclean.bean.audit;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritere;
import com.seltaren.eezyclean.enumeration.audit.FormatCritere;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable( tableName = "audit_critere" )
public class Critere extends AbstractDataEntity implements Parcelable
{

	public static final String TYPE_CRITERE_JOIN_COLUMN = "type_critere_id";
	public static final String THEME_ID_JOIN_COLUMN = "theme_id";
	public static final String LABEL_COLUMN = "label";
	public static final String POSITION_COLUMN = "position";
	public static final String FORMAT_COLUMN = "format";

	/**
	 * Loaded lazily by ORMLite from CritereResponse rows whose critere column points here, sorted
	 * by id_on_tablet ascending.
	 */
	@ForeignCollectionField( eager = false, orderColumnName = "id_on_tablet", orderAscending = true )
	private Collection<CritereResponse> critereResponses;

	@DatabaseField( canBeNull = false, columnName = TYPE_CRITERE_JOIN_COLUMN, foreign = true )
	private TypeCritere typeCritere;

	@DatabaseField( canBeNull = false, columnName = THEME_ID_JOIN_COLUMN, foreign = true )
	private Theme theme;

	@DatabaseField( canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING )
	private String label;

	/**
	 * The only nullable column of this table. It is copied from the type, so a type with no format
	 * gives a criterion with no format.
	 */
	@DatabaseField( canBeNull = true, columnName = FORMAT_COLUMN, dataType = DataType.ENUM_STRING )
	private FormatCritere format;

	@DatabaseField( canBeNull = false, columnName = POSITION_COLUMN, dataType = DataType.INTEGER )
	private int position;

	public Collection<CritereResponse> getCritereResponses()
	{
		return critereResponses;
	}

	public void setCritereResponses( Collection<CritereResponse> critereResponses )
	{
		this.critereResponses = critereResponses;
	}

	public TypeCritere getTypeCritere()
	{
		return typeCritere;
	}

	public void setTypeCritere( TypeCritere typeCritere )
	{
		this.typeCritere = typeCritere;
	}

	public Theme getTheme()
	{
		return theme;
	}

	public void setTheme( Theme theme )
	{
		this.theme = theme;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public FormatCritere getFormat()
	{
		return format;
	}

	public void setFormat( FormatCritere format )
	{
		this.format = format;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition( int position )
	{
		this.position = position;
	}

	public Critere()
	{
		// Used by ORMLite when reading rows; the empty list keeps the response collection non-null
		// on a new instance.
		critereResponses = new ArrayList<CritereResponse>();
	}

	public Critere( TypeCritere typeCritere, Theme theme )
	{
		// typeCritere must be non-null. Label, format and position are copied values, not links,
		// so editing the type later does not change this criterion.
		this();
		this.theme = theme;
		this.typeCritere = typeCritere;
		this.label = typeCritere.getLabel();
		this.format = typeCritere.getFormat();
		this.position = typeCritere.getPosition();
	}

	public Critere( Parcel in )
	{
		// Only idOnTablet is restored. this() is not called, so critereResponses stays null, and
		// theme, typeCritere and label are unset.
		this.idOnTablet = in.readLong();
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
	}

	public static final Parcelable.Creator<Critere> CREATOR = new Parcelable.Creator<Critere>()
	{
		@Override
		public Critere createFromParcel( Parcel in )
		{
			return new Critere( in );
		}

		@Override
		public Critere[] newArray( int size )
		{
			return new Critere[size];
		}
	};

}
