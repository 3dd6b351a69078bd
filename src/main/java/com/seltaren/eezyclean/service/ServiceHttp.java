/*
 * Maps each server call of the app to a module path under the site URL and API URI, and runs the
 * tablet lifecycle. initTablet claims the tablet in the session, fetches and saves the init data,
 * confirms with successfulInit, then starts DownloadService. updateTablet fetches data for a
 * revision and confirms it with successfulUpdate before building the tablet. synchronize picks a
 * path from the bean's class, and the remaining methods download files or return the upload URL.
 */
package com.seltaren.eezyclean.service;

import android.content.Intent;

import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.exception.ServiceException;
import com.seltaren.eezyandroidlib.exception.UrlException;
import com.seltaren.eezyandroidlib.helper.UrlHelper;
import com.seltaren.eezyandroidlib.service.EezyServiceHttp;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyandroidlib.service.bean.ErrorServiceBean;
import com.seltaren.eezyandroidlib.service.bean.server.TabletServerBean;
import com.seltaren.eezyclean.EezyCleanApplication;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.service.bean.audited.InitUpdateServiceBean;
import com.seltaren.eezyclean.service.bean.audited.InitUpdateSuccessfulServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeAuditServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeCtrlContServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeDeclarationMensuelleServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeDeclarationQuotidienneServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeDeclarationServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeEvaluationServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeFileServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizePlanningServiceBean;

import java.io.File;

