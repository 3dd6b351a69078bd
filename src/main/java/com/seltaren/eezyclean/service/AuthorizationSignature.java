/*
 * Exposes the library authorization signature to this app, unchanged.
 */
package com.seltaren.eezyclean.service;

import com.seltaren.eezyandroidlib.service.EezyAuthorizationSignature;

public class AuthorizationSignature
    extends EezyAuthorizationSignature
{


	public AuthorizationSignature()
	{
		super();
	}
}
