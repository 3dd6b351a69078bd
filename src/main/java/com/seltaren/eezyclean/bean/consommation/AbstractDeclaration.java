/*
 * Shared base for the persisted consumption declarations. Each declaration is tied to a required
 * Service and Consommable, carries an EvaluationState that starts at EN_COURS, and keeps text
 * copies of the type, service and consommable labels. The constructor taking an
 * AbstractTypeControl fills in the type label and icon at creation, and leaves the service and
 * consommable labels for callers to set. isOnGoing and isFinished both answer by looking up the
 * current state in the state groups that EvaluationState publishes.
 */
package com.seltaren.eezyclean.bean.consommation;

import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.consommation.audited.Consommable;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public abstract class AbstractDeclaration extends AbstractControl {

    public static final String SERVICE_JOIN_COLUMN = "service_id";

    public static final String CONSOMMABLE_JOIN_COLUMN = "consommable_id";

    public static final String STATE_COLUMN = "state";

    public static final String LABEL_TYPE_DECLARATION_COLUMN = "label_type_declaration";

    public static final String LABEL_SERVICE_COLUMN = "label_service";

    public static final String LABEL_CONSOMMABLE_COLUMN = "label_consommable";


    /**
     * canBeNull = false makes the column NOT NULL, so a service must be set before the row is
     * created.
     */
    @DatabaseField(columnName = SERVICE_JOIN_COLUMN, foreign = true, canBeNull = false)
    private Service service;

    @DatabaseField(columnName = CONSOMMABLE_JOIN_COLUMN, foreign = true, canBeNull = false)
    private Consommable consommable;

    /**
     * State
     */
    @DatabaseField(columnName = STATE_COLUMN, dataType = DataType.ENUM_STRING, canBeNull = false)
    private EvaluationState state = EvaluationState.EN_COURS;

    /**
     * ***********  Audit  ***********
     */
    /**
     * Libellé du type de déclaration au moment de la création
     */
    @DatabaseField(columnName = LABEL_TYPE_DECLARATION_COLUMN, dataType = DataType.STRING, canBeNull = true)
    private String labelDeclaration;

    /**
     * Nullable text copy, like the type label. Nothing in this class fills it, so it stays null
     * until setLabelService is called.
     */
    @DatabaseField(columnName = LABEL_SERVICE_COLUMN, dataType = DataType.STRING, canBeNull = true)
    private String labelService;

    @DatabaseField(columnName = LABEL_CONSOMMABLE_COLUMN, dataType = DataType.STRING, canBeNull = true)
    private String labelConsommable;

    /**
     * ORMLite builds the rows it loads through this no-argument constructor, so it has to stay.
     */
    public AbstractDeclaration() {
    }

    /**
     * Takes a snapshot of the given type's label and icon. Passing null throws a
     * NullPointerException at the first getter call.
     */
    public AbstractDeclaration(final AbstractTypeControl abstractTypeControl) {
        this();
        labelDeclaration = abstractTypeControl.getLabel();
        icon = abstractTypeControl.getIcon();
    }

    @Override
    public boolean isOnGoing() {
        // Compares by identity, which is exact for enum constants. A null state matches nothing
        // and yields false. A state listed in neither group makes both isOnGoing and isFinished
        // return false.
        for (final EvaluationState s : EvaluationState.getOnGoingStates()) {
            if (state == s) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isFinished() {
        for (final EvaluationState s : EvaluationState.getFinishedStates()) {
            if (state == s) {
                return true;
            }
        }
        return false;
    }

    public EvaluationState getState() {
        return state;
    }

    public void setState(final EvaluationState state) {
        this.state = state;
    }

    public String getLabelDeclaration() {
        return labelDeclaration;
    }

    public void setLabelDeclaration(final String labelDeclaration) {
        this.labelDeclaration = labelDeclaration;
    }

    public String getLabelService() {
        return labelService;
    }

    public void setLabelService(final String labelService) {
        this.labelService = labelService;
    }

    public String getLabelConsommable() {
        return labelConsommable;
    }

    public void setLabelConsommable(final String labelConsommable) {
        this.labelConsommable = labelConsommable;
    }

    public Consommable getConsommable() {
        return consommable;
    }

    public void setConsommable(final Consommable consommable) {
        this.consommable = consommable;
    }

    public Service getService() {
        return service;
    }

    public void setService(final Service service) {
        this.service = service;
    }
}
