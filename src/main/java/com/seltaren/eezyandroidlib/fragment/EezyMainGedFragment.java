/*
 * Hosts a folder browser by placing a child fragment from getChildFragment into a FrameLayout
 * container, starting at the root level with a null node. The child reports folder selections
 * through onFolderNodeSelected, which stores the node and retitles the bar. The footer back button
 * walks up the tree: it reloads the parent through NodeDAO and replaces the child fragment. At the
 * root, it pops the activity's fragment back stack instead. isFirstPage and mSelectedNode decide
 * between these two paths.
 */
package com.seltaren.eezyandroidlib.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.activities.widget.EezyTitleBarLayout;
import com.seltaren.eezyandroidlib.database.dao.NodeDAO;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyandroidlib.helper.UIHelper;
import com.seltaren.eezyandroidlib.log.Logger;

public abstract class EezyMainGedFragment extends EezyFragment implements EezyGedFragment.GedListener
{

    /*
     * Attributes
     */

    private static final Logger mLogger = Logger.getLogger(EezyMainGedFragment.class);

    /**
     * Only stored and returned here.
     */
    private int mGedId;

    private FrameLayout gedDocumentsContainer;


    protected EezyTitleBarLayout mTitleBar;
    private Node mSelectedNode;

    /**
     * True while the root (null node) is shown; set both when the child is replaced and when the
     * child reports a selection.
     */
    private boolean isFirstPage;


    public int getGedId()
    {
        return this.mGedId;
    }

    public void setGedId(int mGedId)
    {
        this.mGedId = mGedId;
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.activity_ged_nodes;
    }

    @Override
    protected void initOnCreateView() throws PlatformException
    {

        initUI();
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException
    {
        // Forward navigation is hidden; the back button alone drives movement up the folder tree.
        mFooterBar.getGoNextButton().setVisibility(View.INVISIBLE);

        mFooterBar.getGoBackButton().setOnClickListener(mGoBackClickListener);

        // Loads the root level with both flags false, whereas back navigation later passes true
        // for both.
        replaceChildrenGedFragment(null, false, false);

    }

    @Override
    protected String getTitleFragment() throws PlatformException
    {
        return null;
    }

    private void initUI()
    {


        gedDocumentsContainer = (FrameLayout) mRootView.findViewById(R.id.gedFragmentContainer);

        mTitleBar = (EezyTitleBarLayout) mRootView.findViewById(R.id.titleBarLayout);
        mTitleBar.setNameTitle(getString(R.string.ged_title));


        mTitleBar.setBackgroundColor(getResources().getColor(R.color.eezyGrayDark));

        mTitleBar.setIconTitleVisibility(View.GONE);


    }


    /**
     * Depends on initUI having found the container; otherwise it throws PlatformException, which
     * the back listener catches and logs.
     */
    private void replaceChildrenGedFragment(Node node, boolean keepHistory, boolean genericFragment) throws PlatformException
    {
        isFirstPage = (node == null);

        if (gedDocumentsContainer == null)
        {
            throw new PlatformException(CodeException.UI_NOT_NULL, " activity layout must have a frameLayout called gedFragmentContainer");
        }

        UIHelper.replaceChildrenGedFragment(this, node, keepHistory, genericFragment, getChildFragment(), R.id.gedFragmentContainer);

    }

    /**
     * This listener is tiggered when selecting a folder
     */
    @Override
    public void onFolderNodeSelected(Node selectedNode)
    {
        // A null selection means the root, so the next back press pops the stack instead of
        // climbing.
        isFirstPage = (selectedNode == null);
        this.mSelectedNode = selectedNode;

        if (mSelectedNode != null)
        {
            mTitleBar.setNameTitle(mSelectedNode.getName());
            mTitleBar.setIconTitleVisibility(View.GONE);
        }
        else
        {
            mTitleBar.setIconTitleVisibility(View.GONE);
        }
    }

    @Override
    protected void redirectionActivity()
    {
    }

    /**
     * This function allows you to return the fragment type
     */
    protected abstract EezyGedFragment getChildFragment();


    private View.OnClickListener mGoBackClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {

            try
            {
                if (isFirstPage)
                {
                    // Pops only if the activity is attached and not finishing;
                    // popBackStackImmediate performs the pop synchronously.
                    if (getActivity() != null && !getActivity().isFinishing() && (getActivity().getFragmentManager() != null))
                    {
                        getActivity().getFragmentManager().popBackStackImmediate();
                    }
                }
                else
                {
                    // The parent is re-fetched from NodeDAO by its id. With no selection or no
                    // parent, the target becomes the root. Example: back from folder B, whose
                    // parent is A, shows A's contents and title. Back from a top-level folder
                    // resets the title and shows the root, and replaceChildrenGedFragment then
                    // sets isFirstPage.
                    if (mSelectedNode != null && mSelectedNode.getParent() != null)
                    {
                        mSelectedNode = NodeDAO.getInstance().findById(mSelectedNode.getParent().getId());
                    }
                    else
                    {
                        mSelectedNode = null;
                    }

                    if (mSelectedNode != null)
                    {
                        mTitleBar.setNameTitle(mSelectedNode.getName());
                        mTitleBar.setIconTitleVisibility(View.GONE);
                        replaceChildrenGedFragment(mSelectedNode, true, true);
                    }
                    else
                    {

                        mTitleBar.setNameTitle(getString(R.string.ged_title));
                        mTitleBar.setIconTitleVisibility(View.GONE);
                        replaceChildrenGedFragment(null, true, true);
                    }

                }
            }
            catch (PlatformException e)
            {
                // If the replacement fails, mSelectedNode and the title may already point at the
                // parent while the old child fragment stays shown.
                mLogger.error("Error during loading ged view", e);
            }

        }
    };

}
