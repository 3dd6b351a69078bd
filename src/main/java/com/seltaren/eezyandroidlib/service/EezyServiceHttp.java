/*
 * Each request follows the same path: buildUrl appends the optional parameter, openConnection sets
 * the method, timeout and cache flag and signs the connection, writeBody sends any fixed-length
 * body, and checkStatus turns the status into an exception before the answer is read; every caller
 * disconnects in a finally block. getObject and sendObject read JSON beans, downloadFile streams
 * to a cache file and upload posts raw bytes. Subclasses supply getUploadURL and the IService
 * calls on top of these helpers, all sharing one ObjectMapper built in the constructor.
 */
package com.seltaren.eezyandroidlib.service;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.common.Constants;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.NetworkException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.exception.ServiceException;
import com.seltaren.eezyandroidlib.exception.UrlException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * HTTP access to the server with HttpURLConnection. Beans go as JSON (Jackson, dates as epoch
 * milliseconds, unknown properties ignored) and every request is signed by the authorization
 * provider. An extra parameter is added to the URL as one more path segment. An HTTP error status
 * becomes a NetworkException whose code is the status; an unreachable server gives code 40.
 */
public abstract class EezyServiceHttp implements IService {

    /**
     * Each opened connection is logged at debug level as the method followed by the full URL.
     */
    private static final Logger mLogger = Logger.getLogger(EezyServiceHttp.class);

    private static final String METHOD_GET = "GET";

    private static final String METHOD_POST = "POST";

    private static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

    private static final String CONTENT_TYPE_BINARY = "application/octet-stream";

    /**
     * Sent by sendObject when the bean is null, so every POST it makes carries a JSON object.
     */
    private static final String EMPTY_JSON_BODY = "{}";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Chunk size used by copy: a download is streamed through this buffer, while upload holds the
     * whole file in memory.
     */
    private static final int BUFFER_SIZE = 8192;

    protected Context mApplicationContext;

    protected String mSiteURL;

    protected String mApiUri;

    protected EezyAuthorizationProvider mAuthorizationProvider;

    protected ObjectMapper mMapper;

