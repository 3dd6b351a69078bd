/*
 * Monthly form of the declaration activity: the quantity is stored as the stock, and the picked
 * date is moved to one day of its month before saving. Quantity and date are saved as soon as they
 * are entered. Finishing reloads the record, sets both values and hands it to the DAO with the
 * session's employee and tablet.
 */
package com.seltaren.eezyclean.app.activity.consommation;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FormaterHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationMensuelle;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationMensuelleDAO;
import com.seltaren.eezyclean.helper.DeclarationHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DeclarationMensuelleActivityTab extends AbstractControlDeclarationActivityTab<DeclarationMensuelle, TypeDeclarationMensuelle> {
  private static final Logger mLogger = Logger.getLogger(DeclarationMensuelleActivityTab.class);

  @Override
  public BaseSynchronizableDao<DeclarationMensuelle> getControlDao() {
    return DeclarationMensuelleDAO.getInstance();
  }

  @Override
  public AbstractTypeControlDAO<TypeDeclarationMensuelle> getTypeControlDao() {
    return TypeDeclarationMensuelleDAO.getInstance();
  }

  @Override
  public void finishControl() throws PlatformException {
    if (canFinishControl()) {
      // Reloads by id so the finish works on the record as stored, then applies the latest
      // entries.
      mControl = DeclarationMensuelleDAO.getInstance().findById(mControl.getId());

      Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
      Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();

      mControl.setDeclarationMonth(mDateDeclaration);
      mControl.setStock(mQuantiteConsommee);

      DeclarationMensuelleDAO.getInstance().finish(mControl, employee, tablet);

      finish();
    }
  }

  @Override
  public DeclarationMensuelle createControl() throws PlatformException {
    return DeclarationHelper.createDeclarationMensuelle(mConsommable, mService);
  }

  @Override
  protected void initCurrentControl() {
    // Copies an existing declaration's values into the shared fields so the tabs and the finish
    // step start from them.
    if (mControl != null) {
      mConsommable = mControl.getConsommable();
      mService = mControl.getService();
      mDateDeclaration = mControl.getDeclarationMonth();
      mQuantiteConsommee = mControl.getStock();
    }
  }

  @Override
  protected void saveQuantite() {
    mControl.setStock(mQuantiteConsommee);

    try {
      DeclarationMensuelleDAO.getInstance().createOrUpdate(mControl);
    } catch (PlatformException e) {
      mLogger.error("database error", e);
    }
  }

  @Override
  protected boolean checkIfDateAlreadySave() throws PlatformException {
    // Counts stored declarations with the same type, service, consumable and normalised month.
    // saveDate has already saved the current declaration with that month, so it can be one of the
    // matches, and only a count above 1 is a clash.
    return DeclarationMensuelleDAO.getInstance().exists(mTypeControl, mService, mConsommable, this.getMonthDate().getTime()) > 1;
  }

  /**
   * Maps the picked date to the first day of its month when the type's beginMonth flag is true,
   * else to the last day. For 15 March, true gives 1 March; otherwise 15 April, then 1 April, then
   * 31 March. A null flag counts as false. mDateDeclaration must be set.
   */
  private Calendar getMonthDate() {
    Calendar cal = GregorianCalendar.getInstance();
    cal.setTime(mDateDeclaration);
    cal = FormaterHelper.resetTime(cal);

    if (mTypeControl.getBeginMonth() != null && mTypeControl.getBeginMonth()) {
      cal.set(Calendar.DAY_OF_MONTH, 1);
    }
    else {
      cal.add(Calendar.MONTH, 1);
      cal.set(Calendar.DAY_OF_MONTH, 1);
      cal.add(Calendar.DAY_OF_MONTH, -1);
    }

    return cal;
  }

  @Override
  protected void saveDate() {
    Calendar cal = this.getMonthDate();

    // Only the stored month is normalised; mDateDeclaration keeps the date as picked.
    mControl.setDeclarationMonth(cal.getTime());

    try {
      DeclarationMensuelleDAO.getInstance().createOrUpdate(mControl);
    } catch (PlatformException e) {
      mLogger.error("database error", e);
    }
  }

}
