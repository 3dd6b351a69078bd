/*
 * Runs a declaration through tabs: the inherited service tab comes first, then a place-info tab
 * and a sub-type list tab are added once a declaration exists. A resumed declaration gets those
 * tabs in initTabs. A new one is created on the first Next press after a service is picked, stored
 * in the session, given its tabs and shown on the first tab missing data. The place, sub-type and
 * details callbacks each save the declaration at once. Finishing requires a place and either a
 * sub-type or details, then reloads the declaration and marks it finished.
 */
package com.seltaren.eezyclean.app.activity.declaration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.ctrl.AbstractControlServiceActivityTab;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractInfosLieuFragment;
import com.seltaren.eezyclean.app.fragment.declaration.InfosLieuFragment;
import com.seltaren.eezyclean.app.fragment.declaration.SousTypeListFragment;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.declaration.audited.SousTypeDeclaration;
import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;
import com.seltaren.eezyclean.database.dao.declaration.audited.TypeDeclarationDAO;
import com.seltaren.eezyclean.helper.DeclarationHelper;

public class DeclarationActivityTab extends AbstractControlServiceActivityTab<Declaration, TypeDeclaration> implements AbstractInfosLieuFragment.OnInfosLieuListener, SousTypeListFragment.OnItemSousTypeSelectedListener {
    private static final Logger mLogger = Logger.getLogger(DeclarationActivityTab.class);
    /**
     * Set by addInfoLieuTab, including when initTabs adds the tabs for a resumed declaration, and
     * it stops nextFooterClicked from creating a second declaration and duplicate tabs.
     */
    private boolean mExistLieuTab = false;

    @Override
    public BaseSynchronizableDao<Declaration> getControlDao() {
        return DeclarationDAO.getInstance();
    }

