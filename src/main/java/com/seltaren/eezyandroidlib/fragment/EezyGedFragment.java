/*
 * Shows the children of one document-tree node in a paged list. createListAdapter fetches the
 * first page of children of the node whose id is in the fragment arguments, with folders first.
 * The scroll listener fetches further pages in the background when the user stops near the end of
 * the list. Tapping a folder notifies the GedListener and swaps in a fragment for that folder, and
 * tapping a file opens it through an intent built by FileHelper. The offset field ties these steps
 * together: createListAdapter advances it, loadElements hands it to the background task, and that
 * task's Handler writes back the new offset and reopens loading.
 */
package com.seltaren.eezyandroidlib.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.activities.EezyDisplayPDFActivity;
import com.seltaren.eezyandroidlib.activities.EezyDisplayPDFNativeActivity;
import com.seltaren.eezyandroidlib.activities.EezyVideoViewerActivity;
import com.seltaren.eezyandroidlib.adapter.EezyGedAdapter;
import com.seltaren.eezyandroidlib.asyncTask.LoadNodesOnScrollAsyncTask;
import com.seltaren.eezyandroidlib.common.Constants;
import com.seltaren.eezyandroidlib.database.dao.NodeDAO;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.helper.UIHelper;
import com.seltaren.eezyandroidlib.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment GED  
 */
public abstract class EezyGedFragment extends EezyListFragment {

    // -------- Constants --------

    private static final Logger mLogger = Logger.getLogger(EezyGedFragment.class);

    /**
     * when launching the intent
     */
    public final static String TAB_GED_NODE_FRAGMENT = "gedNodeFragment";

    // -------- Variables --------

    private EezyGedAdapter mAdapter;

    /**
     * Optional; a null listener is checked for before each call.
     */
    private GedListener mGedListener;

    /**
     * Set in onCreateView; createListAdapter uses it without a check, so the adapter must be built
     * after the view exists.
     */
    private TextView mNoItemtoDisplay = null;

    /**
     * Gate for loading on scroll: cleared when a background page load starts and set again by
     * NodeListFragmentHandler, so scrolling cannot start a second task while one is pending.
     */
    private boolean mLoadElements = true;

    /**
     * Position of the next child to fetch; a Long so the handler can receive it as the object of a
     * Message.
     */
    private Long offset = 0L;

    /**
     * Total node count from NodeDAO.countAll(), read once in onActivityCreated; loadElements stops
     * asking for pages once offset reaches it.
     */
    private long mCountTotalElements = 0;

    // -------- Abstract methods --------

    protected abstract Class<? extends EezyDisplayPDFNativeActivity> getPdfNativeActivityClass();

    protected abstract Class<? extends EezyDisplayPDFActivity> getPdfActivityClass();

    protected abstract Class<? extends EezyVideoViewerActivity> getVideoActivityClass();

    protected abstract int getFolderResourceId();

    protected abstract int getFileResourceId();

    protected abstract int getVideoFileResourceId();

    protected abstract int getPublicFolderResourceId();

    protected abstract int getPublicFileResourceId();

    protected abstract int getItemLayoutResourceId();

    protected abstract boolean overrideItemLayoutResourceId();

    /**
     * Builds the fragment shown when a folder is opened; it receives this fragment's listener, so
     * nested levels report to the same GedListener.
     */
    protected abstract Fragment getGedFragment(GedListener pGedListener);

    // -------- Fragment life cycle --------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the library layout directly; getLayoutResourceId returns 0 and is not used
        // here.
        View vw = inflater.inflate(R.layout.fragment_ged_list_node, container, false);

        mNoItemtoDisplay = (TextView) vw.findViewById(R.id.noItemToDisplay);

