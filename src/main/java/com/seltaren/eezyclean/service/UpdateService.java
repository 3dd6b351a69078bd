/*
 * Tells the inherited update logic to use DownloadService as its download service class.
 */
package com.seltaren.eezyclean.service;

import com.seltaren.eezyandroidlib.service.intent.AbstractDownloadService;
import com.seltaren.eezyandroidlib.service.intent.AbstractUpdateService;

public class UpdateService
	extends AbstractUpdateService
{

	@Override
	public Class<? extends AbstractDownloadService> getDownloadService()
	{
		return DownloadService.class;
	}

}
