/*
 * Abstract persisted base for one part of a control, holding its type, label, icon and position as
 * non-null columns. It has no table annotation, so each subclass maps it to its own table. The
 * TypePartie constructor copies label, icon and position from the type at creation, so later edits
 * to the type leave existing parts unchanged. The no-argument constructor exists for the ORM.
 */
package com.seltaren.eezyclean.bean.ctrl;

import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.site.audited.TypePartie;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * Subclasses must implement describeContents and writeToParcel, because this abstract class
 * declares neither.
 */
public abstract class Partie extends AbstractDataEntity implements Parcelable {

  public final static String TYPE_PARTIE_JOIN_COLUMN  = "type_partie_id";
  public final static String LABEL_COLUMN             = "label";
  public final static String ICON_COLUMN              = "icon";
  public final static String POSITION_COLUMN          = "position";

  /**
   * Type de partie
   */
  @DatabaseField(columnName = TYPE_PARTIE_JOIN_COLUMN, foreign = true, canBeNull = false)
  protected TypePartie typePartie;

  /**
   * Label
   */
  @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
  protected String label;

  /**
   * Icône
   */
  @DatabaseField(columnName = ICON_COLUMN, dataType = DataType.STRING, canBeNull = false)
  protected String icon;

  /**
   * Position de la partie
   */
  @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
  protected int position;

  /**
   * Ctor de base, nécessaire au framework (l'ORM)
   */
  public Partie() { }

  /**
   * typePartie must be non-null, since three of its getters are called here; label and icon must
   * also come back non-null to fit their non-null columns.
   */
  public Partie(TypePartie typePartie) {
    this();

    this.typePartie = typePartie;

    this.label = typePartie.getLabel();
    this.icon = typePartie.getIcon();
    // The copied position matters for ordering, because ControleContradictoire sorts its parties
    // collection by the position column.
    this.position = typePartie.getPosition();
  }

  public TypePartie getTypePartie() {
    return this.typePartie;
  }

  public void setTypePartie(TypePartie typePartie) {
    this.typePartie = typePartie;
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getIcon() {
    return this.icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public int getPosition() {
    return this.position;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