    /**
     * Only checks that siteUrl is present and parses as a URL; apiUri is stored as given, even
     * null, and nothing is contacted here.
     */
    public EezyServiceHttp(EezyApplication application, String siteUrl, String apiUri,
                           EezyAuthorizationProvider authorizationProvider) throws UrlException {
        if (siteUrl == null) {
            throw new UrlException(CodeException.NETWORK_BAD_URL, "The site url is missing");
        }
        try {
            new URL(siteUrl);
        } catch (MalformedURLException e) {
            throw new UrlException(CodeException.NETWORK_BAD_URL, "Bad site url : " + siteUrl, e);
        }
        this.mApplicationContext = application;
        this.mSiteURL = siteUrl;
        this.mApiUri = apiUri;
        this.mAuthorizationProvider = authorizationProvider;

        this.mMapper = new ObjectMapper();
        // Ignoring unknown properties lets readObject accept answers carrying fields the bean
        // classes lack.
        this.mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * GET url and reads the JSON answer as clazz.
     */
    protected AbstractServiceBean getObject(String url, Class<? extends AbstractServiceBean> clazz)
            throws PlatformException {
        return getObject(url, clazz, null);
    }

    /**
     * GET url/param and reads the JSON answer as clazz.
     */
    protected AbstractServiceBean getObject(String url, Class<? extends AbstractServiceBean> clazz, String param)
            throws PlatformException {
        String fullUrl = buildUrl(url, param);
        // The connection is signed inside openConnection but not yet opened, so the Accept header
        // below can still be added.
        HttpURLConnection connection = openConnection(fullUrl, METHOD_GET);
        try {
            connection.setRequestProperty("Accept", CONTENT_TYPE_JSON);
            return readObject(connection, fullUrl, clazz);
        } finally {
            // Runs whether readObject returns or throws, so a failed read does not leave the
            // connection held.
            connection.disconnect();
        }
    }

    /**
     * POSTs the bean as JSON ({} for a null bean) and reads the JSON answer as clazz.
     */
    protected AbstractServiceBean sendObject(String url, Class<? extends AbstractServiceBean> clazz,
                                             AbstractServiceBean bean) throws PlatformException {
        return sendObject(url, clazz, bean, null);
    }

    /**
     * POSTs the bean as JSON to url/param and reads the JSON answer as clazz.
     */
    protected AbstractServiceBean sendObject(String url, Class<? extends AbstractServiceBean> clazz,
                                             AbstractServiceBean bean, String param) throws PlatformException {
        byte[] body = EMPTY_JSON_BODY.getBytes(UTF_8);
        if (bean != null) {
            try {
                // Serialization happens before any connection opens, so a bean Jackson cannot
                // write throws ServiceException without sending anything.
                body = mMapper.writeValueAsBytes(bean);
            } catch (JsonProcessingException e) {
                throw new ServiceException(CodeException.STANDARD_EXCEPTION,
                        "Error during the serialization of " + bean.getClass().getSimpleName(), e);
            }
        }
        String fullUrl = buildUrl(url, param);
        HttpURLConnection connection = openConnection(fullUrl, METHOD_POST);
        try {
            connection.setRequestProperty("Accept", CONTENT_TYPE_JSON);
            // The body must be fully written before readObject, whose getResponseCode completes
            // the exchange and reads the answer.
            writeBody(connection, fullUrl, CONTENT_TYPE_JSON, body);
            return readObject(connection, fullUrl, clazz);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * GETs url/param and writes the answer into a temporary file, which the caller moves.
     * A status 460 means the document is no longer on the server.
     */
    protected File downloadFile(String url, String param) throws PlatformException {
        String fullUrl = buildUrl(url, param);
        HttpURLConnection connection = openConnection(fullUrl, METHOD_GET);
        File tmpFile = null;
        try {
            // The status is checked before the temporary file exists, so an error status, such as
            // 460, creates no file to clean up.
            checkStatus(connection, fullUrl);
            // A null suffix makes createTempFile use .tmp; the file lives in the app cache
            // directory until the caller moves it.
            tmpFile = File.createTempFile("download", null, mApplicationContext.getCacheDir());
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(tmpFile);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return tmpFile;
        } catch (IOException e) {
            // A partial file is deleted on any IOException during create, copy or close, so a
            // truncated download is never returned.
            if (tmpFile != null) {
                tmpFile.delete();
            }
            throw new NetworkException(CodeException.NETWORK_STANDARD, "Error during download of " + fullUrl, e);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * POSTs the bytes of the local file to uploadURL/idOnServer. The entity is returned as given,
     * with its idOnServer.
     */
    public com.seltaren.eezyandroidlib.entity.File upload(com.seltaren.eezyandroidlib.entity.File file)
            throws PlatformException {
        // The local copy is found by the entity's name; a missing path or a directory throws
        // UPLOAD_ERROR before any network call.
        File localFile = FileHelper.getToUploadFile(file.getName());
        if (localFile == null || !localFile.isFile()) {
            throw new PlatformException(CodeException.UPLOAD_ERROR, "File to upload not found : " + file.getName());
        }
        byte[] body;
        try {
            // The whole file is read into memory so its exact length is known for the fixed-length
            // body.
            body = readFile(localFile);
        } catch (IOException e) {
            throw new PlatformException(CodeException.FILE_READ_ERROR, "Error during read of " + localFile.getPath(), e);
        }
        String fullUrl = buildUrl(getUploadURL(), String.valueOf(file.getIdOnServer()));
        HttpURLConnection connection = openConnection(fullUrl, METHOD_POST);
        try {
            writeBody(connection, fullUrl, CONTENT_TYPE_BINARY, body);
            // Only the status is checked; any answer body is ignored.
            checkStatus(connection, fullUrl);
        } finally {
            connection.disconnect();
        }
        return file;
    }

    /**
     * The URL to which upload sends the files.
     */
    public abstract String getUploadURL() throws PlatformException;

    /**
     * A null param returns url unchanged. Otherwise param is form-encoded, then each + becomes
     * %20; a literal + was already encoded as %2B, so none is lost: e.g. "a b/c" gives url +
     * "/a%20b%2Fc".
     */
    private String buildUrl(String url, String param) throws PlatformException {
        if (param == null) {
            return url;
        }
        try {
            // URLEncoder encodes for forms; a space must be %20 in a path.
            return url + "/" + URLEncoder.encode(param, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new UrlException(CodeException.NETWORK_BAD_URL, "Impossible to encode " + param, e);
        }
    }

    private HttpURLConnection openConnection(String fullUrl, String method) throws PlatformException {
        URL url;
        try {
            url = new URL(fullUrl);
        } catch (MalformedURLException e) {
            throw new UrlException(CodeException.NETWORK_BAD_URL, "Bad url : " + fullUrl, e);
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // The method is set before authorize runs, because the signature covers it.
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new NetworkException(CodeException.NETWORK_STANDARD, "Impossible to connect to " + fullUrl, e);
        }
        // Constants.CONNECTION_TIME_OUT is taken in milliseconds, as setConnectTimeout expects.
        connection.setConnectTimeout(Constants.CONNECTION_TIME_OUT);
        // Disabling caches keeps each GET from being answered by an HTTP cache instead of the
        // server.
        connection.setUseCaches(false);
        // Headers are added here, before anything connects; authorize throws PlatformException
        // when no tablet code or secret is stored, so the request is never sent.
        mAuthorizationProvider.authorize(connection);
        mLogger.debug(method + " " + fullUrl);
        return connection;
    }

    private void writeBody(HttpURLConnection connection, String fullUrl, String contentType, byte[] body)
            throws PlatformException {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        // Fixed-length mode sends a Content-Length of body.length and streams without buffering,
        // so exactly that many bytes must be written, which the single write below does.
        connection.setFixedLengthStreamingMode(body.length);
        try {
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new NetworkException(CodeException.NETWORK_STANDARD, "Error during send to " + fullUrl, e);
        }
    }

    /**
     * Throws a NetworkException whose code is the HTTP status when the status is not 2xx.
     */
    private void checkStatus(HttpURLConnection connection, String fullUrl) throws PlatformException {
        int status;
        try {
            // getResponseCode connects and sends the request when not done yet; an IOException
            // means no status was received, reported with NETWORK_STANDARD.
            status = connection.getResponseCode();
        } catch (IOException e) {
            throw new NetworkException(CodeException.NETWORK_STANDARD, "No answer from " + fullUrl, e);
        }
        // Only 200 to 299 pass; e.g. 304 throws with code 304 and 460 with code 460, letting
        // callers tell statuses apart by the exception code.
        if (status < HttpURLConnection.HTTP_OK || status >= HttpURLConnection.HTTP_MULT_CHOICE) {
            throw new NetworkException(status, "HTTP status " + status + " for " + fullUrl);
        }
    }

    private AbstractServiceBean readObject(HttpURLConnection connection, String fullUrl,
                                           Class<? extends AbstractServiceBean> clazz) throws PlatformException {
        // Checked first because getInputStream fails with a plain IOException on error statuses,
        // which would lose the status code.
        checkStatus(connection, fullUrl);
        try {
            InputStream in = connection.getInputStream();
            try {
                return mMapper.readValue(in, clazz);
            } finally {
                in.close();
            }
        } catch (JsonProcessingException e) {
            throw new ServiceException(CodeException.STANDARD_EXCEPTION,
                    "Bad answer from " + fullUrl + " for " + clazz.getSimpleName(), e);
        } catch (IOException e) {
            throw new NetworkException(CodeException.NETWORK_STANDARD, "Error during read of " + fullUrl, e);
        }
    }

    private static byte[] readFile(File file) throws IOException {
        // Sized from file.length() cast to int; the loop repeats because one read may return fewer
        // bytes, and a file shorter than its reported length throws.
        byte[] content = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            while (offset < content.length) {
                int read = in.read(content, offset, content.length - offset);
                if (read < 0) {
                    throw new IOException("Unexpected end of " + file.getPath());
                }
                offset += read;
            }
        } finally {
            in.close();
        }
        return content;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // Copies until end of stream, writing only the bytes each read returned.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
