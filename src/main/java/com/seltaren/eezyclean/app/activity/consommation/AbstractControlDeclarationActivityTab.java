/*
 * Runs a tabbed activity where the user picks a service, then a consumable, then enters a quantity
 * and a date for a consumption declaration. Subclasses supply the concrete declaration, its DAOs
 * and how quantity and date are stored. This class holds the shared picks and decides which tab to
 * show. Fragment callbacks fill the fields. Each press of the footer's next button checks the
 * current tab, then adds the consumable tab, then creates and registers the declaration and adds
 * the declaration tab, and finally closes the activity.
 */
package com.seltaren.eezyclean.app.activity.consommation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.ctrl.AbstractControlServiceActivityTab;
import com.seltaren.eezyclean.app.fragment.consommation.ConsommableListFragment;
import com.seltaren.eezyclean.app.fragment.consommation.DeclarationFragment;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.consommation.AbstractDeclaration;
import com.seltaren.eezyclean.bean.consommation.audited.Consommable;
import com.seltaren.eezyclean.bean.site.audited.Service;

import java.sql.SQLException;
import java.util.Date;

/**
 * C is the declaration entity and T its control type; each concrete subclass fixes both, along
 * with the matching DAOs.
 */
public abstract class AbstractControlDeclarationActivityTab<C extends AbstractDeclaration, T extends AbstractTypeControl> extends AbstractControlServiceActivityTab<C, T>
    implements ConsommableListFragment.OnItemConsommableSelectedListener, DeclarationFragment.OnItemDeclarationClickedListener {
  private static final Logger mLogger = Logger.getLogger(AbstractControlDeclarationActivityTab.class);

  /**
   * Picks shared with subclasses, filled by the fragment callbacks or by initCurrentControl, and
   * read when saving and finishing.
   */
  protected Consommable mConsommable;
  protected Integer mQuantiteConsommee;
  protected Date mDateDeclaration;
  /**
   * Record whether each tab was added, so nextFooterClicked adds the consumable tab and the
   * declaration tab once each.
   */
  private boolean mExistConsommableTab = false;
  private boolean mExistDeclarationTab = false;

  @Override
  protected int getLayoutResourceId() {
    return R.layout.consommation_activity;
  }

  @Override
  protected Integer getHeaderBarResourceId() {
    return R.id.headerBarView;
  }

  @Override
  protected Integer getTitleBarResourceId() {
    return R.id.titleBarLayout;
  }

  @Override
  protected Integer getFooterBarViewResourceId() {
    return R.id.footerBarView;
  }

  @Override
  protected void initTabs() {
    super.initTabs();

    // Both tabs are added at once only when a declaration already exists; otherwise
    // nextFooterClicked adds them one at a time.
    if (mControl != null) {
      addConsommableTab();
      addDeclarationTab();
    }
  }

  protected void addConsommableTab() {
    TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_consommable");
    tabSpec.setIndicator("", getResources().getDrawable(R.drawable.item));

    Bundle args = new Bundle();
    args.putParcelable("ctrlArgument", mControl);

    addTab(tabSpec, ConsommableListFragment.class, args, null);
    mExistConsommableTab = true;
  }

  protected void addDeclarationTab() {
    TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_declaration");
    tabSpec.setIndicator("", getResources().getDrawable(R.drawable.quantite));

    // The bundle stays null without a declaration; in this class the tab is only added once
    // mControl is set.
    Bundle args = null;
    if (mControl != null) {
      args = new Bundle();
      args.putParcelable("ctrlArgument", mControl);
    }

    addTab(tabSpec, DeclarationFragment.class, args, null);
    mExistDeclarationTab = true;
  }

  @Override
  public void onTabChanged(String tabId) {
    super.onTabChanged(tabId);

    // On the last tab the next button ends the activity, so its label becomes terminate.
    if ("ctrl_declaration".equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
      mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_terminate));
    }
  }

  /**
   * Picks a tab in priority order: a finished declaration shows ctrl_result, no declaration and no
   * service shows ctrl_service, no declaration and no consumable shows ctrl_consommable, and
   * anything else shows ctrl_declaration. Always returns true.
   */
  @Override
  protected boolean selectTab() {
    if (mControl != null && ((AbstractDeclaration) mControl).isFinished()) {
      mTabHost.setCurrentTabByTag("ctrl_result");
    }
    else if (mControl == null && mService == null) {
      mTabHost.setCurrentTabByTag("ctrl_service");
    }
    else if (mControl == null && mConsommable == null) {
      mTabHost.setCurrentTabByTag("ctrl_consommable");
    }
    else {
      mTabHost.setCurrentTabByTag("ctrl_declaration");
    }

    return true;
  }

  @Override
  protected void nextFooterClicked() {
    if ("ctrl_service".equalsIgnoreCase(mTabHost.getCurrentTabTag()) && mService == null) {
      Toast.makeText(getApplicationContext(), R.string.ctrl_service_mandatory, Toast.LENGTH_LONG).show();
    }
    else if ("ctrl_consommable".equalsIgnoreCase(mTabHost.getCurrentTabTag()) && mConsommable == null) {
      Toast.makeText(getApplicationContext(), R.string.consommation_consommable_mandatory, Toast.LENGTH_LONG).show();
    }
    else if (!mExistConsommableTab) {
      addConsommableTab();
      selectTab();
    }
    else if (!mExistDeclarationTab) {
      try {
        // The declaration is built from the chosen consumable and service and stored in the
        // session. initCurrentControl then copies its values back into the fields before the
        // declaration tab, which receives mControl, is added.
        mControl = this.createControl();
        EezyCleanSessionApplication.getInstance().setControl(mControl);
        this.initCurrentControl();
        addDeclarationTab();
        selectTab();
      } catch (PlatformException e) {
        mLogger.error("database error", e);
        Toast.makeText(getApplicationContext(), "database error", Toast.LENGTH_LONG).show();
      } catch (SQLException e) {
        // The SQLException is wrapped with code 22 only for the log. No tab is added, so the next
        // press tries again.
        mLogger.error("database error", new PlatformException(22, "database error", e));
        Toast.makeText(getApplicationContext(), "database error", Toast.LENGTH_LONG).show();
      }
    }
    else {
      // Both tabs exist, so this press closes the activity without going through finishControl.
      this.finish();
    }
  }

  /**
   * Shows a close-only dialog and returns false when no quantity is entered or when
   * checkIfDateAlreadySave reports a clash; otherwise returns true.
   */
  protected boolean canFinishControl() throws PlatformException {
    if (mQuantiteConsommee == null) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

      alertDialog.setTitle(R.string.consommation_fields_mandatory_title);
      alertDialog.setMessage(R.string.consommation_fields_mandatory);

      alertDialog.setPositiveButton(R.string.dialog_button_close, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });

      alertDialog.create().show();
      return false;
    }
    else if (this.checkIfDateAlreadySave()) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

      alertDialog.setTitle(R.string.consommation_date_already_exists_title);
      alertDialog.setMessage(R.string.consommation_date_already_exists);

      alertDialog.setPositiveButton(R.string.dialog_button_close, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });

      alertDialog.create().show();
      return false;
    }

    return true;
  }

  @Override
  public void onServiceClick(Service service, boolean selected) {
    mService = service;
  }

  @Override
  public void onConsommableClick(Consommable consommable, boolean selected) {
    mConsommable = consommable;
  }

  @Override
  public void onCalculatorClick(String value, boolean selected) {
    // A non-empty value is parsed as a decimal integer ("12" gives 12); null or empty clears the
    // quantity. Either way it is saved at once, which needs mControl to exist.
    if (value != null && !value.isEmpty()) {
      mQuantiteConsommee = Integer.valueOf(value);
    }
    else {
      mQuantiteConsommee = null;
    }

    this.saveQuantite();
  }

  protected abstract void saveQuantite();

  /**
   * True when the chosen date would repeat a stored declaration for the same type, service and
   * consumable.
   */
  protected abstract boolean checkIfDateAlreadySave() throws PlatformException;

  @Override
  public void onDateClick(Date selectedDate, boolean selected) {
    mDateDeclaration = selectedDate;

    this.saveDate();
  }

  protected abstract void saveDate();

  public Consommable getConsommable() {
    return mConsommable;
  }

  public Integer getQuantiteConsommee() {
    return mQuantiteConsommee;
  }

  public Date getDateDeclaration() {
    return mDateDeclaration;
  }

  /**
   * Joins the service and consumable labels with a dash; mControl must be set.
   */
  public String getLabel() {
    AbstractDeclaration declaration = (AbstractDeclaration) mControl;
    return declaration.getLabelService() + " - " + declaration.getLabelConsommable();
  }

}
