/*
 * Stores one theme of an audit chapter in audit_theme, with its label, position and the criteria
 * under it. The two-argument constructor copies label and position from the TypeTheme and links
 * the theme to its chapter. This makes the middle step of the chain from Chapitre to Theme to
 * Critere. Only the tablet id crosses a Parcel.
 */
package com.seltaren.eezyclean.bean.audit;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.audit.audited.TypeTheme;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable( tableName = "audit_theme" )
public class Theme extends AbstractDataEntity implements Parcelable
{

	public static final String TYPE_THEME_ID_JOIN_COLUMN = "type_theme_id";
	public static final String CHAPITRE_ID_JOIN_COLUMN = "chapitre_id";
	public static final String LABEL_COLUMN = "label";
	public static final String POSITION_COLUMN = "position";

	/**
	 * Loaded lazily by ORMLite from Critere rows whose theme_id column points here, ordered by
	 * id_on_tablet ascending.
	 */
	@ForeignCollectionField( eager = false, orderColumnName = "id_on_tablet", orderAscending = true )
	private Collection<Critere> criteres;

	@DatabaseField( canBeNull = false, columnName = TYPE_THEME_ID_JOIN_COLUMN, foreign = true )
	private TypeTheme typeTheme;

	/**
	 * Declared not null; the two-argument constructor stores whatever chapter it is given.
	 */
	@DatabaseField( canBeNull = false, columnName = CHAPITRE_ID_JOIN_COLUMN, foreign = true )
	private Chapitre chapitre;

	@DatabaseField( canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING )
	private String label;

	@DatabaseField( canBeNull = false, columnName = POSITION_COLUMN, dataType = DataType.INTEGER )
	private int position;

	public Collection<Critere> getCriteres()
	{
		return criteres;
	}

	public void setCriteres( Collection<Critere> criteres )
	{
		this.criteres = criteres;
	}

	public TypeTheme getTypeTheme()
	{
		return typeTheme;
	}

	public void setTypeTheme( TypeTheme typeTheme )
	{
		this.typeTheme = typeTheme;
	}

	public Chapitre getChapitre()
	{
		return chapitre;
	}

	public void setChapitre( Chapitre chapitre )
	{
		this.chapitre = chapitre;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition( int position )
	{
		this.position = position;
	}

	public Theme()
	{
		// Used by ORMLite when reading rows; the empty list keeps getCriteres non-null on a new
		// instance.
		criteres = new ArrayList<Critere>();
	}

	public Theme( TypeTheme typeTheme, Chapitre chapitre )
	{
		// typeTheme must be non-null. The copied label and position do not follow later changes to
		// the type.
		this();
		this.chapitre = chapitre;
		this.typeTheme = typeTheme;
		this.label = typeTheme.getLabel();
		this.position = typeTheme.getPosition();
	}

	public Theme( Parcel in )
	{
		// Only the id is restored. this() is not called, so criteres stays null, and chapitre and
		// typeTheme are unset.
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
		// The single value the Parcel constructor reads back; anything added here must be read
		// there in the same order.
		dest.writeLong( this.idOnTablet );
	}

	public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>()
	{
		@Override
		public Theme createFromParcel( Parcel in )
		{
			return new Theme( in );
		}

		@Override
		public Theme[] newArray( int size )
		{
			return new Theme[size];
		}
	};

}
