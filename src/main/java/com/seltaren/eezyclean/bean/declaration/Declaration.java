/*
 * ORMLite entity for table declaration_declaration, a control raised for a Service and typed by a
 * TypeDeclaration, with an optional SousTypeDeclaration. The TypeDeclaration constructor starts a
 * declaration in state EN_COURS and copies the type's label, icon and addPhoto and addDetails
 * flags into the row. isOnGoing and isFinished classify the current state against the lists that
 * DeclarationState provides. getTypeControl exposes the type to code that handles any
 * AbstractControl. Answers are held in a lazy collection of DeclarationResponse rows, and only
 * idOnTablet crosses a parcel.
 */
package com.seltaren.eezyclean.bean.declaration;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.declaration.audited.SousTypeDeclaration;
import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.enumeration.declaration.DeclarationState;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "declaration_declaration")
public class Declaration extends AbstractControl {

    /**
     * Each paired COLUMN and FIELD constant gives the database column name and the Java field name
     * of the same attribute, so queries can use either form.
     */
    public static final String LABEL_SERVICE_COLUMN = "label_service";
    public static final String LABEL_SERVICE_FIELD = "labelService";
    public static final String SERVICE_JOIN_COLUMN = "service_id";
    public static final String SERVICE_FIELD = "service";
    public static final String LIEU_COLUMN = "lieu";
    public static final String LIEU_FIELD = "lieu";
    public static final String STATE_COLUMN = "state";
    public static final String STATE_FIELD = "state";
    public static final String TYPE_DECLARATION_JOIN_COLUMN = "type_declaration_id";
    public static final String TYPE_DECLARATION_FIELD = "typeDeclaration";
    public static final String TYPE_DECLARATION_LABEL_COLUMN = "type_declaration_label";
    public static final String TYPE_DECLARATION_LABEL_FIELD = "typeDeclarationLabel";
    public static final String SOUS_TYPE_DECLARATION_JOIN_COLUMN = "sous_type_declaration_id";
    public static final String SOUS_TYPE_DECLARATION_FIELD = "sousTypeDeclaration";
    public static final String SOUS_TYPE_DECLARATION_LABEL_COLUMN = "sous_type_declaration_label";
    public static final String SOUS_TYPE_DECLARATION_LABEL_FIELD = "sousTypeDeclarationLabel";
    public static final String DETAILS_COLUMN = "details";
    public static final String DETAILS_FIELD = "details";
    public static final String EMAIL_COLUMN = "email";
    public static final String EMAIL_FIELD = "email";
    public static final String ADD_PHOTO_COLUMN = "add_photo";
    public static final String ADD_DETAILS_COLUMN = "add_details";

