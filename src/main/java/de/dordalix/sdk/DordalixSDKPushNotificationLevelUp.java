/*
 * Sends a player's current level to the push service off the main thread: doInBackground
 * form-encodes the registration token and the level from its two arguments into one HTTP POST and
 * returns "send" or "error".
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

public class DordalixSDKPushNotificationLevelUp extends AsyncTask<String, Void, String> {

    private String TAG = "DordalixSDK";

    @Override
    protected String doInBackground(String... params) {
        String data = "";

        HttpClient httpclient;
        HttpPost httppost;

        try {
            httpclient = new DefaultHttpClient();
            httppost = new HttpPost("https://push-api.example/api/v1/subscribe");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("registrationToken", ""+params[0]));
            // A null argument becomes the text "null"; a missing second argument throws, and the
            // catch yields "error".
            nameValuePairs.add(new BasicNameValuePair("currentLevel", ""+params[1]));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            httpclient.execute(httppost);
            // The status and body of the response are ignored; any exception from building or
            // executing the request, or from the shutdown, ends in "error".
            httpclient.getConnectionManager().shutdown();
            data = "send";
            Log.d(TAG, "post send. maybe");

        } catch (Exception e) {
            data = "error";
            Log.d(TAG, "Error: "+e);
        }

        return data;
    }

    /**
     * Empty, so the result string reaches a caller only through the task's get().
     */
    @Override
    protected void onPostExecute(String result) {

    }
}
