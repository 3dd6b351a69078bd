/*
 * Hands the application and a signature to the library authorization provider, with no other
 * behaviour.
 */
package com.seltaren.eezyclean.service;

import com.seltaren.eezyandroidlib.service.EezyAuthorizationProvider;
import com.seltaren.eezyclean.EezyCleanApplication;

public class AuthorizationProvider
    extends EezyAuthorizationProvider
{

	public AuthorizationProvider(EezyCleanApplication application, AuthorizationSignature signature)
	{
		super(application, signature);
	}
}