    @Override
    public AbstractTypeControlDAO<TypeDeclaration> getTypeControlDao() {
        return TypeDeclarationDAO.getInstance();
    }
    @Override
    protected void initTabs() {
        super.initTabs();
        // Only a resumed declaration gets its tabs here; a new one gets them in nextFooterClicked
        // after creation.
        if (mControl != null) {
            addInfoLieuTab();
            addSousTypeTab();
        }
    }
    @Override
    public void onTabChanged(String tag) {

        super.onTabChanged(tag);
        // "ctrl_item" is the sub-type tab, the last one, so the Next button shows the terminate
        // label there.
        if ("ctrl_item".equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
            //Change the next button title to the terminate label
            mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_terminate));
        }
    }

    public void addInfoLieuTab() {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_infos_lieu");
        tabSpec.setIndicator("", getResources().getDrawable(R.drawable.informations));
        Bundle args = new Bundle();
        // Both added tabs receive the declaration as a parcelable under the same "ctrlArgument"
        // key.
        args.putParcelable("ctrlArgument", mControl);
        addTab(tabSpec, InfosLieuFragment.class, args, null);
        mExistLieuTab=true;
    }

    protected void addSousTypeTab() {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_item");
        tabSpec.setIndicator("", getResources().getDrawable(R.drawable.item));

        // The fragment gets a null bundle when there is no declaration yet.
        Bundle args = null;
        if (mControl != null) {
            args = new Bundle();
            args.putParcelable("ctrlArgument", mControl);

        }
        addTab(tabSpec, SousTypeListFragment.class, args, null);
    }

    @Override
    public void finishControl() throws PlatformException {
            // canFinishControl shows its own dialog when it refuses, so a false result just leaves
            // the activity open.
            if (canFinishControl()) {
                // reload control
                mControl = DeclarationDAO.getInstance().findById(mControl.getId());
                // The finished declaration is stamped with the session's employee and tablet.
                Employee e = EezyCleanSessionApplication.getInstance().getEmployee();
                Tablet t = EezyCleanSessionApplication.getInstance().getTablet();
                DeclarationDAO.getInstance().finish(mControl, e, t);
                finish();
            }
    }

    protected boolean canFinishControl() throws PlatformException {
        // A null or empty place fails at once with the place dialog. Otherwise the sub-type or the
        // details must be non-null. For example, place "Hall", no sub-type and details "" passes,
        // because an empty details string is not null.
        if (mControl.getLieu() != null && !mControl.getLieu().isEmpty()) {
            if ((mControl.getSousTypeDeclaration() == null ) && (mControl.getDetails() == null)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.declaration_fields_mandatory_title);
                builder.setMessage(R.string.declaration_fields_mandatory);
                builder.setPositiveButton(R.string.dialog_button_close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }
                );
                AlertDialog nameDialog = builder.create();
                nameDialog.show();
                return false;
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.declaration_lieu_mandatory_title);
            builder.setMessage(R.string.declaration_lieu_mandatory);
            builder.setPositiveButton(R.string.dialog_button_close,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }
            );
            AlertDialog nameDialog = builder.create();
            nameDialog.show();
            return false;
        }
        return true;
    }

    @Override
    public Declaration createControl() throws PlatformException {
        // A new declaration depends only on the selected service.
        return DeclarationHelper.createDeclaration(mService);
    }

    @Override
    protected void initCurrentControl() {
        // On resume, the service comes back from the declaration, so the service-tab check in
        // nextFooterClicked passes.
        if (mControl != null) {
            mService = mControl.getService();
        }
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
    protected void nextFooterClicked() {
        // Next is blocked on the service tab until a service has been picked.
        if ("ctrl_service".equalsIgnoreCase(mTabHost.getCurrentTabTag()) && mService == null) {
            Toast.makeText(getApplicationContext(), R.string.ctrl_service_mandatory, Toast.LENGTH_LONG).show();
        } else {

            try {
                // Creation happens only on the first successful press; once the tabs exist, this
                // override does nothing further on Next.
                if (mExistLieuTab==false) {
                    mControl = createControl();
                    // The new declaration is published to the session before its tabs are built.
                    EezyCleanSessionApplication.getInstance().setControl(mControl);
                    initCurrentControl();
                    addInfoLieuTab();
                    addSousTypeTab();
                    selectTab();
                }
            } catch (PlatformException e) {
                mLogger.error("database error", e);
                // On a database error mExistLieuTab stays false, so the next press tries creation
                // again.
                Toast.makeText(getApplicationContext(), "Database error", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    protected boolean selectTab() {
        // When the base selection returns false, the first tab with missing data is chosen: no
        // place leads to the info tab, and a place without a sub-type leads to the item tab. The
        // method reports true in every case.
        if (!super.selectTab()) {
            //Check if some fields are not filled
            if (mControl != null && mControl.getLieu() == null) {
                // select by tag name
                mTabHost.setCurrentTabByTag("ctrl_infos_lieu");

            } else if (mControl != null && mControl.getSousTypeDeclaration() == null) {
                // select by tag name
                mTabHost.setCurrentTabByTag("ctrl_item");
            }
        }
        return true;
    }

    @Override
    public void onServiceClick(Service s, boolean check) {
        // Only the first non-null service is kept; later clicks do not replace it.
        if(this.mService==null){
            if(s!=null){
                this.mService=s;
            }
        }
    }

    @Override
    public void onInfosLieu(String lieu) {
        String previousLieu = mControl.getLieu();
        try {
            // Saved on every change. On a database error the previous place is put back, so the
            // in-memory value matches the stored one.
            mControl.setLieu(lieu);
            DeclarationDAO.getInstance().createOrUpdate(mControl);
        } catch (PlatformException e) {
            mControl.setLieu(previousLieu);
            mLogger.error(this, "Error during save Declaration", e);
        }

    }

    @Override
    public boolean onSousTypeClick(SousTypeDeclaration sousTypeDecl) {
        SousTypeDeclaration previousSousType = mControl.getSousTypeDeclaration();
        String previousLabel = mControl.getSousTypeDeclarationLabel();
        try {
            mControl.setSousTypeDeclaration(sousTypeDecl);
            // The sub-type's label is copied onto the declaration alongside the reference, and
            // both are rolled back together.
            mControl.setSousTypeDeclarationLabel(sousTypeDecl.getLabel());
            DeclarationDAO.getInstance().createOrUpdate(mControl);
        } catch (PlatformException e) {
            // The previous sub-type is put back, so the in-memory value matches the stored one.
            mControl.setSousTypeDeclaration(previousSousType);
            mControl.setSousTypeDeclarationLabel(previousLabel);
            mLogger.error(this, "Error during save Declaration", e);
        }
        // Always returns true, whether or not the save succeeded.
        return true;
    }

        @Override
    public boolean onDetails(String details) {
        // Unlike place and sub-type, details are not rolled back when the save fails, so the
        // in-memory value can differ from the stored one.
        try {
            mControl.setDetails(details);
            DeclarationDAO.getInstance().createOrUpdate(mControl);
        } catch (PlatformException e) {
            mLogger.error(this, "Error during save evaluation", e);
        }
        return true;
    }
    @Override
    protected int getLayoutResourceId() {
        // Layout that must contain the header, title and footer ids returned above.
        return R.layout.declaration_activity;
    }
}
