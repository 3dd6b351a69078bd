/*
 * Keeps, for one audit, its own copy of a periodicite element as a row of
 * audit_audit_periodicite_element, with a label, a position and a progress state. The two-argument
 * constructor takes the label and position from the element and the icon from the audit. It starts
 * the state at A_TRAITER by chaining to the no-argument constructor. isOnGoing and isFinished
 * check the current state against the lists AuditState supplies, and getTypeControl hands off to
 * the owning audit. Only the tablet id travels through a Parcel.
 */
package com.seltaren.eezyclean.bean.audit;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.audit.audited.PeriodiciteElement;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable( tableName = "audit_audit_periodicite_element" )
public class AuditPeriodiciteElement extends AbstractControl
{

	public static final String PERIODICITE_ELEMENT_JOIN_COLUMN = "periodicite_element_id";
	public static final String AUDIT_JOIN_COLUMN = "audit_id";
	public static final String LABEL_COLUMN = "label";
	public static final String POSITION_COLUMN = "position";
	public static final String STATE_COLUMN = "state";

	@DatabaseField( canBeNull = false, columnName = AUDIT_JOIN_COLUMN, foreign = true )
	private Audit audit;

	@DatabaseField( canBeNull = false, columnName = PERIODICITE_ELEMENT_JOIN_COLUMN, foreign = true )
	private PeriodiciteElement periodiciteElement;

	@DatabaseField( canBeNull = false, columnName = POSITION_COLUMN, dataType = DataType.INTEGER )
	private int position;

	@DatabaseField( canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING )
	private String label;

	/**
	 * Protected, unlike the other fields; stored as the enum constant's name and declared not
	 * null, so it must be set before the row is saved.
	 */
	@DatabaseField( canBeNull = false, columnName = STATE_COLUMN, dataType = DataType.ENUM_STRING )
	protected AuditState state;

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

	public Audit getAudit()
	{
		return audit;
	}

	public void setAudit( Audit audit )
	{
		this.audit = audit;
	}

	public PeriodiciteElement getPeriodiciteElement()
	{
		return periodiciteElement;
	}

	public void setPeriodiciteElement( PeriodiciteElement periodiciteElement )
	{
		this.periodiciteElement = periodiciteElement;
	}

	public AuditState getState()
	{
		return state;
	}

	public void setState( AuditState state )
	{
		this.state = state;
	}

	@Override
	public boolean isOnGoing()
	{
		// Enum constants are compared by identity, which is exact here. A null state matches
		// nothing, so the method returns false. A state in neither list makes both isOnGoing and
		// isFinished return false.
		for ( AuditState currentState : AuditState.getOnGoingStates() )
		{
			if ( state == currentState )
				return true;
		}

		return false;
	}

	@Override
	public boolean isFinished()
	{
		for ( AuditState currentState : AuditState.getFinishedStates() )
		{
			if ( state == currentState )
				return true;
		}
		return false;
	}

	/**
	 * ORMLite calls this constructor when it builds instances from rows; it also gives every new
	 * instance its starting state.
	 */
	public AuditPeriodiciteElement()
	{
		state = AuditState.A_TRAITER;
	}

	public AuditPeriodiciteElement( Audit audit, PeriodiciteElement element )
	{
		// Called first so the state starts at A_TRAITER. Both arguments must be non-null, because
		// their getters are called below.
		this();
		this.audit = audit;
		this.periodiciteElement = element;
		// Position and label are copied values, so a later change on the element does not reach
		// this row.
		this.position = element.getPosition();
		this.label = element.getLabel();
		// icon is not declared in this class; it is inherited and taken from the audit.
		this.icon = audit.getIcon();
	}

	@Override
	public AbstractTypeControl getTypeControl()
	{
		// Throws NullPointerException when no audit is set, as on an instance rebuilt from a
		// Parcel.
		return audit.getTypeControl();
	}

	public AuditPeriodiciteElement( Parcel in )
	{
		// Reads back the single long that writeToParcel writes. this() is not called, so state
		// stays null and every other field is unset; on such an instance both isOnGoing and
		// isFinished return false.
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

	public static final Parcelable.Creator<AuditPeriodiciteElement> CREATOR = new Parcelable.Creator<AuditPeriodiciteElement>()
	{
		@Override
		public AuditPeriodiciteElement createFromParcel( Parcel in )
		{
			return new AuditPeriodiciteElement( in );
		}

		@Override
		public AuditPeriodiciteElement[] newArray( int size )
		{
			return new AuditPeriodiciteElement[size];
		}
	};

}