        return vw;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        try {

            // If counting throws, the click and scroll listeners below are never attached, so
            // tapping and paging stay inactive and the error is only logged.
            mCountTotalElements = NodeDAO.getInstance().countAll();
            
            // Stacks from the top, so the first page starts at the head of the list.
            getListView().setStackFromBottom(false);
            getListView().setOnItemClickListener(this.onNodeClickListener);
            getListView().setOnScrollListener(this.mGedsListScrollListener);

        } catch (PlatformException e1) {
            mLogger.error("unable to build adapter", e1);
        }
    }

    // -------- ListFragment list management --------

    @Override
    protected int getLayoutResourceId() {

        return 0;
    }

    // -------- List management methods --------

    @Override
    protected EezyGedAdapter createListAdapter() throws PlatformException {

        // récupère tous les noeuds JUSTE ENFANTS, tri / autre

        List<Node> nodes = sortNodesByFoldersThenFiles(
                NodeDAO.getInstance().findChildren(this.getNodeFromIntent(), this.offset, Constants.LIMIT));

        // Advanced by a full LIMIT even when fewer nodes came back; with a LIMIT of 20, offset
        // goes from 0 to 20 after the first page.
        this.offset += Constants.LIMIT;

        // An empty first page shows the no-folder message instead of leaving a blank list.
        if ((nodes == null) || (nodes.isEmpty())) {
            mNoItemtoDisplay.setVisibility(View.VISIBLE);
            mNoItemtoDisplay.setText(getString(R.string.no_folder_to_display));
        } else {
            mNoItemtoDisplay.setVisibility(View.GONE);
        }

        int itemResourceId;

        // Subclasses may replace the default row layout; otherwise fragment_ged_list_item is used.
        if (this.overrideItemLayoutResourceId()) {
            itemResourceId = this.getItemLayoutResourceId();
        } else {
            itemResourceId = R.layout.fragment_ged_list_item;
        }

        mAdapter = new EezyGedAdapter(getActivity(), itemResourceId, nodes, getFolderResourceId(), getFileResourceId(),
                getVideoFileResourceId());

        // The icons for public folders and files are given to the adapter apart from the
        // constructor icons.
        mAdapter.setPublicFolderIcon(getPublicFolderResourceId());
        mAdapter.setPublicFileIcon(getPublicFileResourceId());

        return mAdapter;
    }

    @Override
    protected IEezyEntity getSelectedItem() throws PlatformException {

        // Returns null: this list has no selected entity to hand back.
        return null;
    }

    // -------- Getters & setters --------

    public void setGedListener(GedListener pGedListener) {

        mGedListener = pGedListener;
    }

    // --------- Getters & setters ---------

    /**
     * @return the offset
     */
    public Long getOffset() {

        return offset;
    }

    /**
     * @param pOffset the offset to set
     */
    public void setOffset(Long pOffset) {

        offset = pOffset;
    }

    /**
     * @return the loadElements
     */
    public boolean isLoadElements() {

        return mLoadElements;
    }

    /**
     * @param pLoadElements the loadElements to set
     */
    public void setLoadElements(boolean pLoadElements) {

        mLoadElements = pLoadElements;
    }

    // -------- private methods --------

    private Node getNodeFromIntent() {

        // Stays null when there are no arguments, the id is not positive, or the lookup fails, and
        // is then passed to findChildren as the parent.
        Node node = null;

        Bundle args = this.getArguments();

        if (args!=null){
            try {

                // Bundle.getLong returns 0 for a missing key, so a missing id leaves the node
                // null.
                Long nodeId = args.getLong(TAB_GED_NODE_FRAGMENT);

                if (nodeId > 0) {

                    node = NodeDAO.getInstance().findById(nodeId);

                    if (node == null) {

                        // erreur
                        throw new PlatformException(CodeException.UI_NOT_NULL, " Node not found");
                    }

                } else if (nodeId > 0) {

                    // erreur
                    throw new PlatformException(CodeException.UI_NOT_NULL, " Node id not found");
                }

            } catch (PlatformException e) {

                // Lookup errors are only logged; the caller receives null instead of an exception.
                mLogger.error("unable to retrieve node id", e);
            }
        }

        return node;

    }

    private void addChildrenGedFragment(Node pNode) throws PlatformException {

        // getActivity() is null once the fragment is detached, for example when a click is handled
        // after the fragment has left its activity.
        if (getActivity() == null) {

            throw new PlatformException(CodeException.UI_NOT_NULL,
                    " activity layout must have a frameLayout called gedFragmentContainer");
        }

        // Puts a child fragment for pNode into R.id.gedFragmentContainer; the two boolean flags
        // are passed through to UIHelper unchanged.
        UIHelper.replaceChildrenGedFragment(getActivity(), pNode, false, true,
                getGedFragment(this.mGedListener), R.id.gedFragmentContainer);
    }

    /**
     * récupère les nodes justes enfants d'un dossier tri par dossier ou fichier
     */
    private List<Node> sortNodesByFoldersThenFiles(List<Node> pNodes) {

        // Stable partition: folders come before files, and each group keeps the order the DAO
        // returned.
        List<Node> folders = new ArrayList<Node>();

        List<Node> files = new ArrayList<Node>();

        for (Node node : pNodes) {

            if (node.isFolder()) {

                folders.add(node);

            } else {

                files.add(node);
            }
        }

        // tri folders
        pNodes.clear();

        // Refills the list it was given, so the caller gets back the same list reordered; for
        // example [fileA, folderB, fileC] becomes [folderB, fileA, fileC].
        pNodes.addAll(folders);

        pNodes.addAll(files);

        return pNodes;
    }

    // -------- listeners --------

    private AdapterView.OnItemClickListener onNodeClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, android.view.View pView, int position, long id) {

            // The position indexes the adapter, which also holds the pages appended by the
            // background task.
            final Node node = mAdapter.getItem(position);

            if (node != null) {

                if (node.isFolder()) {

                    // The listener is told before the fragment swap, so it is notified even if the
                    // swap then fails.
                    if (mGedListener != null) {

                        mGedListener.onFolderNodeSelected(node);
                    }

                    try {

                        addChildrenGedFragment(node);

                    } catch (PlatformException e) {

                        mLogger.error("cannot display folder", e);
                    }

                } else {

                    // on essaye d'afficher le fichier

                    try {
                        // An activity starts only when FileHelper returns an intent; a
                        // PlatformException is shown to the user as a toast with its message.
                        Intent fileIntent = FileHelper.displayNodeFile(getActivity(), node, getPdfNativeActivityClass(),
                                getPdfActivityClass(), getVideoActivityClass());

                        if (fileIntent != null) {

                            startActivity(fileIntent);
                        }
                    } catch (PlatformException e) {

                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

            } else {

                // The listener still receives a call, with null, when no node is found at the
                // tapped position.
                Toast.makeText(getActivity(), "Can not find the node", Toast.LENGTH_LONG).show();
                if (mGedListener != null) {

                    mGedListener.onFolderNodeSelected(null);
                }
            }
        }
    };

    private AbsListView.OnScrollListener mGedsListScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Skipped while a page is already loading.
            if (mLoadElements) {

                int nbVisible = view.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {

                    int lastVisible = view.getLastVisiblePosition();

                    // Loads once scrolling stops within 10 rows of the end; with 50 rows, a last
                    // visible position of 40 or more triggers it.
                    if (lastVisible >= nbVisible - 10) {

                        try {
                            // An IllegalStateException thrown while starting the task is logged at
                            // debug level and not rethrown.
                            loadElements();
                        } catch (IllegalStateException e) {

                            mLogger.debug(getActivity(), "error while loading elements on scroll");
                        }

                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // nothing
        }
    };

    /**
     * Static and holding only a weak reference, so a pending message does not keep the fragment in
     * memory.
     */
    private static class NodeListFragmentHandler extends Handler {

        private final WeakReference<EezyGedFragment> mFragment;

        public NodeListFragmentHandler(EezyGedFragment pFragment) {
            mFragment = new WeakReference<EezyGedFragment>(pFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            EezyGedFragment fragment = mFragment.get();

            // the fragment may have been released while the task was running
            if (fragment == null) {
                return;
            }

            // msg.obj is taken as the offset after the loaded page; a null object leaves the
            // offset as it was but still reopens loading.
            Long offset = (Long) msg.obj;

            if (offset != null) {

                fragment.setOffset(offset);
            }

            fragment.setLoadElements(true);
        }
    }

    private void loadElements() throws IllegalStateException {

        // offset > 0 means the first page has been loaded; with 45 nodes in total and an offset of
        // 40, one more page is fetched, and at 45 or above nothing happens.
        if (this.offset > 0 && mCountTotalElements > this.offset) {

            // Cleared before the task starts, so scroll events during the load do not start
            // another task.
            this.mLoadElements = false;

            // The parent node is read again from the arguments and the database each time a page
            // is loaded.
            LoadNodesOnScrollAsyncTask task = new LoadNodesOnScrollAsyncTask(getNodeFromIntent(), mAdapter,
                    this.offset);

            task.setHandler(new NodeListFragmentHandler(this));

            task.execute();
        }
    }

    // -------- Interface & abstract --------

    public interface GedListener {

        /**
         * Receives the folder being opened, or null when the tapped position held no node.
         */
        void onFolderNodeSelected(Node pNode);
    }

    @Override
    protected void redirectionActivity() {

        // RAS
    }

    @Override
    protected String getTitleFragment() {

        return null;
    }

    @Override
    protected void setResult(IEezyEntity pResultEntity) {

        // RAS
    }

    @Override
    protected void showIfEmptyList() {

        // RAS
    }

    @Override
    protected boolean showFooterBar() {

        return false;
    }

    @Override
    protected void initFooterBar(View pView) throws PlatformException {

        // RAS
    }

    @Override
    protected void initOnCreateView() throws PlatformException {

        // RAS
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {

        // RAS
    }

}
