/*
 * Browses a tree of document Nodes inside a fragment container, using the header, title and footer
 * bars set up by the base class. initUI wires the footer and loads the root level (a null node)
 * through UIHelper with the fragment from getGedFragment. The fragment reports each folder it
 * opens through onFolderNodeSelected, which records the node and sets the title. The footer back
 * button moves to the parent folder, looked up by id through NodeDAO, with reverse animation and a
 * back stack entry, or finishes the activity when already at the root.
 */
package com.seltaren.eezyandroidlib.activities;

import android.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.database.dao.NodeDAO;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.EezyGedFragment;
import com.seltaren.eezyandroidlib.fragment.IFragment;
import com.seltaren.eezyandroidlib.helper.UIHelper;
import com.seltaren.eezyandroidlib.log.Logger;

/**
 * Abstract class ged activity for Enable to user see document
 */
public abstract class EezyGedActivity extends EezyFragmentActivity implements EezyGedFragment.GedListener,
        IFragment.OnItemSelectedListener {

    /**
     * Default logger
     */
    private static final Logger mLogger = Logger.getLogger(EezyGedActivity.class);

    /**
     * Footer bar listener
     */
    private EezyFooterBarView.FooterBarViewListener mFooterBarViewListener = new EezyFooterBarView.FooterBarViewListener() {

        @Override
        public void onNextButtonClicked() {
        }

        // Next and logout do nothing on this screen.
        @Override
        public void onLogoutButtonClicked() {

        }

        @Override
        public void onHomeButtonClicked() {
            // Home simply closes this activity.
            finish();
        }

        @Override
        public void onBackButtonClicked() {
            try {
                // isFirstPage is true while the root level is shown, so back leaves the activity
                // instead of moving up.
                if (isFirstPage) {
                    finish();
                }
                else {
                    // A folder with no parent steps back to the root, shown as null.
                    if (mSelectedNode != null && mSelectedNode.getParent() != null) {
                        mSelectedNode = NodeDAO.getInstance().findById(mSelectedNode.getParent().getId());
                    }
                    else {
                        mSelectedNode = null;
                    }
                    // Inside folder B under folder A, back shows A's children with title A; back
                    // again from A shows the root with the default title; a third back finishes.
                    if (mSelectedNode != null) {
                        mTitleBar.setNameTitle(mSelectedNode.getName());
                        replaceChildrenGedFragment(mSelectedNode, true, true);
                    }
                    else {
                        mTitleBar.setNameTitle(getString(R.string.ged_title));
                        replaceChildrenGedFragment(null, true, true);
                    }
                }

            }
            catch (PlatformException e) {
                // Raised when the fragment container is missing; the error is logged and the
                // current view stays.
                mLogger.error("Error during loading ged view", e);
            }
        }
    };

    /**
     * Ged fragment container
     */
    private FrameLayout gedDocumentsContainer;

    /**
     * first navigation page
     */
    private boolean isFirstPage;

    /**
     * selected node
     */
    private Node mSelectedNode;

    /**
     * Get fragment from each fragment class
     * 
     * @return a fragment
     */
    protected abstract Fragment getGedFragment();

    /**
     * Override this method for define layout for this activity @see {@link EezyFragmentActivity#getLayoutResourceId()}
     */
    @Override
    protected int getLayoutResourceId() {
        // The layout must contain the views whose ids are returned below, plus
        // gedFragmentContainer, which initUI looks up.
        return R.layout.activity_ged;
    }

    @Override
    protected Integer getHeaderBarResourceId() {
        return R.id.headerBarView;
    }

    /**
     * Override this method for define title bar for this activity @see
     * {@link EezyFragmentActivity#getTitleBarResourceId()}
     */
    @Override
    protected Integer getTitleBarResourceId() {
        return R.id.titleBarLayout;
    }

    /**
     * Override this method for define footer bar for this activity @see
     * {@link EezyFragmentActivity#getFooterBarViewResourceId()}
     */
    @Override
    protected Integer getFooterBarViewResourceId() {
        return R.id.footerBarView;
    }

    @Override
    protected void initTitleBar() {
        mTitleBar.setNameTitle(getString(R.string.ged_title));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.eezyGrayDark));
    }

    @Override
    protected void initUI() throws PlatformException {
        // If the layout lacks this container, the replace call below throws, and the base onCreate
        // logs the error and calls actionOnError.
        gedDocumentsContainer = (FrameLayout) findViewById(R.id.gedFragmentContainer);
        mFooterBar.setOnClickListener(mFooterBarViewListener);
        // The base onCreate hides the footer navigation buttons by default, so they are made
        // visible again here.
        mFooterBar.setNavigationButtonsVisibility(View.VISIBLE);
        mFooterBar.getGoBackButtonTitle().setText(getString(R.string.footer_button_back));
        mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_next));
        mFooterBar.getGoBackButton().setVisibility(View.VISIBLE);

        // Init GED document
        replaceChildrenGedFragment(null, false, false);

    }

    /**
     * Replace children ged fragment
     * 
     * @param pNode, selected node
     * @param pReverseAnimation, true to to define reverse animation
     * @param pAddToBackStack, true to add transaction to backstack
     * @throws PlatformException
     */
    public void replaceChildrenGedFragment(Node pNode, boolean pReverseAnimation, boolean pAddToBackStack)
            throws PlatformException {
        // Set before the container check, so the flag changes even when the call then throws.
        isFirstPage = (pNode == null);
        if (gedDocumentsContainer == null) {
            throw new PlatformException(CodeException.UI_NOT_NULL,
                    " activity layout must have a frameLayout called gedDocumentsContainer");
        }
        // The fragment comes from the subclass on every call and is placed in
        // gedFragmentContainer.
        UIHelper.replaceChildrenGedFragment(this, pNode, pReverseAnimation, pAddToBackStack, getGedFragment(),
                R.id.gedFragmentContainer);
    }

    @Override
    public void onFolderNodeSelected(Node pNode) {
        // A null node means the root: the title icon is hidden, but the title text is left as it
        // was.
        isFirstPage = (pNode == null);
        mSelectedNode = pNode;
        if (mSelectedNode != null) {
            mTitleBar.setNameTitle(mSelectedNode.getName());
            mTitleBar.setIconTitleVisibility(View.VISIBLE);
        }
        else {
            mTitleBar.setIconTitleVisibility(View.GONE);
        }
    }

}
