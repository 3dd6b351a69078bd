package com.seltaren.eezyandroidlib.service;

import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Authorizes each request with the tablet code and an HMAC signature keyed with the tablet secret.
 * The request carries the headers
 * X-Eezy-Timestamp: epoch milliseconds, and
 * Authorization: EEZY code:signature, the signature covering METHOD + "\n" + raw path + "\n" +
 * timestamp.
 */
public class EezyAuthorizationProvider {

    public static final String HEADER_AUTHORIZATION = "Authorization";

    public static final String HEADER_TIMESTAMP = "X-Eezy-Timestamp";

    public static final String AUTHORIZATION_SCHEME = "EEZY";

    protected EezyApplication mApplication;

    protected EezyAuthorizationSignature mSignature;

    public EezyAuthorizationProvider(EezyApplication application, EezyAuthorizationSignature signature) {
        this.mApplication = application;
        this.mSignature = signature;
    }

    /**
     * Sets the timestamp and authorization headers on a connection whose method is already set.
     * Must be called before the connection is opened.
     */
    public void authorize(HttpURLConnection connection) throws PlatformException {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // URL.getPath() keeps the path as written (still encoded) and leaves out the query.
        String authorization = getAuthorization(connection.getRequestMethod(), connection.getURL().getPath(), timestamp);
        connection.setRequestProperty(HEADER_TIMESTAMP, timestamp);
        connection.setRequestProperty(HEADER_AUTHORIZATION, authorization);
    }

    /**
     * Builds the Authorization header value for one request.
     */
    public String getAuthorization(String method, String rawPath, String timestamp) throws PlatformException {
        // The init stores the code and secret through another session instance, and each session
        // caches what it read. A fresh session reads the values stored right now, so a failed init
        // followed by a new one signs with the new secret.
        EezySessionApplication session = new EezySessionApplication();
        String tabletCode = session.getTabletCode(mApplication);
        String tabletSecret = session.getTabletSecret(mApplication);
        if (tabletCode == null || tabletSecret == null) {
            throw new PlatformException(CodeException.AUTHORIZATION_SIGNATURE,
                    "No tablet code or secret stored to sign the request");
        }
        String message = method.toUpperCase(Locale.US) + "\n" + rawPath + "\n" + timestamp;
        return AUTHORIZATION_SCHEME + " " + tabletCode + ":" + mSignature.sign(tabletSecret, message);
    }
}
