/*
 * Loads the next page of a folder's children in the background and appends it to the document-tree
 * adapter. After each run, the offset either moves forward by one page or becomes -1 to mark the
 * end. An optional handler is then told the new offset and how many nodes arrived, so it must be
 * set before the task finishes.
 */
package com.seltaren.eezyandroidlib.asyncTask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.seltaren.eezyandroidlib.adapter.EezyGedAdapter;
import com.seltaren.eezyandroidlib.common.Constants;
import com.seltaren.eezyandroidlib.database.dao.NodeDAO;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;

import java.util.List;

public class LoadNodesOnScrollAsyncTask extends AsyncTask<Void, Void, List<Node>> {

    /**
     * The Logger.
     */
    private static final Logger mLogger = Logger.getLogger(LoadNodesOnScrollAsyncTask.class);

    private Node fatherNode;
    private long offset;
    private EezyGedAdapter mAdapter;
    private Handler handler = null;

    public LoadNodesOnScrollAsyncTask(Node pFatherNode, EezyGedAdapter pAdapter, long pOffset) {
        offset = pOffset;
        fatherNode = pFatherNode;
        mAdapter = pAdapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<Node> doInBackground(Void... pParams) {
        List<Node> nodes = null;
        try {
            // Reads at most Constants.LIMIT children starting at offset; a PlatformException is
            // logged and leaves null, which reloadAdapter treats like an empty page.
            nodes = NodeDAO.getInstance().findChildren(fatherNode, offset, Constants.LIMIT);
        } catch (PlatformException e) {
            mLogger.error("error load data", e);
        }
        return nodes;
    }

    @Override
    protected void onPostExecute(List<Node> pResult) {
        super.onPostExecute(pResult);
        reloadAdapter(pResult);
    }

    private synchronized void reloadAdapter(List<Node> pNodes) {
        if (pNodes != null && !pNodes.isEmpty()) {
            mAdapter.addAll(pNodes);
            mAdapter.notifyDataSetChanged();
            // The offset moves by the full limit even when the page is shorter; with a limit of
            // 20, a page read at 40 moves it to 60, and arg1 tells the handler how many nodes
            // actually came.
            offset = offset + Constants.LIMIT;
        } else {
            offset = -1;
        }
        if (handler != null) {
            Message msg = new Message();
            msg.obj = offset;
            msg.arg1 = pNodes != null ? pNodes.size() : 0;
            handler.sendMessage(msg);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Defines the handler notified once the nodes are loaded.
     * @param pHandler the handler
     */
    public void setHandler(final Handler pHandler) {
        handler = pHandler;
    }
}
