/*
 * Daily form of the declaration activity: the quantity is stored as the amount consumed, and the
 * picked date is stored unchanged. Quantity and date are saved as soon as they are entered.
 * Finishing reloads the record, sets both values and hands it to the DAO with the session's
 * employee and tablet before closing.
 */
package com.seltaren.eezyclean.app.activity.consommation;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationQuotidienne;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationQuotidienneDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationQuotidienneDAO;
import com.seltaren.eezyclean.helper.DeclarationHelper;

public class DeclarationQuotidienneActivityTab extends AbstractControlDeclarationActivityTab<DeclarationQuotidienne, TypeDeclarationQuotidienne> {
  private static final Logger mLogger = Logger.getLogger(DeclarationQuotidienneActivityTab.class);

  @Override
  public BaseSynchronizableDao<DeclarationQuotidienne> getControlDao() {
    return DeclarationQuotidienneDAO.getInstance();
  }

  @Override
  public AbstractTypeControlDAO<TypeDeclarationQuotidienne> getTypeControlDao() {
    return TypeDeclarationQuotidienneDAO.getInstance();
  }

  @Override
  protected boolean checkIfDateAlreadySave() throws PlatformException {
    // Matches on the exact date as picked. saveDate has already saved the current declaration, so
    // it can be among the matches, and only a count above 1 counts as a duplicate.
    return DeclarationQuotidienneDAO.getInstance().exists(mTypeControl, mService, mConsommable, mDateDeclaration) > 1;
  }

  @Override
  public void finishControl() throws PlatformException {
    if (canFinishControl()) {
      // Reloads by id, then sets the values again, so the finish works on the stored record with
      // the latest entries.
      mControl = DeclarationQuotidienneDAO.getInstance().findById(mControl.getId());

      Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
      Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();

      mControl.setDeclarationDate(mDateDeclaration);
      mControl.setConsomme(mQuantiteConsommee);

      DeclarationQuotidienneDAO.getInstance().finish(mControl, employee, tablet);

      finish();
    }
  }

  @Override
  public DeclarationQuotidienne createControl() throws PlatformException {
    return DeclarationHelper.createDeclarationQuotidienne(mConsommable, mService);
  }

  @Override
  protected void initCurrentControl() {
    // Without a declaration the fields keep the user's picks.
    if (mControl != null) {
      mConsommable = mControl.getConsommable();
      mService = mControl.getService();
      mDateDeclaration = mControl.getDeclarationDate();
      mQuantiteConsommee = mControl.getConsomme();
    }
  }

  @Override
  protected void saveQuantite() {
    mControl.setConsomme(mQuantiteConsommee);

    try {
      // A failure is logged and not rethrown; the value stays in mQuantiteConsommee for the finish
      // step.
      DeclarationQuotidienneDAO.getInstance().createOrUpdate(mControl);
    } catch (PlatformException e) {
      mLogger.error("database error", e);
    }
  }

  @Override
  protected void saveDate() {
    mControl.setDeclarationDate(mDateDeclaration);

    try {
      // As with the quantity, a failed save is only logged, and mDateDeclaration keeps the date
      // for finishControl.
      DeclarationQuotidienneDAO.getInstance().createOrUpdate(mControl);
    } catch (PlatformException e) {
      mLogger.error("database error", e);
    }
  }

}
