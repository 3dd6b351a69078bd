package com.seltaren.eezyandroidlib.helper;

import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.UrlException;

import java.net.URL;

/**
 * Url helpers.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /**
     * Joins the site URL, the API URI and the module path with single slashes, e.g.
     * "http://host:8089" + "/api" + "/init" gives "http://host:8089/api/init".
     *
     * @throws UrlException when the result is not a valid URL
     */
    public static String formatURL(String siteUrl, String apiUri, String module) throws UrlException {
        if (siteUrl == null) {
            throw new UrlException(CodeException.NETWORK_BAD_URL, "No site url");
        }
        String url = trimSlashes(siteUrl, false);
        String api = trimSlashes(apiUri, true);
        if (!api.isEmpty()) {
            url += "/" + api;
        }
        String path = trimSlashes(module, true);
        if (!path.isEmpty()) {
            url += "/" + path;
        }
        try {
            new URL(url).toURI();
        } catch (Exception e) {
            throw new UrlException(CodeException.NETWORK_BAD_URL, "Bad url : " + url, e);
        }
        return url;
    }

    private static String trimSlashes(String value, boolean leading) {
        String result = value == null ? "" : value.trim();
        while (leading && result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