public class ServiceHttp
    extends EezyServiceHttp
{
	/**
	 * getFullUri appends these module paths after the API URI; the ged paths are built on
	 * MODULE_GED.
	 */
	private static final String MODULE_INIT = "/init";

	private static final String MODULE_SUCCESSFUL_INIT = "/successfulInit";

	private static final String MODULE_SUCCESSFUL_UPDATE = "/successfulUpdate";

	private static final String MODULE_UPDATE = "/update";

	private static final String MODULE_DOWNLOAD_ICON = "/icon";

	private static final String MODULE_DOWNLOAD_DOCUMENT_GED = "/ged/document";

	private static final String MODULE_SYNCHRONIZE = "/synchronize";

	private static final String MODULE_SYNCHRONIZE_EVALUATION = "/synchronize/evaluation";

	private static final String MODULE_SYNCHRONIZE_CTRL_CONT = "/synchronize/ctrlcont";

	private static final String MODULE_SYNCHRONIZE_AUDIT = "/synchronize/audit";

	private static final String MODULE_SYNCHRONIZE_PLANNING = "/synchronize/planning";
	
	private static final String MODULE_SYNCHRONIZE_DECLARATION = "/synchronize/declaration";

	private static final String MODULE_SYNCHRONIZE_ERROR = "/synchronizeError";

	private static final String MODULE_SYNCHRONIZE_FILE = "/synchronize/updated-file";
	
	private static final String	MODULE_SYNCHRONIZE_DECLARATION_MENSUELLE	= "/synchronize/declaration-mensuelle";
	private static final String	MODULE_SYNCHRONIZE_DECLARATION_QUOTIDIENNE   = "/synchronize/declaration-quotidienne";

	private static final String MODULE_GED = "/ged";

	private static final String MODULE_GED_SITE = MODULE_GED + "/site";

	private static final String MODULE_DOCUMENT = MODULE_GED + "/document";

	private static final String MODULE_UPLOAD = "/upload";

	public ServiceHttp(EezyCleanApplication application, String siteUrl, String apiUri)
	    throws UrlException
	{
		// Each instance gets its own authorization provider and signature, which are handed to the
		// library base class.
		super(application, siteUrl, apiUri, new AuthorizationProvider(application, new AuthorizationSignature()));
	}

	private String getFullUri(String newModule)
	    throws UrlException
	{
		// Every request path goes through here, so for example "/icon" is joined to the site URL
		// and API URI kept by the base class.
		return UrlHelper.formatURL(this.mSiteURL, this.mApiUri, newModule);
	}

	@Override
	public Tablet initTablet(String tabletCode, String tabletNumber)
	    throws PlatformException
	{
		Tablet result = null;

		// On verifie qu'il n'y a pas deja une tablet associee
		EezyCleanSessionApplication session = EezyCleanSessionApplication.getInstance();
		String id_tablet = session.getTabletCode(this.mApplicationContext);
		// A null stored code means no tablet is set up yet; init is attempted only in that case.
		if (id_tablet == null)
		{
			// The tablet is stored in the session before the init request. The catch block sets it
			// back to null, so a failed init leaves no claimed tablet and can be tried again.
			session.setTablet(this.mApplicationContext, tabletCode, tabletNumber);

			// Init
			try
			{
				String urlInit = getFullUri(MODULE_INIT);

				InitUpdateServiceBean bean = (InitUpdateServiceBean) this.getObject(urlInit,
                    InitUpdateServiceBean.class);
				bean.save();
			}
			catch (Exception e)
			{
				session.setTablet(this.mApplicationContext, null, null);
				throw new ServiceException(CodeException.UI_TABLET_INIT, "error during init tablet", e);
			}

			// successfulInit
			String urlSuccInit = getFullUri(MODULE_SUCCESSFUL_INIT);
			// This is reached only after the init data was saved. A failure here propagates as is,
			// without the session reset done above.
			InitUpdateSuccessfulServiceBean succInitBean = (InitUpdateSuccessfulServiceBean) this.sendObject(
                urlSuccInit, InitUpdateSuccessfulServiceBean.class, null);

			Tablet tablet = succInitBean.getTablet().create();

			// Once the tablet exists, DownloadService is started to fetch the pending icons and
			// documents.
			Intent downloadIntent = new Intent(this.mApplicationContext, DownloadService.class);
			this.mApplicationContext.startService(downloadIntent);

			result = tablet;
		}
		else
		{
			// Case is ignored, so the codes AB12 and ab12 count as the same tablet and give the
			// already-initialized error.
			if (id_tablet.equalsIgnoreCase(tabletCode))
			{
				throw new ServiceException(CodeException.UI_TABLET_ALREADY_INITIALIZED,
				    "The tablet is already initialized");
			}
			else
			{
				throw new ServiceException(CodeException.UI_TABLET_ANOTHER_INIT,
				    "An other tablet is already initialized");
			}

		}

		return result;
	}

	@Override
	public Tablet updateTablet(long revisionCoreTablet)
	    throws PlatformException
	{
		Tablet result = null;

		try
		{
			String url = getFullUri(MODULE_UPDATE);

			// The current revision is passed as an extra string argument of the request.
			InitUpdateServiceBean bean = (InitUpdateServiceBean) this.getObject(url,
                InitUpdateServiceBean.class, String.valueOf(revisionCoreTablet));

			// When the response carries no tablet, nothing is saved or confirmed and null is
			// returned.
			if (bean.getCoreBeanManager().getTablet() != null)
			{
				bean.save();

				// The site revision from the saved data is sent with successfulUpdate, then
				// written into the returned tablet bean before that bean is saved.
				String revision = String.valueOf(bean.getCoreBeanManager().getSite().getRevision());
				String urlSuccUpd = getFullUri(MODULE_SUCCESSFUL_UPDATE);
				InitUpdateSuccessfulServiceBean succUpdBean = (InitUpdateSuccessfulServiceBean) this.sendObject(
                    urlSuccUpd, InitUpdateSuccessfulServiceBean.class, null, revision);

				// On met a jour les infos de session qu'apres le
				// successfulUpdate
				TabletServerBean tabletServer = succUpdBean.getTablet();

				// Set de la derniere revision
				tabletServer.setCurrentRevision(bean.getCoreBeanManager().getSite().getRevision());
				succUpdBean.save();

				Tablet tablet = tabletServer.create();

				result = tablet;
			}
		}
		catch (Exception e)
		{
			// Every failure, including a ServiceException from the steps above, is wrapped as
			// UI_TABLET_UPDATE.
			throw new ServiceException(CodeException.UI_TABLET_UPDATE, "error during update tablet", e);
		}

		return result;
	}

	public File downloadIcon(String iconName)
	    throws PlatformException
	{
		String url = getFullUri(MODULE_DOWNLOAD_ICON);
		// The icon name goes as the argument of the /icon request; downloadGedDocument does the
		// same with a node uuid.
		return downloadFile(url, iconName);
	}

	public File downloadGedDocument(String nodeUuid)
	    throws PlatformException
	{
		String url = getFullUri(MODULE_DOWNLOAD_DOCUMENT_GED);
		return downloadFile(url, nodeUuid);
	}

	@Override
	public String getUploadURL()
	    throws PlatformException
	{
		return getFullUri(MODULE_UPLOAD);
	}

	@Override
	public AbstractServiceBean synchronize(AbstractServiceBean synchroBean)
	    throws PlatformException
	{
		String url = null;
		String uri = MODULE_SYNCHRONIZE;

		// The first matching instanceof wins, so if one bean class extends another, its check must
		// stay above the parent's. Any other bean goes to /synchronize.
		if (synchroBean instanceof SynchronizeAuditServiceBean)
		{
			uri = MODULE_SYNCHRONIZE_AUDIT;
		}
		else if (synchroBean instanceof SynchronizeCtrlContServiceBean)
		{
			uri = MODULE_SYNCHRONIZE_CTRL_CONT;
		}
		else if (synchroBean instanceof SynchronizeEvaluationServiceBean)
		{
			uri = MODULE_SYNCHRONIZE_EVALUATION;
		}
		else if (synchroBean instanceof SynchronizePlanningServiceBean)
		{
			uri = MODULE_SYNCHRONIZE_PLANNING;
		}
		else if (synchroBean instanceof SynchronizeDeclarationMensuelleServiceBean)
		{
			uri = MODULE_SYNCHRONIZE_DECLARATION_MENSUELLE;
		}
		else if (synchroBean instanceof SynchronizeDeclarationQuotidienneServiceBean)
		{
			uri = MODULE_SYNCHRONIZE_DECLARATION_QUOTIDIENNE;
		}
		else if (synchroBean instanceof SynchronizeDeclarationServiceBean)
		{
			uri = MODULE_SYNCHRONIZE_DECLARATION;
		}
		else if (synchroBean instanceof SynchronizeFileServiceBean)
		{
			uri = MODULE_SYNCHRONIZE_FILE;
		}
		url = getFullUri(uri);
		// The bean's runtime class is used as the response type, so an audit bean expects an audit
		// bean back.
		return this.sendObject(url, synchroBean.getClass(), synchroBean);
	}

	@Override
	public ErrorServiceBean synchronizeError(ErrorServiceBean errorBean)
	    throws PlatformException
	{
		String url = null;
		String uri = MODULE_SYNCHRONIZE_ERROR;

		url = getFullUri(uri);
		// Errors always go to /synchronizeError, and the reply is read as an ErrorServiceBean.
		return (ErrorServiceBean) this.sendObject(url, ErrorServiceBean.class, errorBean);
	}

}
