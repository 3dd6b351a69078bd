/*
 * Restricts the inherited upload logic to files whose status is NO_VALIDATION or VALIDATED.
 */
package com.seltaren.eezyclean.service;

import com.seltaren.eezyandroidlib.service.intent.AbstractUploadService;
import com.seltaren.eezyclean.enumeration.EnumFileStatus;

public class UploadService
	extends AbstractUploadService
{

	@Override
	protected String[] getFileToUploadStates()
	{
		// Statuses are passed as enum name() strings, so renaming either EnumFileStatus constant
		// changes which files match.
		return new String[] { EnumFileStatus.NO_VALIDATION.name(), EnumFileStatus.VALIDATED.name() };
	}

}