    /**
     * The service label and the foreign service id are both mandatory, so both must be set before
     * the row is created.
     */
    @DatabaseField(columnName = LABEL_SERVICE_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String labelService;

    @DatabaseField(columnName = SERVICE_JOIN_COLUMN, canBeNull = false, foreign = true)
    private Service service;

    /**
     * LONG_STRING maps to an unbounded text column, unlike the width-limited STRING columns.
     */
    @DatabaseField(columnName = LIEU_COLUMN, dataType = DataType.LONG_STRING, canBeNull = true)
    private String lieu;

    /**
     * The state is stored by enum constant name, so renaming a DeclarationState constant stops
     * rows saved under the old name from being read back.
     */
    @DatabaseField(columnName = STATE_COLUMN, dataType = DataType.ENUM_STRING, canBeNull = false)
    private DeclarationState state;

    @DatabaseField(columnName = TYPE_DECLARATION_JOIN_COLUMN, canBeNull = false, foreign = true)
    private TypeDeclaration typeDeclaration;

    /**
     * This holds a copy of the type's label taken at construction; it is nullable, unlike the
     * typeDeclaration link itself.
     */
    @DatabaseField(columnName = TYPE_DECLARATION_LABEL_COLUMN, dataType = DataType.STRING, canBeNull = true)
    private String typeDeclarationLabel;

    /**
     * The sub-type link and its label are both optional, and no constructor here fills them.
     */
    @DatabaseField(columnName = SOUS_TYPE_DECLARATION_JOIN_COLUMN, canBeNull = true, foreign = true)
    private SousTypeDeclaration sousTypeDeclaration;

    @DatabaseField(columnName = SOUS_TYPE_DECLARATION_LABEL_COLUMN, dataType = DataType.STRING, canBeNull = true)
    private String sousTypeDeclarationLabel;

    @DatabaseField(columnName = DETAILS_COLUMN, dataType = DataType.LONG_STRING, canBeNull = true)
    private String details;

    @DatabaseField(columnName = EMAIL_COLUMN, dataType = DataType.STRING, canBeNull = true)
    private String email;

    /**
     * These are DeclarationResponse rows whose declaration_id points at this row, loaded lazily in
     * ascending id_on_tablet order.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id_on_tablet")
    private Collection<DeclarationResponse> declarationResponses;

    /**
     * addPhoto and addDetails are non-null primitives that default to false; the TypeDeclaration
     * constructor copies them from the type.
     */
    @DatabaseField(columnName = ADD_PHOTO_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean addPhoto;

    @DatabaseField(columnName = ADD_DETAILS_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean addDetails;

    /**
     * *####################################################################################
     * *## Constructors #################################################################
     * *####################################################################################
     */

    public Declaration() {
        // Every new declaration starts EN_COURS with an empty response list. The TypeDeclaration
        // constructor reaches this through this(), but the Parcel constructor does not.
        super();
        this.state = DeclarationState.EN_COURS;
        this.declarationResponses = new ArrayList<>();
    }

    public Declaration(TypeDeclaration typeDeclaration) {
        // this() runs first so the state and response list are in place before the type's values
        // are copied; a null typeDeclaration throws a NullPointerException on getLabel.
        this();
        this.typeDeclaration = typeDeclaration;
        this.typeDeclarationLabel = typeDeclaration.getLabel();
        // icon is an inherited field, and here it takes the type's icon.
        this.icon = typeDeclaration.getIcon();
        this.addPhoto = typeDeclaration.isAddPhoto();
        this.addDetails = typeDeclaration.isAddDetails();
    }

    /**
     * *####################################################################################
     * *## Method implementation ############################################################
     * *####################################################################################
     */

    /**
     * To know if a declaration is ongoing
     */
    @Override
    public boolean isOnGoing() {
        // The loop compares enum constants by identity. For example, if getOnGoingStates()
        // contains EN_COURS, a freshly built declaration returns true.
        for (DeclarationState st : DeclarationState.getOnGoingStates()) {
            if (this.state == st) {
                return true;
            }
        }
        return false;
    }

    /**
     * To know if a declaration is finished
     */
    @Override
    public boolean isFinished() {
        // This is the same scan against getFinishedStates(). A state found in neither list makes
        // both isOnGoing and isFinished return false.
        for (DeclarationState st : DeclarationState.getFinishedStates()) {
            if (this.state == st) {
                return true;
            }
        }
        return false;
    }


    /**
     * *####################################################################################
     * *## Getters And Setters #############################################################
     * *####################################################################################
     */

    public String getLabelService() {
        return labelService;
    }

    public void setLabelService(String labelService) {
        this.labelService = labelService;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public String getLieu() {
        return lieu;
    }

    public void setLieu(String lieu) {
        this.lieu = lieu;
    }

    public DeclarationState getState() {
        return state;
    }

    public void setState(DeclarationState state) {
        this.state = state;
    }

    public TypeDeclaration getTypeDeclaration() {
        return typeDeclaration;
    }

    public void setTypeDeclaration(TypeDeclaration typeDeclaration) {
        this.typeDeclaration = typeDeclaration;
    }

    public String getTypeDeclarationLabel() {
        return typeDeclarationLabel;
    }

    public void setTypeDeclarationLabel(String typeDeclarationLabel) {
        this.typeDeclarationLabel = typeDeclarationLabel;
    }

    public SousTypeDeclaration getSousTypeDeclaration() {
        return sousTypeDeclaration;
    }

    public void setSousTypeDeclaration(SousTypeDeclaration sousTypeDeclaration) {
        this.sousTypeDeclaration = sousTypeDeclaration;
    }

    public String getSousTypeDeclarationLabel() {
        return sousTypeDeclarationLabel;
    }

    public void setSousTypeDeclarationLabel(String sousTypeDeclarationLabel) {
        this.sousTypeDeclarationLabel = sousTypeDeclarationLabel;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Collection<DeclarationResponse> getDeclarationResponses() {
        return declarationResponses;
    }

    public void setDeclarationResponses(Collection<DeclarationResponse> declarationResponses) {
        this.declarationResponses = declarationResponses;
    }

    public boolean isAddPhoto() {
        return addPhoto;
    }

    public void setAddPhoto(boolean addPhoto) {
        this.addPhoto = addPhoto;
    }

    public boolean isAddDetails() {
        return addDetails;
    }

    public void setAddDetails(boolean addDetails) {
        this.addDetails = addDetails;
    }

    @Override
    public AbstractTypeControl getTypeControl() {
        // The generic control type is the TypeDeclaration, so this returns null until a type has
        // been set.
        return this.typeDeclaration;
    }

    /**
     * *####################################################################################
     * *## enable parcelable ###############################################################
     * *####################################################################################
     */

    public static final Parcelable.Creator<Declaration> CREATOR = new Parcelable.Creator<Declaration>() {
        // Android uses this creator to rebuild a Declaration from a parcel through the Parcel
        // constructor below.
        public Declaration createFromParcel(Parcel in) {
            return new Declaration(in);
        }

        public Declaration[] newArray(int size) {
            return new Declaration[size];
        }
    };

    /**
     * This constructor restores only idOnTablet and does not call this(). As a result, state,
     * declarationResponses and every other field keep their Java defaults in the rebuilt object.
     */
    public Declaration(Parcel in) {
        this.idOnTablet = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the long is written, and it is the single value the Parcel constructor reads back.
        dest.writeLong(this.idOnTablet);
    }
}
