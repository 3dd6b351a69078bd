package com.seltaren.eezyandroidlib.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.seltaren.eezyandroidlib.common.Constants;
import com.seltaren.eezyandroidlib.enumeration.EnumWifiStates;
import com.seltaren.eezyandroidlib.helper.NetworkHelper;
import com.seltaren.eezyandroidlib.log.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tests the connection to the site: a GET on the site URL root must answer HTTP 204.
 * The resulting EnumWifiStates is sent to the handler as msg.obj:
 * RESPONSE_204 when the site answered 204, NOT_AVAILABLE without network,
 * DISACTIVATED when the site cannot be reached or answers anything else.
 * A cancelled test sends nothing.
 */
public class WifiTestAsyncTask extends AsyncTask<Void, Void, EnumWifiStates> {

    private static final Logger mLogger = Logger.getLogger(WifiTestAsyncTask.class);

    private final Context mContext;

    private final String mSiteUrl;

    private Handler mHandler;

    public WifiTestAsyncTask(Context context, String siteUrl) {
        mContext = context;
        mSiteUrl = siteUrl;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    protected EnumWifiStates doInBackground(Void... params) {
        if (!NetworkHelper.isOnline(mContext)) {
            return EnumWifiStates.NOT_AVAILABLE;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mSiteUrl).openConnection();
            connection.setConnectTimeout(Constants.CONNECTION_TIME_OUT);
            connection.setReadTimeout(Constants.CONNECTION_TIME_OUT);
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                return EnumWifiStates.RESPONSE_204;
            }
        } catch (IOException e) {
            mLogger.debug("Wifi test: site " + mSiteUrl + " not reachable", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return EnumWifiStates.DISACTIVATED;
    }

    @Override
    protected void onPostExecute(EnumWifiStates state) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, 0, state));
        }
    }
}
