/*
 * Downloads the icons, then the document nodes, that the local database marks as still to fetch.
 * Each file is written into its folder and the record is then marked as downloaded. Both passes
 * work the same way: the DAO hands out batches of downloadBatchSize until none remain or the
 * failure count goes past synchroErrorMaxSendError. download must run first, because it sets the
 * HTTP service and both limits that the private passes read.
 */
package com.seltaren.eezyclean.service;

import android.content.Intent;

import com.seltaren.eezyandroidlib.database.dao.IconDAO;
import com.seltaren.eezyandroidlib.database.dao.NodeDAO;
import com.seltaren.eezyandroidlib.entity.Icon;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.NetworkException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.service.intent.AbstractDownloadService;
import com.seltaren.eezyclean.EezyCleanApplication;
import com.seltaren.eezyclean.R;

import java.io.File;
import java.util.List;

public class DownloadService
    extends AbstractDownloadService
{
	private static final Logger	mLogger	= Logger.getLogger(DownloadService.class);
	
	private ServiceHttp	service;
	int					downloadBatchSize;
	int					synchroErrorMaxSendError;

	public DownloadService()
	{
		super();
	}

	@Override
	public void download(Intent intent)
	    throws PlatformException
	{
		// These are read again on each call: the HTTP service comes from the application, and both
		// limits come from integer resources.
		EezyCleanApplication application = (EezyCleanApplication) this.getApplication();
		service = (ServiceHttp) application.getService();
		this.downloadBatchSize = getResources().getInteger(R.integer.downloadBatchSize);
		this.synchroErrorMaxSendError = getResources().getInteger(R.integer.synchroErrorMaxSendError);
		downloadIcons();
		downloadDocuments();
	}

	private void downloadIcons()
	    throws PlatformException
	{
	    IconDAO iconDAO = IconDAO.getInstance();
		File file = null;
		int progressEndCount = 0;
		// The counter belongs to this pass and rises only on failure. With a limit of 3, the loop
		// ends at the first batch boundary after the fourth failure. A failed icon stays pending,
		// so it may be fetched again in the next batch.
		while (iconDAO.countToDownloadIcon() > 0 && progressEndCount <= this.synchroErrorMaxSendError)
		{
			List<Icon> ToDownloadIconList = iconDAO.findToDownloadIcon(this.downloadBatchSize);
			for (Icon bean : ToDownloadIconList)
			{
				mLogger.debug("Icon to download : " + bean.getName());
				try
				{
					// download de l'icone
					file = service.downloadIcon(bean.getName());

					// create icon on FS
					String iconNameOnFS = bean.getName();
					File iconFolder = FileHelper.getIconsDirectory();
					// Only the folder's name, not its full path, is passed, along with the target
					// file name and the downloaded file.
					FileHelper.createFileOnFS(iconFolder.getName(), iconNameOnFS, file);

					iconDAO.downloaded(bean);
					mLogger.debug("icon : " + bean.getName() + " of bean " + bean.getId() + " is downloaded.");
				}
				catch (PlatformException e)
				{
					progressEndCount++;
					mLogger.error("Problem during the icon of bean : " + bean.getId() , e);
				}

			}
		}
	}

	private void downloadDocuments()
	    throws PlatformException
	{
		final NodeDAO nodeDAO = NodeDAO.getInstance();
		
		File file = null;
		int progressEndCount = 0;
		while (nodeDAO.countToDownload() > 0 && progressEndCount <= this.synchroErrorMaxSendError)
		{
			List<Node> nodeList = nodeDAO.findToDownload(this.downloadBatchSize);
			for (Node bean : nodeList)
			{
				mLogger.debug("Node to download : " + bean.getName());
				try
				{
					// recuperation du document
					file = service.downloadGedDocument(bean.getUuid());

					String nodeNameOnFS = getNodeNameOnFS(bean);

					// Create node on FS
					File documentFolder = FileHelper.getGedDirectory();
					FileHelper.createFileOnFS(documentFolder.getName(), nodeNameOnFS, file);

					// maj du noeud
					nodeDAO.downloaded(bean, nodeNameOnFS);

					mLogger.debug("node : " + bean.getName() + " of bean " + bean.getId() + " is downloaded.");
				}
				catch (NetworkException ne)
				{
					// 460 : the node no longer exists on the server
					if (ne.getCodeException() == CodeException.HTTP_CODE_FILE_NOT_FOUND)
					{
						// A node missing on the server is made inactive and saved rather than
						// counted as a failure, so it does not push the pass toward its stop.
						bean.setActive(false);
						nodeDAO.createOrUpdate(bean);
					}
					else
					{
						progressEndCount++;
						mLogger.error("Problem during the node of bean : " + bean.getId() , ne);
					}
				}
				catch (PlatformException e)
				{
					progressEndCount++;
					mLogger.error("Problem during the node of bean : " + bean.getId() , e);
				}
			}
		}
	}

	private String getNodeNameOnFS(Node node)
	{
		StringBuffer nodeNameFS = new StringBuffer();
		// With a documents folder named docs, uuid a1 and name plan.pdf, this gives
		// docs_a1_plan.pdf; the uuid keeps nodes that share a name apart.
		nodeNameFS.append(FileHelper.getGedDirectory().getName()).append("_").append(node.getUuid()).append("_").
		        append(node.getName());
		return nodeNameFS.toString();
	}
}
