/*
 * Removes the nodes the DAO reports as purgeable. Folders and nodes that were never downloaded
 * only lose their database record. For a downloaded node, its file is deleted first, and the
 * record is then removed through deleteNode.
 */
package com.seltaren.eezyclean.service;

import android.content.Intent;

import com.seltaren.eezyandroidlib.database.dao.NodeDAO;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.service.intent.AbstractPurgeService;
import com.seltaren.eezyclean.R;

import java.io.File;
import java.util.List;

public class PurgeService
    extends AbstractPurgeService
{
	private static final Logger	mLogger	= Logger.getLogger(PurgeService.class);
	
	private int	synchroErrorMaxSendError;
	
	public PurgeService()
	{
		super();
	}

	@Override
	public void purge(Intent intent)
	    throws PlatformException
	{
	    int purgeBatchSize = getResources().getInteger(R.integer.purgeBatchSize);
		int purgeMaxAge = getResources().getInteger(R.integer.purgeMaxAge);
		this.synchroErrorMaxSendError = getResources().getInteger(R.integer.synchroErrorMaxSendError);
		this.purgeGed();

	}

	private void purgeGed()
	    throws PlatformException
	{
		NodeDAO nodeDAO = NodeDAO.getInstance();
		List<Node> nodes = nodeDAO.findPurgeable();
		if (nodes != null && !nodes.isEmpty())
		{
			for (Node node : nodes)
			{
				// The counter is reset for each node, so the cap applies to the delete loop of one
				// node, not to the whole purge.
				int progressEndCount = 0;
				if (node.isFolder())
				{
					nodeDAO.delete(node);
				}
				else
				{
					if (!node.isDownloaded())
					{
						nodeDAO.delete(node);
					}
					else if (node.getDownloadedPath() != null)
					{
						// Each turn calls deleteNode. The first call usually deletes the file and
						// returns true; the next finds no file, deletes the record and returns
						// false, which ends the loop. If the file delete fails, false ends the
						// loop and the record is kept.
						while (deleteNode(node) && progressEndCount <= this.synchroErrorMaxSendError)
						{
							progressEndCount++;
						}
					}

				}
			}
		}

	}

	private boolean deleteNode(Node node)
	    throws PlatformException
	{
		boolean result = false;
		File nodeToSrc = FileHelper.getDocumentFromFS(node.getDownloadedPath());
		if (nodeToSrc != null && nodeToSrc.exists())
		{
			result = nodeToSrc.delete();
		}
		else
		{
			NodeDAO.getInstance().delete(node);
		}
		return result;
	}
}
