/*
 * Maps one audit row in audit_audit: its state, label, periodiciteLabel, position, year, two
 * periodicite counters and its TypeAudit, plus three child collections that ORMLite loads through
 * their foreign keys. An audit built from a TypeAudit starts EN_COURS with empty lists and copies
 * the type's label, position and icon. isOnGoing and isFinished answer by matching state against
 * the lists AuditState exposes. Parceling carries only idOnTablet and year, in that order, so the
 * receiving side gets a partial object.
 */
package com.seltaren.eezyclean.bean.audit;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "audit_audit")
public class Audit extends AbstractControl
{

    public static final String TYPE_AUDIT_ID_COLUMN = "type_audit_id";

    public static final String LABEL_COLUMN = "label";

    public static final String YEAR_COLUMN = "year";

    public static final String POSITION_COLUMN = "position";

    public static final String STATE_COLUMN = "state";

    public static final String PERIODICITE_LABEL_COLUMN = "periodicite_label";

    public static final String PERIODICITE_SYNCHRONIZED_COLUMN = "synchronized_periodicites";

    public static final String PERIODICITE_FINISHED_COLUMN = "finished_periodicites";

    /**
     * Stored as the enum constant's name (ENUM_STRING) and indexed. Renaming an AuditState
     * constant changes what gets written, and the new name no longer matches rows already stored.
     */
    @DatabaseField(columnName = STATE_COLUMN, canBeNull = false, dataType = DataType.ENUM_STRING, index = true)
    protected AuditState state;

    @DatabaseField(columnName = LABEL_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String label;

    @DatabaseField(columnName = PERIODICITE_LABEL_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String periodiciteLabel;

    @DatabaseField(columnName = POSITION_COLUMN, canBeNull = false, dataType = DataType.INTEGER)
    private int position;

    @DatabaseField(columnName = YEAR_COLUMN, canBeNull = false, dataType = DataType.INTEGER)
    private int year;

    /**
     * Both counters start at 0 and are shorts, so they cannot hold values above 32767.
     */
    @DatabaseField(columnName = PERIODICITE_SYNCHRONIZED_COLUMN, canBeNull = false, dataType = DataType.SHORT)
    private short synchronizedPeriodicites = 0;

    @DatabaseField(columnName = PERIODICITE_FINISHED_COLUMN, canBeNull = false, dataType = DataType.SHORT)
    private short finishedPeriodicites = 0;

    @DatabaseField(columnName = TYPE_AUDIT_ID_COLUMN, canBeNull = false, foreign = true, index = true)
    private TypeAudit typeAudit;

    /**
     * Chapitres load sorted ascending by id_on_tablet. The other two collections name the same
     * order column and leave the direction to the annotation default.
     */
    @ForeignCollectionField(orderAscending = true, orderColumnName = "id_on_tablet")
    private Collection<Chapitre> chapitres;

    @ForeignCollectionField(orderColumnName = "id_on_tablet")
    private Collection<AuditPeriodiciteElement> auditPeriodiciteElements;

    @ForeignCollectionField(orderColumnName = "id_on_tablet")
    private Collection<AuditTypeCritereEvaluation> auditTypeCritereEvaluations;

    public Collection<Chapitre> getChapitres()
    {
        return chapitres;
    }

    public void setChapitres(Collection<Chapitre> chapitres)
    {
        this.chapitres = chapitres;
    }

    public TypeAudit getTypeAudit()
    {
        return typeAudit;
    }

    public void setTypeAudit(TypeAudit typeAudit)
    {
        this.typeAudit = typeAudit;
    }

    /**
     * Scans getOnGoingStates with ==, which is exact for enum constants; a null state, or one not
     * in the list, returns false.
     */
    @Override
    public boolean isOnGoing()
    {
        for (AuditState onGoingState : AuditState.getOnGoingStates())
        {
            if (state == onGoingState)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isOnGoing, against getFinishedStates. If state is in neither list, both methods
     * return false.
     */
    @Override
    public boolean isFinished()
    {
        for (AuditState finishedState : AuditState.getFinishedStates())
        {
            if (state == finishedState)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public AbstractTypeControl getTypeControl()
    {
        return typeAudit;
    }


    /**
     * Shared setup for the TypeAudit constructor: new audits begin EN_COURS with empty child lists
     * rather than null ones.
     */
    private Audit()
    {
        state = AuditState.EN_COURS;
        chapitres = new ArrayList<>();
        auditPeriodiciteElements = new ArrayList<>();
        auditTypeCritereEvaluations = new ArrayList<>();
    }

    /**
     * Reads the values in the same order writeToParcel writes them, long then int. It calls
     * super() rather than this(), so state, label, typeAudit and the collections stay null on the
     * rebuilt object.
     */
    public Audit(Parcel source)
    {
        super();
        idOnTablet = source.readLong();
        year = source.readInt();
    }

    /**
     * typeAudit must be non-null, because its getters are called right away. periodiciteLabel
     * stays null here, and its column forbids null, so it has to be set before the insert.
     */
    public Audit(TypeAudit typeAudit)
    {
        this();
        this.typeAudit = typeAudit;
        this.label = typeAudit.getLabel();
        this.position = typeAudit.getPosition();
        this.icon = typeAudit.getIcon();
    }

    public AuditState getState()
    {
        return state;
    }

    public void setState(AuditState state)
    {
        this.state = state;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getPeriodiciteLabel() {
        return periodiciteLabel;
    }

    public void setPeriodiciteLabel(String periodiceLabel) {
        this.periodiciteLabel = periodiceLabel;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public Collection<AuditTypeCritereEvaluation> getAuditTypeCritereEvaluations()
    {
        return auditTypeCritereEvaluations;
    }

    public Collection<AuditPeriodiciteElement> getAuditPeriodiciteElements()
    {
        return auditPeriodiciteElements;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public short getSynchronizedPeriodicites() {
        return synchronizedPeriodicites;
    }

    public void setSynchronizedPeriodicites(short synchronizedPeriodicites) {
        this.synchronizedPeriodicites = synchronizedPeriodicites;
    }

    public short getFinishedPeriodicites() {
        return finishedPeriodicites;
    }

    public void setFinishedPeriodicites(short finishedPeriodicites) {
        this.finishedPeriodicites = finishedPeriodicites;
    }


    /**
     * Lets Android rebuild an Audit from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Audit> CREATOR = new Parcelable.Creator<Audit>()
    {

        public Audit createFromParcel(Parcel source)
        {
            return new Audit(source);
        }

        public Audit[] newArray(int size)
        {
            return new Audit[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order here must stay in step with Audit(Parcel); changing one without the other
     * misreads the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(idOnTablet);
        dest.writeInt(year);
    }
}
