/*
 * Configures the library error synchronizer with this app's batch size and maximum error count,
 * both read from integer resources on each call.
 */
package com.seltaren.eezyclean.service;

import com.seltaren.eezyandroidlib.service.intent.AbstractErrorSynchronizerService;
import com.seltaren.eezyclean.R;

public class ErrorService
    extends AbstractErrorSynchronizerService
{

	public ErrorService()
	{
		super();
	}

	@Override
    public int getBatchSize()
	{
		return getResources().getInteger(R.integer.synchroErrorBatchSize);
	}

	@Override
    public int getMaxSendError()
	{
		return getResources().getInteger(R.integer.synchroErrorMaxSendError);
	}
}
