package com.seltaren.eezyandroidlib.helper;

import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash helpers.
 */
public final class HashHelper {

    /**
     * Hash algorithms. REQUEST_ALGO_HMAC_SHA2 is the SHA-2 family used for requests; a file hash
     * has no key, so the SHA-256 digest of the content is used.
     */
    public enum EnumHashAlgo {
        REQUEST_ALGO_HMAC_SHA2("SHA-256");

        private final String mAlgorithm;

        EnumHashAlgo(String algorithm) {
            this.mAlgorithm = algorithm;
        }
    }

    private HashHelper() {
    }

    /**
     * Hash of the content of the file, in lower-case hexadecimal.
     */
    public static String hashFile(EnumHashAlgo algo, File file) throws PlatformException {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algo.mAlgorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hash = new StringBuilder();
            for (byte b : digest.digest()) {
                hash.append(String.format("%02x", b));
            }
            return hash.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new PlatformException(CodeException.STANDARD_EXCEPTION, "Unknown hash algorithm", e);
        } catch (IOException e) {
            throw new PlatformException(CodeException.FILE_READ_ERROR, "Unable to read file to hash", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
