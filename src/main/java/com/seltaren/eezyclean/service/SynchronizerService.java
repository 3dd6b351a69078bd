/*
 * Pushes every locally pending record to the server in a fixed order: audits, contradictory
 * controls, evaluations, planning slots, daily, monthly and general declarations, then file
 * records; afterwards it starts UploadService. Each private synchronize method runs the same loop:
 * while its DAO still counts pending rows and the error budget holds, fetch a batch, fill a
 * service bean per record, send it through the inherited mService and apply the reply locally. The
 * boolean results are OR-ed into one flag that picks the result code sent to the optional
 * ResultReceiver from the starting intent. An exception thrown outside the per-record try blocks,
 * such as from a DAO count or fetch, ends the whole run early.
 */
package com.seltaren.eezyclean.service;

import android.content.Intent;
import android.os.ResultReceiver;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.service.intent.AbstractSynchronizerService;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;
import com.seltaren.eezyclean.common.Constants;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationQuotidienneDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.planning.audited.CreneauDAO;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeAuditServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeCtrlContServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeDeclarationMensuelleServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeDeclarationQuotidienneServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeDeclarationServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeEvaluationServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizeFileServiceBean;
import com.seltaren.eezyclean.service.bean.synchronize.SynchronizePlanningServiceBean;
import com.j256.ormlite.misc.TransactionManager;

import java.util.List;
import java.util.concurrent.Callable;

