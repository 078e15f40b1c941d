/*
 * Registers a device with the push service off the main thread: doInBackground takes seven string
 * arguments in a fixed order (token, game name, tablet flag, OS, version, locale, language), sends
 * them as one form-encoded HTTP POST and returns "send" or "error".
 */
package de.dordalix.sdk;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DordalixSDKPushNotificationRegister extends AsyncTask<String, Void, String> {

    private String TAG = "DordalixSDK";

    @Override
    protected String doInBackground(String... params) {
        String data = "";

        HttpClient httpclient;
        HttpPost httppost;

        try {
            httpclient = new DefaultHttpClient();
            httppost = new HttpPost("https://push-api.example/api/v1/subscribe");

            // The seven fields are read by position, so callers must keep this order; fewer than
            // seven arguments throws an index exception that becomes "error", and any extra ones
            // are ignored.
            List<NameValuePair> nameValuePairs = new ArrayList<>(7);
            nameValuePairs.add(new BasicNameValuePair("registrationToken", ""+params[0]));
            nameValuePairs.add(new BasicNameValuePair("gameName", ""+params[1]));
            nameValuePairs.add(new BasicNameValuePair("isTablet", ""+params[2]));
            nameValuePairs.add(new BasicNameValuePair("os", ""+params[3]));
            nameValuePairs.add(new BasicNameValuePair("version", ""+params[4]));
            nameValuePairs.add(new BasicNameValuePair("locale", ""+params[5]));
            nameValuePairs.add(new BasicNameValuePair("lang", ""+params[6]));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            httpclient.execute(httppost);
            // The connection manager is shut down after each request, so each task works with its
            // own new client; "send" only says that no exception occurred.
            httpclient.getConnectionManager().shutdown();
            data = "send";
            Log.d(TAG, "post send. maybe");

        } catch (Exception e) {
            data = "error";
            Log.d(TAG, "Error: "+e);
        }

        return data;
    }

    @Override
    protected void onPostExecute(String result) {

    }
}
