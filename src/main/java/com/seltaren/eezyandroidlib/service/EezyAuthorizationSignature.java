package com.seltaren.eezyandroidlib.service;

import android.util.Base64;

import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Computes the request signature: base64 of the HMAC-SHA256 of a message, keyed with the tablet
 * secret.
 */
public class EezyAuthorizationSignature {

    private static final String ALGORITHM = "HmacSHA256";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public EezyAuthorizationSignature() {
    }

    /**
     * Signs the message with the secret (both read as UTF-8 bytes).
     *
     * @return the signature in base64, without line breaks
     */
    public String sign(String secret, String message) throws PlatformException {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes(UTF_8), ALGORITHM));
            byte[] digest = mac.doFinal(message.getBytes(UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new PlatformException(CodeException.AUTHORIZATION_SIGNATURE,
                    "Error during the computation of the request signature", e);
        }
    }
}