public class SynchronizerService
	extends AbstractSynchronizerService
{
	
	/**
	 * Logger.
	 */
	private static final Logger mLogger = Logger.getLogger(SynchronizerService.class);

	/**
	 * Receiver read again from the current intent on each synchronize call; it may be null when
	 * the caller passed none, so every send below is guarded.
	 */
	private ResultReceiver resultReceiver;

	/**
	 * Sends every pending record to the server, then starts the file upload.
	 * The receiver gets 200 if at least one record was synchronized, 400 otherwise.
	 */
	@Override
	public boolean synchronize(final Intent intent)
		throws PlatformException
	{
		// Taken from the extra named "receiver"; a missing extra gives null, which only suppresses
		// the result notification and does not stop the synchronization.
		this.resultReceiver = intent.getParcelableExtra("receiver");

		// Declared outside the try so the method still returns what was gathered before an
		// exception; false means no record of any type has been accepted yet.
		boolean resultGlobal = false;
		try {
			// Both limits come from integer resources, so every entity type in this run uses the
			// same batch size and the same error budget.
			int batchSize = this.getResources().getInteger(R.integer.synchroBeanBatchSize);
			int maxSendError = this.getResources().getInteger(R.integer.synchroBeanMaxSendError);

			// Audits
			boolean result = this.synchronizeAudit(batchSize, maxSendError);
			// Each type method is called on its own line before the OR, so later types still run
			// after an earlier one returned true; writing resultGlobal || synchronizeX(...) would
			// short-circuit and skip them.
			resultGlobal = resultGlobal || result;
			
			// CtrlCont
			result = this.synchronizeCtrlCont(batchSize, maxSendError);
			resultGlobal = resultGlobal || result;

			// Evaluations
			result = this.synchronizeEvaluation(batchSize, maxSendError);
			resultGlobal = resultGlobal || result;

			// Plannings
			result = this.synchronizePlanning(batchSize, maxSendError);
			resultGlobal = resultGlobal || result;
			
			// Declaration Quotidienne
			result = this.synchronizeDeclarationQuotidienne(batchSize, maxSendError);
			resultGlobal = resultGlobal || result;
			
			// Declaration Mensuelle
			result = this.synchronizeDeclarationMensuelle(batchSize, maxSendError);
			resultGlobal = resultGlobal || result;
			
			// Declaration
			result = this.synchronizeDeclaration(batchSize, maxSendError);
			resultGlobal = resultGlobal || result;
			
			// Files
			result = this.synchronizeFile(batchSize, maxSendError);
			resultGlobal = resultGlobal || result;
			
			// upload files
			Intent intentUpload = new Intent(this, UploadService.class);
			this.startService(intentUpload);
								
			// Send result
			if (resultGlobal) {
				if (resultReceiver != null) {
					resultReceiver.send(Constants.RESULT_SYNCHRO_DONE, null);
				}
			}
			else {
				if (resultReceiver != null) {
					resultReceiver.send(Constants.RESULT_SYNCHRO_NOT_NEEDED, null);
				}
			}
		}
		catch (final PlatformException pe) {
			// Reached when a DAO count or fetch, or a resource lookup, throws outside the
			// per-record handling; the remaining types, the upload start and the receiver
			// notification are all skipped.
			mLogger.error("Error during download files.", pe);
		}
		catch (final Exception e) {
			// Other exceptions are wrapped in a PlatformException only for logging; nothing is
			// rethrown, so callers see just the returned boolean.
			mLogger.error("Error during download files.", new PlatformException(75, "Error during download file",
			                                                        e));
		}

		// False both when nothing was pending and when the run stopped before any record
		// succeeded.
		return resultGlobal;
		
	}


	/**
	 * Sends the pending audits to the server.
	 * @param batchSize number of records fetched per batch
	 * @param maxSendError number of errors after which no new batch is fetched
	 * @return true if at least one record was synchronized
	 */
	private boolean synchronizeAudit(final int batchSize, final int maxSendError)
		throws PlatformException
	{
		// Counts failed records across all batches of audits only; every entity type starts its
		// own budget at zero.
		int errorCount = 0;
		boolean result = false;
		// The count is re-read before every batch, so the loop ends only when no audit is pending
		// or errorCount exceeds maxSendError; with maxSendError 2 the third failure stops new
		// batches, but the current batch still runs to its end. If failed records stay counted as
		// pending, they are fetched again until that limit is reached.
		while (AuditDAO.getInstance().countToSynchronize() > 0 && errorCount <= maxSendError) {
			// Fetches at most batchSize pending audits for this pass.
			final List<Audit> recordList = AuditDAO.getInstance().findToSynchronize(batchSize);
			for (final Audit audit : recordList) {
				mLogger.debug("Audit to synchronize : " + audit.getIdOnTablet());
				try {
					// A new bean per record; the reply from mService is cast back to the same bean
					// type, and a mismatched reply raises ClassCastException, which the generic
					// catch counts as a failure.
					final SynchronizeAuditServiceBean serviceBean = new SynchronizeAuditServiceBean();
					serviceBean.fill(audit);
					final SynchronizeAuditServiceBean response = (SynchronizeAuditServiceBean) this.mService.synchronize(serviceBean);
					
					// The reply is applied inside an ORMLite transaction on the audit DAO's
					// connection source, so an exception inside update rolls back that transaction
					// and lands in a catch below as a counted error.
					TransactionManager.callInTransaction(AuditDAO.getInstance().getDao().getConnectionSource(), new Callable<Audit>()
					{
						@Override
						public Audit call()
							throws Exception
						{
							return response.update(audit);
						}
					});
					// Set only after the reply has been applied, so a record the server accepted
					// but that failed locally does not count as synchronized.
					result = true;
					mLogger.debug("Record synchronized : " + audit.getIdOnTablet() + ", " + audit.getIdOnServer());
				}
				catch (final PlatformException pe) {
					// Each failed record costs one unit of the budget; the rest of the current
					// batch is still processed.
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + audit.getIdOnTablet(), pe);
				}
				catch (final Exception e) {
					// Non-platform exceptions, including a failed cast or transaction, are wrapped
					// with CodeException.SYNCHRONIZE_ERROR for the log and counted the same way.
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + audit.getIdOnTablet(), new PlatformException(
					                                                                                                               CodeException.SYNCHRONIZE_ERROR,
					                                                                                                               "Problem during the synchronization of record : "
					                                                                                                                               + audit.getIdOnTablet(),
					                                                                                                               e));
				}
			}
		}
		// True if any audit in any batch succeeded, even when the error budget was exhausted
		// later.
		return result;
	}
	

	/**
	 * Sends the pending contradictory controls to the server.
	 * @param batchSize number of records fetched per batch
	 * @param maxSendError number of errors after which no new batch is fetched
	 * @return true if at least one record was synchronized
	 */
	private boolean synchronizeCtrlCont(final int batchSize, final int maxSendError)
		throws PlatformException
	{
		int errorCount = 0;
		boolean result = false;
		// Same loop as for audits with its own counter; controls start only after the audit loop
		// has finished, and audit failures do not reduce their budget.
		while (ControleContradictoireDAO.getInstance().countToSynchronize() > 0 && errorCount <= maxSendError) {
			final List<ControleContradictoire> recordList = ControleContradictoireDAO.getInstance().findToSynchronize(batchSize);
			for (final ControleContradictoire controleContradictoire : recordList) {
				mLogger.debug("ControleContradictoire to synchronize : " + controleContradictoire.getIdOnTablet());
				try {
					final SynchronizeCtrlContServiceBean serviceBean = new SynchronizeCtrlContServiceBean();
					serviceBean.fill(controleContradictoire);
					final SynchronizeCtrlContServiceBean response = (SynchronizeCtrlContServiceBean) this.mService.synchronize(serviceBean);
					
					// As for audits, applying the reply is wrapped in a transaction on this DAO's
					// connection source.
					TransactionManager.callInTransaction(ControleContradictoireDAO.getInstance().getDao().getConnectionSource(), new Callable<ControleContradictoire>()
					{
						@Override
						public ControleContradictoire call()
							throws Exception
						{
							return response.update(controleContradictoire);
						}
					});
					result = true;
					mLogger.debug("Record synchronized : " + controleContradictoire.getIdOnTablet() + ", " + controleContradictoire.getIdOnServer());
				}
				catch (final PlatformException pe) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + controleContradictoire.getIdOnTablet(), pe);
				}
				catch (final Exception e) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + controleContradictoire.getIdOnTablet(), new PlatformException(
					                                                                                                                               CodeException.SYNCHRONIZE_ERROR,
					                                                                                                                               "Problem during the synchronization of record : "
					                                                                                                                                               + controleContradictoire.getIdOnTablet(),
					                                                                                                                               e));
				}
			}
		}
		return result;
	}
	

	
	/**
	 * Sends the pending evaluations to the server.
	 * @param batchSize number of records fetched per batch
	 * @param maxSendError number of errors after which no new batch is fetched
	 * @return true if at least one record was synchronized
	 */
	private boolean synchronizeEvaluation(final int batchSize, final int maxSendError)
		throws PlatformException
	{
		int errorCount = 0;
		boolean result = false;
		// Evaluations get a fresh budget of maxSendError failures, independent of how audits and
		// controls fared.
		while (EvaluationDAO.getInstance().countToSynchronize() > 0 && errorCount <= maxSendError) {
			final List<Evaluation> recordList = EvaluationDAO.getInstance().findToSynchronize(batchSize);
			for (final Evaluation evaluation : recordList) {
				mLogger.debug("Evaluation to synchronize : " + evaluation.getIdOnTablet());
				try {
					final SynchronizeEvaluationServiceBean serviceBean = new SynchronizeEvaluationServiceBean();
					serviceBean.fill(evaluation);
					final SynchronizeEvaluationServiceBean response = (SynchronizeEvaluationServiceBean) this.mService.synchronize(serviceBean);
					
					// The evaluation reply is also applied transactionally, so a failing update
					// counts as an error.
					TransactionManager.callInTransaction(EvaluationDAO.getInstance().getDao().getConnectionSource(), new Callable<Evaluation>()
					{
						@Override
						public Evaluation call()
							throws Exception
						{
							return response.update(evaluation);
						}
					});
					result = true;
					mLogger.debug("Record synchronized : " + evaluation.getIdOnTablet() + ", " + evaluation.getIdOnServer());
				}
				catch (final PlatformException pe) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + evaluation.getIdOnTablet(), pe);
				}
				catch (final Exception e) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + evaluation.getIdOnTablet(), new PlatformException(
					                                                                                                               CodeException.SYNCHRONIZE_ERROR,
					                                                                                                               "Problem during the synchronization of record : "
					                                                                                                                               + evaluation.getIdOnTablet(),
					                                                                                                               e));
				}
			}
		}
		return result;
	}
	

	/**
	 * Sends the pending planning slots to the server.
	 * @param batchSize number of records fetched per batch
	 * @param maxSendError number of errors after which no new batch is fetched
	 * @return true if at least one record was synchronized
	 */
	private boolean synchronizePlanning(final int batchSize, final int maxSendError)
		throws PlatformException
	{
		int errorCount = 0;
		boolean result = false;
		// Planning slots are fetched in batches like the other types, but they are logged and
		// identified by getId only.
		while (CreneauDAO.getInstance().countToSynchronize() > 0 && errorCount <= maxSendError) {
			final List<Creneau> planningList = CreneauDAO.getInstance().findToSynchronize(batchSize);
			for (final Creneau planning : planningList) {
				mLogger.debug("Creneau to synchronize : " + planning.getId());
				try {
					final SynchronizePlanningServiceBean serviceBean = new SynchronizePlanningServiceBean();
					serviceBean.fill(planning);
					// Unlike audits, the server reply is ignored here; success is recorded locally
					// through saveSynchronized instead of a response update.
					this.mService.synchronize(serviceBean);
					// Runs only if synchronize returned without throwing, so a slot rejected by
					// the server is never marked; no explicit transaction is opened around it.
					CreneauDAO.getInstance().saveSynchronized(planning);
					
					result = true;
					mLogger.debug("Record synchronized : " + planning.getId());
				}
				catch (final PlatformException pe) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + planning.getId(), pe);
				}
				catch (final Exception e) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + planning.getId(),
					              new PlatformException(CodeException.SYNCHRONIZE_ERROR, "Problem during the synchronization of record : " + planning.getId(), e));
				}
			}
		}
		return result;
	}
	

	/**
	 * Sends the pending daily declarations to the server.
	 * @param batchSize number of records fetched per batch
	 * @param maxSendError number of errors after which no new batch is fetched
	 * @return true if at least one record was synchronized
	 */
	private boolean synchronizeDeclarationQuotidienne(final int batchSize, final int maxSendError)
		throws PlatformException
	{
		int errorCount = 0;
		boolean result = false;
		// Same batching loop; here the reply is applied directly, without the transaction wrapper
		// used for audits, controls and evaluations.
		while (DeclarationQuotidienneDAO.getInstance().countToSynchronize() > 0 && errorCount <= maxSendError) {
			final List<DeclarationQuotidienne> recordList = DeclarationQuotidienneDAO.getInstance().findToSynchronize(batchSize);
			for (final DeclarationQuotidienne object : recordList) {
				mLogger.debug("DeclarationQuotidienne to synchronize : " + object.getId());
				try {
					final SynchronizeDeclarationQuotidienneServiceBean serviceBean = new SynchronizeDeclarationQuotidienneServiceBean();
					serviceBean.fill(object);
					final SynchronizeDeclarationQuotidienneServiceBean response = (SynchronizeDeclarationQuotidienneServiceBean) this.mService.synchronize(serviceBean);
					
					// This method opens no transaction around update; an exception from it is
					// counted as a failure just like a send error.
					response.update(object);
					
					
					result = true;
					mLogger.debug("Record synchronized : " + object.getId());
				}
				catch (final PlatformException pe) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + object.getId(), pe);
				}
				catch (final Exception e) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + object.getId(),
					              new PlatformException(CodeException.SYNCHRONIZE_ERROR, "Problem during the synchronization of record : " + object.getId(), e));
				}
			}
		}
		return result;
	}
	
	/**
	 * Sends the pending monthly declarations to the server.
	 * @param batchSize number of records fetched per batch
	 * @param maxSendError number of errors after which no new batch is fetched
	 * @return true if at least one record was synchronized
	 */
	private boolean synchronizeDeclarationMensuelle(final int batchSize, final int maxSendError)
		throws PlatformException
	{
		int errorCount = 0;
		boolean result = false;
		// Runs after the daily declarations, with its own error counter starting at zero.
		while (DeclarationMensuelleDAO.getInstance().countToSynchronize() > 0 && errorCount <= maxSendError) {
			final List<DeclarationMensuelle> recordList = DeclarationMensuelleDAO.getInstance().findToSynchronize(batchSize);
			for (final DeclarationMensuelle object : recordList) {
				mLogger.debug("DeclarationMensuelle to synchronize : " + object.getId());
				try {
					final SynchronizeDeclarationMensuelleServiceBean serviceBean = new SynchronizeDeclarationMensuelleServiceBean();
					serviceBean.fill(object);
					final SynchronizeDeclarationMensuelleServiceBean response = (SynchronizeDeclarationMensuelleServiceBean) this.mService.synchronize(serviceBean);
					
					// Applied directly as for daily declarations; result becomes true only if this
					// call completes without throwing.
					response.update(object);
					
					
					result = true;
					mLogger.debug("Record synchronized : " + object.getId());
				}
				catch (final PlatformException pe) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + object.getId(), pe);
				}
				catch (final Exception e) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + object.getId(),
					              new PlatformException(CodeException.SYNCHRONIZE_ERROR, "Problem during the synchronization of record : " + object.getId(), e));
				}
			}
		}
		return result;
	}
	
	/**
	 * Sends the pending declarations to the server.
	 * @param batchSize number of records fetched per batch
	 * @param maxSendError number of errors after which no new batch is fetched
	 * @return true if at least one record was synchronized
	 */
	private boolean synchronizeDeclaration(final int batchSize, final int maxSendError)
		throws PlatformException
	{
		int errorCount = 0;
		boolean result = false;
		// General declarations are the last business records processed, before file records.
		while (DeclarationDAO.getInstance().countToSynchronize() > 0 && errorCount <= maxSendError) {
			final List<Declaration> recordList = DeclarationDAO.getInstance().findToSynchronize(batchSize);
			for (final Declaration object : recordList) {
				mLogger.debug("Declaration to synchronize : " + object.getId());
				try {
					final SynchronizeDeclarationServiceBean serviceBean = new SynchronizeDeclarationServiceBean();
					serviceBean.fill(object);
					final SynchronizeDeclarationServiceBean response = (SynchronizeDeclarationServiceBean) this.mService.synchronize(serviceBean);
					
					// Applied directly without a transaction; a throw here keeps result unchanged
					// for this record and adds one error.
					response.update(object);
					
					
					result = true;
					mLogger.debug("Record synchronized : " + object.getId());
				}
				catch (final PlatformException pe) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + object.getId(), pe);
				}
				catch (final Exception e) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of record : " + object.getId(),
					              new PlatformException(CodeException.SYNCHRONIZE_ERROR, "Problem during the synchronization of record : " + object.getId(), e));
				}
			}
		}
		return result;
	}
	
	/**
	 * Sends the pending file records to the server.
	 * @param batchSize number of records fetched per batch
	 * @param maxSendError number of errors after which no new batch is fetched
	 * @return true if at least one record was synchronized
	 */
	private boolean synchronizeFile(final int batchSize, final int maxSendError)
		throws PlatformException
	{
		int errorCount = 0;
		boolean result = false;
		// File records are processed last, just before synchronize starts UploadService.
		while (FileDAO.getInstance().countToSynchronize() > 0 && errorCount <= maxSendError) {
			final List<File> recordList = FileDAO.getInstance().findToSynchronize(batchSize);
			for (final File object : recordList) {
				mLogger.debug("File to synchronize : " + object.getId());
				try {
					final SynchronizeFileServiceBean serviceBean = new SynchronizeFileServiceBean();
					serviceBean.fill(object);
					// The reply is cast to SynchronizeFileServiceBean; any other type raises
					// ClassCastException, caught below as a generic failure.
					final SynchronizeFileServiceBean response = (SynchronizeFileServiceBean) this.mService.synchronize(serviceBean);
					
					// The reply is applied to the File entity directly, without a transaction;
					// only after this does the record count as synchronized.
					response.update(object);
	
					result = true;
					mLogger.debug("File synchronized : " + object.getId());
				}
				catch (final PlatformException pe) {
					errorCount += 1;
					// The log messages say file rather than record, but errors are counted against
					// the same budget rule.
					mLogger.error("Problem during the synchronization of file : " + object.getId(), pe);
				}
				catch (final Exception e) {
					errorCount += 1;
					mLogger.error("Problem during the synchronization of file : " + object.getId(),
					              new PlatformException(CodeException.SYNCHRONIZE_ERROR, "Problem during the synchronization of file : " + object.getId(), e));
				}
			}
		}
		// True when at least one file record was sent and updated.
		return result;
	}
	
		
}
